/*
 * Extends the standard Queue with callback forms of poll and remove, count-based peeks and
 * batches, and close and destroy lifecycle hooks. Iteration uses a CloseableIterator, from which
 * the default spliterator and stream methods are built.
 */
package com.zoho.toolkit.queue;

import com.zoho.toolkit.commons.CloseableIterator;

import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.NonExtendable
public interface Queue<E> extends java.util.Queue<E>, AutoCloseable {
	/**
	 * The element removed from the head goes to the callback; the Function forms return the
	 * callback's result.
	 */
	void poll(@NonNull Consumer<E> consumer);

	void remove(@NonNull Consumer<E> consumer);

	<R> R poll(@NonNull Function<E, R> function);

	<R> R remove(@NonNull Function<E, R> function);

	void poll(int count, @NonNull Consumer<List<E>> consumer);

	void remove(int count, @NonNull Consumer<List<E>> consumer);

	<R> R poll(int count, @NonNull Function<List<E>, R> function);

	<R> R remove(int count, @NonNull Function<List<E>, R> function);

	/**
	 * Returns a list of head elements for the count, without passing them to a callback.
	 */
	List<E> peek(int count);

	/**
	 * The return type is narrowed to CloseableIterator so that spliterator and stream can be built
	 * from it.
	 */
	@Override
	CloseableIterator<E> iterator();

	@Override
	default Spliterator<E> spliterator() {
		return iterator().spliterator();
	}

	@Override
	default Stream<E> stream() {
		return iterator().stream();
	}

	@Override
	default Stream<E> parallelStream() {
		return stream().parallel();
	}

	@Override
	void close();

	boolean isClosed();

	/**
	 * Separate from close; DefaultQueueManager.destroyQueue calls this one instead of close.
	 */
	void destroy();

	/**
	 * Registers a hook; DefaultQueueManager uses it to drop the queue from its map once the queue
	 * closes.
	 */
	@ApiStatus.Internal
	@ApiStatus.Experimental
	void onClose(@NonNull Runnable action);

	@ApiStatus.Internal
	@ApiStatus.Experimental
	void onDestroy(@NonNull Runnable action);
}

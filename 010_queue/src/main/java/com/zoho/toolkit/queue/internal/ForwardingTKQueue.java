/*
 * Default methods that forward every toolkit Queue operation, from lifecycle and iteration to
 * single and batched poll, remove and peek, to the object returned by queue(). Nothing is cached;
 * each call fetches queue() again and returns its result unchanged.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.queue.Queue;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.NonNull;

public interface ForwardingTKQueue<Q extends Queue<E>, E> extends ForwardingQueue<Q, E> {

	/**
	 * Closing or destroying here closes or destroys the underlying queue itself, affecting any
	 * other code using it.
	 */
	@Override
	default void close() {
		queue().close();
	}

	@Override
	default boolean isClosed() {
		return queue().isClosed();
	}

	@Override
	default void destroy() {
		queue().destroy();
	}

	@Override
	default CloseableIterator<E> iterator() {
		return queue().iterator();
	}

	@Override
	default void onClose(@NonNull Runnable runnable) {
		queue().onClose(runnable);
	}

	@Override
	default void poll(@NonNull Consumer<E> consumer) {
		queue().poll(consumer);
	}

	@Override
	default void remove(@NonNull Consumer<E> consumer) {
		queue().remove(consumer);
	}

	@Override
	default <R> R poll(@NonNull Function<E, R> function) {
		return queue().poll(function);
	}

	@Override
	default <R> R remove(@NonNull Function<E, R> function) {
		return queue().remove(function);
	}

	/**
	 * maxBatchSize reaches the delegate unchecked, so any limits on it are the delegate's.
	 */
	@Override
	default <R> R poll(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().poll(maxBatchSize, function);
	}

	@Override
	default void remove(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().remove(maxBatchSize, consumer);
	}

	@Override
	default void poll(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().poll(maxBatchSize, consumer);
	}

	@Override
	default <R> R remove(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().remove(maxBatchSize, function);
	}

	/**
	 * The returned list is the delegate's own result, not a copy made here.
	 */
	@Override
	default List<E> peek(int maxBatchSize) {
		return queue().peek(maxBatchSize);
	}

	@Override
	default void onDestroy(@NonNull Runnable runnable) {
		queue().onDestroy(runnable);
	}

}

/*
 * Extends the standard Deque contract and this package's Queue with callback removal at either
 * end. Each variant passes the removed element, or a list for a count, either to a Consumer or to
 * a Function whose result is returned. Descending traversal goes through a CloseableIterator, and
 * the default methods build spliterators and streams from it.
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
public interface Deque<E> extends java.util.Deque<E>, Queue<E> {
	/**
	 * pop, removeFirst and pollFirst work on the head, while removeLast and pollLast work on the
	 * tail, mirroring the standard Deque names.
	 */
	void pop(@NonNull Consumer<E> consumer);

	void removeFirst(@NonNull Consumer<E> consumer);

	void pollFirst(@NonNull Consumer<E> consumer);

	void removeLast(@NonNull Consumer<E> consumer);

	void pollLast(@NonNull Consumer<E> consumer);

	<R> R pop(@NonNull Function<E, R> function);

	<R> R removeFirst(@NonNull Function<E, R> function);

	<R> R pollFirst(@NonNull Function<E, R> function);

	<R> R removeLast(@NonNull Function<E, R> function);

	<R> R pollLast(@NonNull Function<E, R> function);

	void pop(int count, @NonNull Consumer<List<E>> consumer);

	void removeFirst(int count, @NonNull Consumer<List<E>> consumer);

	void pollFirst(int count, @NonNull Consumer<List<E>> consumer);

	void removeLast(int count, @NonNull Consumer<List<E>> consumer);

	void pollLast(int count, @NonNull Consumer<List<E>> consumer);

	/**
	 * Count-based peeks return a List rather than handing the elements to a callback.
	 */
	List<E> peekFirst(int count);

	List<E> peekLast(int count);

	<R> R pop(int count, @NonNull Function<List<E>, R> function);

	<R> R removeFirst(int count, @NonNull Function<List<E>, R> function);

	<R> R pollFirst(int count, @NonNull Function<List<E>, R> function);

	<R> R removeLast(int count, @NonNull Function<List<E>, R> function);

	<R> R pollLast(int count, @NonNull Function<List<E>, R> function);

	/**
	 * The return type is narrowed to CloseableIterator so that the descending defaults below can
	 * build a spliterator and a stream from it.
	 */
	@Override
	CloseableIterator<E> descendingIterator();

	/**
	 * Each call creates a new descending iterator, so every spliterator or stream starts again
	 * from the tail.
	 */
	default Spliterator<E> descendingSpliterator() {
		return descendingIterator().spliterator();
	}

	default Stream<E> descendingStream() {
		return descendingIterator().stream();
	}

	/**
	 * Turns the sequential descending stream into a parallel one rather than building a separate
	 * parallel source.
	 */
	default Stream<E> descendingParallelStream() {
		return descendingStream().parallel();
	}
}

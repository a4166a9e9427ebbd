/*
 * Default methods that hand every operation of the toolkit Deque contract to the object returned
 * by queue(), so an implementing wrapper can override just the calls it wants to alter. No state
 * lives here: each method calls queue() anew and returns its result, or lets its exception
 * propagate, unchanged. Descending views, lifecycle hooks, single-element and batch removal, and
 * batch peeks all follow the same pattern.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.queue.Deque;

import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.NonNull;

public interface ForwardingTKDeque<Q extends Deque<E>, E> extends ForwardingDeque<Q, E> {

	/**
	 * The descending iterator, spliterator and streams come straight from the delegate, so their
	 * order and closing behaviour are whatever it defines; the delegate's own CloseableIterator is
	 * passed back, not wrapped.
	 */
	@Override
	default CloseableIterator<E> descendingIterator() {
		return queue().descendingIterator();
	}

	@Override
	default Spliterator<E> descendingSpliterator() {
		return queue().descendingSpliterator();
	}

	@Override
	default Stream<E> descendingStream() {
		return queue().descendingStream();
	}

	@Override
	default Stream<E> descendingParallelStream() {
		return queue().descendingParallelStream();
	}

	/**
	 * close, isClosed and destroy act on the delegate itself, so closing through this wrapper
	 * closes the underlying deque for any other code holding it as well.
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

	/**
	 * The callback is registered on the delegate rather than kept here, so when and how it fires
	 * is decided by the delegate, including for closes made on it directly.
	 */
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
	default void pop(@NonNull Consumer<E> consumer) {
		queue().pop(consumer);
	}

	@Override
	default void removeFirst(@NonNull Consumer<E> consumer) {
		queue().removeFirst(consumer);
	}

	@Override
	default void pollFirst(@NonNull Consumer<E> consumer) {
		queue().pollFirst(consumer);
	}

	@Override
	default void removeLast(@NonNull Consumer<E> consumer) {
		queue().removeLast(consumer);
	}

	@Override
	default void pollLast(@NonNull Consumer<E> consumer) {
		queue().pollLast(consumer);
	}

	/**
	 * Function variants return whatever the delegate returns from applying the function, so no R
	 * value is produced or altered in this wrapper.
	 */
	@Override
	default <R> R poll(@NonNull Function<E, R> function) {
		return queue().poll(function);
	}

	@Override
	default <R> R remove(@NonNull Function<E, R> function) {
		return queue().remove(function);
	}

	@Override
	default <R> R pop(@NonNull Function<E, R> function) {
		return queue().pop(function);
	}

	@Override
	default <R> R removeFirst(@NonNull Function<E, R> function) {
		return queue().removeFirst(function);
	}

	@Override
	default <R> R pollFirst(@NonNull Function<E, R> function) {
		return queue().pollFirst(function);
	}

	@Override
	default <R> R removeLast(@NonNull Function<E, R> function) {
		return queue().removeLast(function);
	}

	@Override
	default <R> R pollLast(@NonNull Function<E, R> function) {
		return queue().pollLast(function);
	}

	/**
	 * Batch variants forward maxBatchSize without checking it; zero, negative or very large sizes
	 * are handled, or rejected, by the delegate alone.
	 */
	@Override
	default void pop(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().pop(maxBatchSize, consumer);
	}

	@Override
	default void removeFirst(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().removeFirst(maxBatchSize, consumer);
	}

	@Override
	default void pollFirst(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().pollFirst(maxBatchSize, consumer);
	}

	@Override
	default void removeLast(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().removeLast(maxBatchSize, consumer);
	}

	@Override
	default void pollLast(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().pollLast(maxBatchSize, consumer);
	}

	/**
	 * As with the consumer batches, the function receives the delegate's list and its result is
	 * returned as is.
	 */
	@Override
	default <R> R pop(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().pop(maxBatchSize, function);
	}

	@Override
	default <R> R removeFirst(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().removeFirst(maxBatchSize, function);
	}

	@Override
	default <R> R pollFirst(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().pollFirst(maxBatchSize, function);
	}

	@Override
	default <R> R removeLast(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().removeLast(maxBatchSize, function);
	}

	@Override
	default <R> R pollLast(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().pollLast(maxBatchSize, function);
	}

	@Override
	default void poll(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().poll(maxBatchSize, consumer);
	}

	@Override
	default void remove(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
		queue().remove(maxBatchSize, consumer);
	}

	@Override
	default <R> R poll(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().poll(maxBatchSize, function);
	}

	@Override
	default <R> R remove(int maxBatchSize, @NonNull Function<List<E>, R> function) {
		return queue().remove(maxBatchSize, function);
	}

	/**
	 * Peek batches return the delegate's list itself rather than a copy made here.
	 */
	@Override
	default List<E> peek(int maxBatchSize) {
		return queue().peek(maxBatchSize);
	}

	@Override
	default List<E> peekFirst(int maxBatchSize) {
		return queue().peekFirst(maxBatchSize);
	}

	@Override
	default List<E> peekLast(int maxBatchSize) {
		return queue().peekLast(maxBatchSize);
	}

	/**
	 * Like onClose, the destroy callback is held by the delegate, not by this wrapper.
	 */
	@Override
	default void onDestroy(@NonNull Runnable runnable) {
		queue().onDestroy(runnable);
	}

}

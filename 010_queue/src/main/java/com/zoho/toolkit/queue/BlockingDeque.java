/*
 * Declares the blocking double-ended queue contract by joining the standard blocking deque with
 * this package's Deque and BlockingQueue. It adds callback forms of take and poll at either end.
 * Each form hands the removed element, or a list taken for a count, either to a Consumer or to a
 * Function whose result is returned. Every one may throw InterruptedException, as the standard
 * blocking waits do.
 */
package com.zoho.toolkit.queue;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

/**
 * ApiStatus.NonExtendable marks the interface as one that callers use but do not implement or
 * extend themselves.
 */
@ApiStatus.NonExtendable
public interface BlockingDeque<E> extends java.util.concurrent.BlockingDeque<E>, Deque<E>, BlockingQueue<E> {
	/**
	 * Single-element callback forms: takeFirst and takeLast have no timeout, while pollFirst and
	 * pollLast take a timeout and unit.
	 */
	void takeFirst(@NonNull Consumer<E> consumer) throws InterruptedException;

	void takeLast(@NonNull Consumer<E> consumer) throws InterruptedException;

	void pollFirst(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException;

	void pollLast(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException;

	<R> R takeFirst(@NonNull Function<E, R> function) throws InterruptedException;

	<R> R takeLast(@NonNull Function<E, R> function) throws InterruptedException;

	<R> R pollFirst(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException;

	<R> R pollLast(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException;

	/**
	 * Batch forms pass a List of elements from the chosen end instead of a single element.
	 */
	void takeFirst(int count, @NonNull Consumer<List<E>> consumer) throws InterruptedException;

	void takeLast(int count, @NonNull Consumer<List<E>> consumer) throws InterruptedException;

	/**
	 * The timed batch form puts the timeout and unit before the count.
	 */
	void pollFirst(long timeout, @NonNull TimeUnit unit, int count, @NonNull Consumer<List<E>> consumer) throws InterruptedException;

	void pollLast(long timeout, @NonNull TimeUnit unit, int count, @NonNull Consumer<List<E>> consumer) throws InterruptedException;

	<R> R takeFirst(int count, @NonNull Function<List<E>, R> function) throws InterruptedException;

	<R> R takeLast(int count, @NonNull Function<List<E>, R> function) throws InterruptedException;

	<R> R pollFirst(long timeout, @NonNull TimeUnit unit, int count, @NonNull Function<List<E>, R> function) throws InterruptedException;

	<R> R pollLast(long timeout, @NonNull TimeUnit unit, int count, @NonNull Function<List<E>, R> function) throws InterruptedException;
}

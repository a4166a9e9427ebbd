/*
 * Declares the blocking queue contract by joining the standard BlockingQueue with this package's
 * Queue. It adds callback forms of take and timed poll that hand an element, or a list taken for a
 * count, to a Consumer or to a Function whose result is returned.
 */
package com.zoho.toolkit.queue;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.NonExtendable
public interface BlockingQueue<E> extends java.util.concurrent.BlockingQueue<E>, Queue<E> {
	/**
	 * The untimed take form takes no timeout, unlike the poll forms below it.
	 */
	void take(@NonNull Consumer<E> consumer) throws InterruptedException;

	void poll(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException;

	<R> R take(@NonNull Function<E, R> function) throws InterruptedException;

	<R> R poll(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException;

	/**
	 * Batch forms deliver a List of elements to the callback instead of one element.
	 */
	void take(int count, @NonNull Consumer<List<E>> consumer) throws InterruptedException;

	void poll(long timeout, @NonNull TimeUnit unit, int count, @NonNull Consumer<List<E>> consumer) throws InterruptedException;

	<R> R take(int count, @NonNull Function<List<E>, R> function) throws InterruptedException;

	<R> R poll(long timeout, @NonNull TimeUnit unit, int count, @NonNull Function<List<E>, R> function) throws InterruptedException;
}

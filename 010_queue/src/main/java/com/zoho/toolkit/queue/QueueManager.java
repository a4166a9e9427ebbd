/*
 * Declares how named queues are created, looked up, closed and destroyed, and supplies static
 * factories for a shared manager or a new one.
 */
package com.zoho.toolkit.queue;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.NonExtendable
public interface QueueManager extends AutoCloseable {
	/**
	 * Returns the same shared manager on every call; closing it closes the queues that every
	 * caller shares.
	 */
	static QueueManager defaultManager() {
		return DefaultQueueManager.MANAGER;
	}

	/**
	 * Builds an independent manager with its own empty map of queues.
	 */
	static QueueManager newInstance() {
		return new DefaultQueueManager();
	}

	<V, Q extends Queue<V>, QC extends QueueBaseOptions<V, QC>> Q createQueue(@NonNull String queueName, @NonNull QC queueOptions);

	<V, Q extends Queue<V>, O extends QueueBaseOptions<V, O>> Q getOrCreateQueue(@NonNull String queueName, @NonNull Function<String, O> function);

	<V, Q extends Queue<V>> Q getQueue(@NonNull String queueName);

	boolean contains(@NonNull String queueName);

	Collection<String> queueNames();

	void closeQueue(@NonNull String queueName);

	void destroyQueue(@NonNull String queueName);

	@Override
	void close();
}

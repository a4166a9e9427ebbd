/*
 * Base for option objects that build queues, using a self-referencing type parameter O.
 */
package com.zoho.toolkit.queue;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.OverrideOnly
public abstract class QueueBaseOptions<V, O extends QueueBaseOptions<V, O>> {
	protected abstract <Q extends Queue<V>> Q createQueue(String queueName, O options);

	/**
	 * The unchecked cast holds only when O is the subclass itself, for example Opts extends
	 * QueueBaseOptions<V, Opts>.
	 */
	@SuppressWarnings("unchecked")
	public final <Q extends Queue<V>> Q createQueue(String queueName) {
		return createQueue(queueName, (O) this);
	}
}

/*
 * Enumerates the four constants QUEUE, DEQUEUE, BLOCKING_QUEUE and BLOCKING_DEQUEUE, without
 * fields.
 */
package com.zoho.toolkit.queue;

public enum QueueType {
	QUEUE,
	DEQUEUE,
	BLOCKING_QUEUE,
	BLOCKING_DEQUEUE,
}

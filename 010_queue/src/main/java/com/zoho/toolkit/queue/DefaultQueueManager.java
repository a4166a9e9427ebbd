/*
 * Keeps named queues in a concurrent map and builds any missing queue from an options object
 * through computeIfAbsent. Every queue built in addAndGet registers a close hook that removes its
 * own entry. Closing the manager runs the Closer action, which closes every queue and then clears
 * the map. Every public method except close calls checkNotClosed first.
 */
package com.zoho.toolkit.queue;

import com.zoho.toolkit.commons.Closer;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.Contract;

class DefaultQueueManager implements QueueManager, Closer.CloseableResource {
	/**
	 * Shared instance handed out by QueueManager.defaultManager; newInstance builds separate
	 * managers.
	 */
	static final QueueManager MANAGER = new DefaultQueueManager();

	@Getter
	@Accessors(fluent = true)
	private final Closer closer;
	/**
	 * Maps queue name to queue; values are cast to the caller's requested type on lookup, so
	 * asking for the wrong type fails only when the value is used.
	 */
	private final ConcurrentMap<String, Queue<?>> queues;

	DefaultQueueManager() {
		closer = Closer.newInstance();
		queues = new ConcurrentHashMap<>();

		// Each close fires the queue's own hook, which removes its entry while forEach runs;
		// ConcurrentHashMap iteration tolerates this, and clear drops anything left.
		closer.onClose(() -> {
			queues.forEach((s, cache) -> cache.close());
			queues.clear();
		});
	}

	@SuppressWarnings("unchecked")
	private <V, Q extends Queue<V>> Q internalGetQueue(String queueName) {
		return (Q) queues.get(queueName);
	}

	@Override
	public Collection<String> queueNames() {
		checkNotClosed();
		return Collections.unmodifiableSet(queues.keySet());
	}

	@SuppressWarnings("unchecked")
	private <V, Q extends Queue<V>, QC extends QueueBaseOptions<V, QC>> Q addAndGet(
			String queueName,
			Function<String, QC> function
	) {
		// computeIfAbsent runs the options factory at most once for each absent name, so
		// concurrent callers for one name get the same queue.
		return (Q) queues.computeIfAbsent(queueName, name -> {
			Queue<V> queue = function.apply(name).createQueue(name);
			// A queue closed directly, not through the manager, still leaves the map, so a later
			// getOrCreateQueue builds a fresh one.
			queue.onClose(() -> queues.remove(name));
			return queue;
		});
	}

	@Contract("!null, _ -> param1; null, _ -> fail")
	private <V, Q extends Queue<V>> Q checkNonNull(Q queue, String queueName) {
		if (queue == null) {
			throw new IllegalArgumentException("Queue [" + queueName + "] is not initialized");
		}
		return queue;
	}

	@Override
	public <V, Q extends Queue<V>, QC extends QueueBaseOptions<V, QC>>
	Q createQueue(@NonNull String queueName, @NonNull QC queueOptions) {
		checkNotClosed();

		// A one-element array lets the lambda record whether computeIfAbsent ran the mapping
		// function; if it stayed false, the name already existed and the existing queue is left in
		// place.
		boolean[] created = new boolean[1];
		Q queue = this.<V, Q, QC>addAndGet(queueName, name -> {
			created[0] = true;
			return queueOptions;
		});
		if (!created[0]) {
			throw new IllegalStateException("Given queue [" + queueName + "] already initialized");
		}
		return queue;
	}

	@Override
	public <V, Q extends Queue<V>, QC extends QueueBaseOptions<V, QC>>
	Q getOrCreateQueue(@NonNull String queueName, @NonNull Function<String, QC> function) {
		checkNotClosed();

		Q queue = internalGetQueue(queueName);
		// A plain get first skips computeIfAbsent when the queue exists; if two callers race past
		// it, computeIfAbsent still keeps only one queue.
		return queue != null ? queue : addAndGet(queueName, function);
	}

	@Override
	public <V, Q extends Queue<V>> Q getQueue(@NonNull String queueName) {
		checkNotClosed();

		Q queue = internalGetQueue(queueName);
		return checkNonNull(queue, queueName);
	}

	private Queue<?> removeQueue(String queueName) {
		checkNotClosed();

		// The entry is removed before close or destroy runs, and an unknown name throws
		// IllegalArgumentException through checkNonNull.
		Queue<?> queue = queues.remove(queueName);
		return checkNonNull(queue, queueName);
	}

	@Override
	public void closeQueue(@NonNull String queueName) {
		removeQueue(queueName).close();
	}

	@Override
	public void destroyQueue(@NonNull String queueName) {
		removeQueue(queueName).destroy();
	}

	@Override
	public boolean contains(@NonNull String queueName) {
		checkNotClosed();
		return queues.containsKey(queueName);
	}

	@Override
	public void close() {
		closer.close();
	}
}

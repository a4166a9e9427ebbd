/*
 * Reads messages for a fixed set of topics from local queues obtained through a queue manager,
 * turning stored byte arrays back into messages with the marshaller. Every direct read (blocking,
 * timed, immediate, callback and peek) first checks that the consumer is open, that the topic is
 * configured, and that the topic is not taken by automatic consumption. Automatic consumption
 * marks all configured topics as registered and hands a polling task to a caller-supplied
 * scheduler, keeping its future so close or destroy can cancel it. Close and destroy run the
 * subclass hook, free the registered topics, then close or destroy each topic queue.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.BlockingQueue;
import com.zoho.toolkit.queue.QueueManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import lombok.NonNull;

/**
 * Common functionality for consumers with message queue backend support.
 *
 * @param <M> Type of messages consumed
 */
public abstract class MQConsumer<M> implements Consumer<M> {
    private final Collection<String> topics;
    private final BinaryMarshaller<M> valueMarshaller;
    private final QueueManager queueManager;
    /**
     * Set only at the end of close or destroy; once true, reads and automatic registration throw
     * IllegalStateException and further close or destroy calls return at once.
     */
    private boolean isClosed;
    /**
     * Future returned by the refresher for automatic consumption; stays null until that is started
     * and is cancelled on close or destroy.
     */
    private ScheduledFuture<?> autoConsumerFuture;
    /**
     * Topics currently handed to automatic consumption; while a topic is in this set, direct reads
     * of it and a second automatic registration fail. Concurrent set with an initial capacity of
     * 10 that grows as needed.
     */
    final Set<String> consumerRegisteredTopics = ConcurrentHashMap.newKeySet(10);

    public MQConsumer(Collection<String> topics, BinaryMarshaller<M> valueMarshaller, QueueManager queueManager) {
        this.topics = topics;
        this.valueMarshaller = valueMarshaller;
        this.queueManager = queueManager;
    }

    @Override
    public Collection<String> topics() {
        return topics;
    }

    @Override
    public M receive(String topic) {
        checkPreconditions(topic);

        try {
            BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
            // Blocks until a message is available, decoding it with the marshaller; an
            // interruption is rethrown wrapped in an unchecked RuntimeException.
            return queue.take(valueMarshaller::parseBytes);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public M receive(String topic, long timeout, TimeUnit timeUnit) {
        checkPreconditions(topic);

        try {
            BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
            // The converter maps a null value to null instead of parsing it, so a timeout yields
            // null as the interface promises.
            return queue.poll(timeout, timeUnit, value -> value == null ? null : valueMarshaller.parseBytes(value));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public M receiveNow(String topic) {
        checkPreconditions(topic);

        // Shares pollNow with automatic consumption; only this path runs the precondition checks.
        return pollNow(topic);
    }

    @Override
    public void receive(String topic, java.util.function.Consumer<M> consumer) {
        checkPreconditions(topic);

        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        // The callback is invoked only when a message was taken; when the queue yields null it is
        // never called.
        queue.poll(msg -> {
            if (msg != null) consumer.accept(valueMarshaller.parseBytes(msg));
        });
    }

    @Override
    public <R> R receive(String topic, Function<M, R> consumer) {
        checkPreconditions(topic);

        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        // Returns null without calling the function when the queue yields nothing, so null is
        // ambiguous if the function itself can return null.
        return queue.poll(msg -> {
            if (msg != null) return consumer.apply(valueMarshaller.parseBytes(msg));
            return null;
        });
    }


    /**
     * Reads the head bytes through the queue's peek and decodes them, returning null when peek
     * gives null; not part of the Consumer interface.
     */
    public M peek(String topic) {
        checkPreconditions(topic);

        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        byte[] bytes = queue.peek();
        if (bytes != null) {
            return valueMarshaller.parseBytes(bytes);
        }
        return null;
    }

    @Override
    public void autoConsume(@NonNull BiConsumer<String, M> processFunction,
                            @NonNull Function<Runnable, ScheduledFuture<?>> refresher) {
        // Deprecated alias that forwards unchanged to receive(processFunction, refresher).
        receive(processFunction, refresher);
    }

    @Override
    public void receive(@NonNull BiConsumer<String, M> processFunction,
                        @NonNull Function<Runnable, ScheduledFuture<?>> refresher) {
        checkClosed();
        // Checks all configured topics at once, so a second call on the same consumer throws
        // IllegalStateException naming the already registered topics.
        checkRegisteredConsumerTopics(topics);

        // Registration happens before scheduling, so from here on any direct read of these topics
        // throws.
        consumerRegisteredTopics.addAll(topics);

        // Each run polls every topic once without blocking and passes each decoded message with
        // its topic to processFunction; empty topics are skipped. A parallel stream is used, so
        // processFunction may be called concurrently from several threads.
        final var runnable = (Runnable) () -> topics().parallelStream()
                .forEach(topic -> {
                    final var value = pollNow(topic);
                    if (value == null) return;
                    processFunction.accept(topic, value);
                });

        // The refresher decides when and how often the task runs; its future is stored so close or
        // destroy can cancel it.
        autoConsumerFuture = refresher.apply(runnable);
    }

    /**
     * Subclass hook run by close and destroy after the auto-consumer is cancelled and before the
     * topics and queues are released.
     */
    abstract void onClose();

    /**
     * Non-blocking take with no precondition checks; returns null when the queue gives null,
     * otherwise the decoded message.
     */
    private M pollNow(String topic) {
        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        byte[] bytes = queue.poll();
        if (bytes == null) {
            return null;
        }
        return valueMarshaller.parseBytes(bytes);
    }

    @Override
    public void close() {
        // Once close or destroy has completed, further calls to either do nothing.
        if (isClosed) {
            return;
        }

        // Cancelling first keeps the scheduler from starting new polls against queues that are
        // about to be closed.
        closeAutoConsumer();

        // release resources held by the implementation
        onClose();

        consumerRegisteredTopics.removeAll(topics);
        // Differs from destroy only in calling closeQueue instead of destroyQueue for each topic.
        topics.forEach(queueManager::closeQueue);

        // Set last, so if onClose or a queue call throws, the consumer still counts as open and
        // close can be tried again.
        isClosed = true;
    }

    @Override
    public void destroy() {
        if (isClosed) {
            return;
        }

        closeAutoConsumer();

        // release resources held by the implementation
        onClose();

        consumerRegisteredTopics.removeAll(topics);
        topics.forEach(queueManager::destroyQueue);

        isClosed = true;
    }

    private void closeAutoConsumer() {
        if (autoConsumerFuture != null) {
            // Passing true allows a run already in progress to be interrupted.
            autoConsumerFuture.cancel(true);
        }
    }

    /**
     * Checks run in order: closed state, topic configuration, then automatic registration; the
     * first failure throws, so an unconfigured topic on a closed consumer reports the closed
     * state.
     */
    private void checkPreconditions(String topic) {
        checkClosed();
        checkIfConfigured(topic);
        // topics registered for automatic consumption can't be consumed directly
        checkRegisteredConsumerTopics(Collections.singleton(topic));
    }

    private void checkClosed() {
        if (isClosed) throw new IllegalStateException("Consumer is already closed");
    }

    private void checkIfConfigured(String topic) {
        if (!topics.contains(topic)) throw new IllegalArgumentException("Topic " + topic + " is not configured in this consumer");
    }

    /**
     * Throws if any given topic is already registered for automatic consumption; for example,
     * registered {a, b} and argument {b, c} fails naming b.
     */
    private void checkRegisteredConsumerTopics(Collection<String> topics) {
        final var alreadyPolledTopics = CollectionUtils.intersection(topics, consumerRegisteredTopics);
        if (!alreadyPolledTopics.isEmpty()) {
            throw new IllegalStateException("Topics " + alreadyPolledTopics + " are already being polled.");
        }
    }
}

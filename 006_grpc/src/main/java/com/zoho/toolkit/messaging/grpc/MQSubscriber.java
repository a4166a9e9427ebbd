/*
 * Base class for a topic subscriber that registers with an endpoint when it is constructed, then
 * reads byte messages from per-topic local queues held by a QueueManager and decodes them with the
 * value marshaller. Subclasses supply subscribe, unsubscribe and onClose. A topic can be read
 * directly through receive, peek or receiveNow, or all topics can be handed to a callback through
 * autoConsume, which schedules a draining task; a topic claimed by that task can no longer be read
 * directly. unsubscribe deregisters and destroys the queues, while close only closes them; both
 * share one closed flag, so only the first of them does anything.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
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

import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.Accessors;

public abstract class MQSubscriber<M> implements Subscriber<M> {

    //topics already claimed by an auto-consumer
    final Set<String> consumerRegisteredTopics = ConcurrentHashMap.newKeySet(10);

    private final GrpcChannel grpcChannel;
    private final Collection<String> topics;
    private final BinaryMarshaller<M> valueMarshaller;
    private final QueueManager queueManager;
    private final String endpointName;
    private @Getter @Accessors(fluent = true) String uniqueSeed = null;
    /**
     * Set by unsubscribe or close; once it is true, every read and every callback registration
     * throws IllegalStateException.
     */
    private boolean isClosed = false;
    private ScheduledFuture<?> autoConsumerFuture;

    public MQSubscriber(GrpcChannel grpcChannel, String endpointName, Collection<String> topics, BinaryMarshaller<M> valueMarshaller, QueueManager queueManager) {
        // subscribe runs before the remaining fields are assigned, so they are still null while it
        // executes and it must rely only on its arguments.
        this.uniqueSeed = subscribe(grpcChannel, endpointName, topics);
        this.grpcChannel = grpcChannel;
        this.topics = topics;
        this.valueMarshaller = valueMarshaller;
        this.queueManager = queueManager;
        this.endpointName = endpointName;
    }

    //registers the topics at the endpoint and returns the subscriber's unique seed
    abstract String subscribe(GrpcChannel grpcChannel, String endpointName, Collection<String> topics);

    abstract void unsubscribe(GrpcChannel grpcChannel, String endpointName, String uniqueSeed, Collection<String> topics);

    abstract void onClose();

    @Override
    public Collection<String> topics() {
        return topics;
    }

    @Override
    public String uID() {
        return uniqueSeed;
    }

    @Override
    public M receive(String topic) {
        checkPreconditions(topic);
        try {
            BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
            // Blocks until a message arrives; an interrupt is rethrown wrapped in a
            // RuntimeException.
            byte[] bytes = queue.take();
            return valueMarshaller.parseBytes(bytes);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public M receive(String topic, long timeout, TimeUnit timeUnit) {
        checkPreconditions(topic);
        try {
            BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
            // A null value passed to the mapper yields null instead of being parsed.
            return queue.poll(timeout, timeUnit, (value) -> {
                return value == null ? null :  valueMarshaller.parseBytes(value);
            });
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void receive(String topic, java.util.function.Consumer<M> consumer) {
        checkPreconditions(topic);
        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        // Null values are skipped, so the consumer only ever sees decoded messages.
        queue.poll(msg -> {
            if(msg != null) {
                consumer.accept(valueMarshaller.parseBytes(msg));
            }
        });
    }

    @Override
    public <R> R receive(String topic, Function<M, R> consumer) {
        checkPreconditions(topic);
        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        // A null value returns null without calling the function.
        return queue.poll(msg -> {
            if(msg != null) {
                return consumer.apply(valueMarshaller.parseBytes(msg));
            } else {
                return null;
            }
        });
    }

    /**
     * Reads the head without removing it; an empty head yields null.
     */
    public M peek(String topic) {
        checkPreconditions(topic);
        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        byte[] bytes = queue.peek();
        if(bytes != null ) {
            return valueMarshaller.parseBytes(bytes);
        }
        return null;
    }

    @Override
    public M receiveNow(String topic) {
        checkPreconditions(topic);
        return pollNow(topic);
    }

    @Override
    public void autoConsume(@NonNull BiConsumer<String, M> processFunction, @NonNull Function<Runnable, ScheduledFuture<?>> refresher) {
        receive(processFunction, refresher);
    }

    @Override
    public void receive(@NonNull BiConsumer<String, M> processFunction, @NonNull Function<Runnable, ScheduledFuture<?>> refresher) {
        // Rejects a closed subscriber, then rejects the call if any topic is already claimed, then
        // claims all topics. With topics {a, b}, a first call claims both, and a second call
        // throws because a and b are already being polled.
        checkClosed();
        checkRegisteredConsumerTopics(topics);
        consumerRegisteredTopics.addAll(topics); //add requested topics for consumer registered topics
        // Each run takes at most one message per topic, processing topics in parallel and skipping
        // empty ones; refresher decides when runs happen, and its future is kept so closing can
        // cancel it.
        Runnable runnable = () -> {
            topics().parallelStream().forEach(topic -> {
                M value = pollNow(topic);
                if(value == null) return;
                processFunction.accept(topic, value);
            });
        };
        this.autoConsumerFuture = refresher.apply(runnable);
    }

    @Override
    public void unsubscribe() {
        if(isClosed) return;
        // Deregisters at the endpoint first, then stops the auto-consumer, runs subclass cleanup,
        // and destroys each topic queue.
        unsubscribe(grpcChannel, endpointName, uniqueSeed, topics);
        closeAutoConsumer();
        onClose();
        topics.forEach(queueManager::destroyQueue);
        isClosed = true;
    }

    @Override
    public void close() {
        if(isClosed) return;
        // Leaves the endpoint registration in place; only local consumption stops, and the queues
        // are closed rather than destroyed.
        closeAutoConsumer();
        onClose();
        topics.forEach(queueManager::closeQueue);
        isClosed = true;
    }

    private M pollNow(String topic) {
        BlockingQueue<byte[]> queue = queueManager.getQueue(topic);
        byte[] value = queue.poll();
        if(value == null) return null;
        return valueMarshaller.parseBytes(value);
    }

    private void closeAutoConsumer() {
        if(autoConsumerFuture != null) {
            // Passing true interrupts the task if it is in the middle of a run.
            autoConsumerFuture.cancel(true);
        }
    }

    /**
     * Every direct read checks, in order, that the subscriber is open, the topic is one of its
     * own, and the topic is not claimed by the auto-consumer.
     */
    private void checkPreconditions(String topic) {
        checkClosed();
        checkIfConfigured(topic);
        checkRegisteredConsumerTopics(Collections.singleton(topic));
    }

    private void checkClosed() {
        if(isClosed) throw new IllegalStateException("Subscriber already closed");
    }

    private void checkIfConfigured(String topic) {
        if(!topics.contains(topic)) throw new IllegalStateException("Topic " + topic + " does not exist");
    }

    /**
     * Any overlap between the requested and claimed topics throws; for example, asking for {a}
     * while {a, b} are claimed fails for a.
     */
    private void checkRegisteredConsumerTopics(Collection<String> topics) {
        Collection<String> alreadyPolledTopics = CollectionUtils.intersection(topics, consumerRegisteredTopics);
        if(!alreadyPolledTopics.isEmpty()) {
            throw new IllegalStateException("Topics " + alreadyPolledTopics + " are already being polled.");
        }
    }
}

/*
 * Fans each published message out to every subscriber topic that the subclass reports for the
 * published topic, encoding it and appending it to that subscriber's queue before signalling the
 * remote side. Subscriber topics and remote delivery come from subclass hooks, as do reactions to
 * subscribers added or removed over a gRPC channel. close and destroy release both the topic
 * queues and the subscriber queues, then run onClose.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.QueueManager;

import java.util.Collection;
import java.util.Set;

/**
 * @param <M> Type of messages published
 */
public abstract class MQPublisher<M> implements Publisher<M> {
    private final Collection<String> topics;
    private final BinaryMarshaller<M> valueMarshaller;
    private final QueueManager queueManager;
    private boolean isClosed = false;

    public MQPublisher(Collection<String> topics, BinaryMarshaller<M> valueMarshaller, QueueManager queueManager) {
        this.topics = topics;
        this.valueMarshaller = valueMarshaller;
        this.queueManager = queueManager;
    }

    @Override
    public Collection<String> topics() {
        return topics;
    }

    @Override
    public void publish(String topic, M message) {
        checkClosed();
        if (!topics.contains(topic)) throw new IllegalArgumentException("Topic " + topic + " does not exist");

        // With no subscriber topics nothing is queued, but sendToRemote still runs. The message is
        // marshalled anew for each subscriber, so every queue receives its own byte array.
        getSubscriberTopics(topic).forEach(subscriberTopic -> {
            byte[] bytes = valueMarshaller.toBytes(message);
            queueManager.getQueue(subscriberTopic).add(bytes);
        });

        sendToRemote(topic);
    }

    abstract void sendToRemote(String topic);

    abstract Set<String> getSubscriberTopics(String topic);

    @Override
    public void close() {
        if (isClosed) {
            return;
        }

        // close the topic queues and the existing subscriber queues
        topics.forEach(queueManager::closeQueue);
        // Subscriber queues are closed only if the queue manager already holds them.
        topics.forEach(topic -> getSubscriberTopics(topic).stream().filter(queueManager::contains).forEach(queueManager::closeQueue));

        // Unlike the consumer and producer, the hook runs after the queues are released.
        onClose();

        isClosed = true;
    }

    @Override
    public void destroy() {
        if (isClosed) {
            return;
        }

        // destroy the topic queues and the subscriber queues
        topics.forEach(queueManager::destroyQueue);
        topics.forEach(topic -> getSubscriberTopics(topic).forEach(queueManager::destroyQueue));

        onClose();

        isClosed = true;
    }

    abstract void onClose();

    abstract void onAddSubscriber(GrpcChannel grpcChannel, String topic);

    abstract void onRemoveSubscriber(GrpcChannel grpcChannel, String topic);

    private void checkClosed() {
        if (isClosed) throw new IllegalStateException("Publisher already closed");
    }
}

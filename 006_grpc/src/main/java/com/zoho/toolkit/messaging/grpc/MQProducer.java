/*
 * Writes messages for a fixed set of topics into local queues held by a queue manager, then lets
 * the subclass push the topic to its remote side. send rejects use after close and unconfigured
 * topics, encodes the value with the marshaller and appends it before calling sendToRemote. close
 * and destroy run the subclass hook first, then close or destroy each topic queue.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.QueueManager;

import java.util.Collection;

/**
 * Common functionality for producers with message queue backend support.
 *
 * @param <V> Type of messages produced
 */
public abstract class MQProducer<V> implements Producer<V> {
    private final Collection<String> topics;
    private final BinaryMarshaller<V> valueMarshaller;
    private final QueueManager queueManager;
    private boolean isClosed;

    public MQProducer(Collection<String> topics, BinaryMarshaller<V> valueMarshaller, QueueManager queueManager) {
        this.topics = topics;
        this.valueMarshaller = valueMarshaller;
        this.queueManager = queueManager;
    }

    @Override
    public Collection<String> topics() {
        return topics;
    }

    @Override
    public void send(String topic, V value) {
        checkClosed();
        if (!topics.contains(topic)) throw new IllegalArgumentException("Topic " + topic + " is not configured in this producer");

        byte[] values = valueMarshaller.toBytes(value);
        // The message is queued before sendToRemote runs, so the subclass can find it in the topic
        // queue when forwarding.
        queueManager.getQueue(topic).add(values);

        sendToRemote(topic);
    }

    abstract void sendToRemote(String topic);

    abstract void onClose();

    @Override
    public void close() {
        if (isClosed) {
            return;
        }

        onClose();

        // close all the queues and release resources
        topics.forEach(queueManager::closeQueue);

        // Set only after the hook and the queue release succeed; once set, repeated close or
        // destroy calls return at once.
        isClosed = true;
    }

    @Override
    public void destroy() {
        if (isClosed) {
            return;
        }

        onClose();

        // destroy all the queues and release resources
        topics.forEach(queueManager::destroyQueue);

        isClosed = true;
    }

    private void checkClosed() {
        if (isClosed) throw new IllegalStateException("Producer is already closed");
    }
}

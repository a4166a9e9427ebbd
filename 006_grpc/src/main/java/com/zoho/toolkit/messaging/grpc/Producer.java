package com.zoho.toolkit.messaging.grpc;

import java.util.Collection;

/**
 * @param <V> Type of messages produced
 */
public interface Producer<V> extends AutoCloseable {

    /**
     * @return list of topics that this producer sends to
     */
    Collection<String> topics();

    /**
     * Sends the value to the topic.
     */
    void send(String topic, V value);

    /**
     * Redeclared without a throws clause, so callers, including try-with-resources, need not
     * handle a checked exception.
     */
    @Override
    void close();

    /**
     * Alternative to close: destroys the topic queues rather than closing them.
     */
    void destroy();
}

package com.zoho.toolkit.messaging.grpc;

import java.util.Collection;

/**
 * @param <M> Type of messages published
 */
public interface Publisher<M> extends AutoCloseable {

    /**
     * @return list of topics that this publisher publishes to
     */
    Collection<String> topics();

    /**
     * Publishes the message to every subscriber of the topic.
     */
    void publish(String topic, M message);

    /**
     * Redeclared without a throws clause, so callers, including try-with-resources, need not
     * handle a checked exception.
     */
    @Override
    void close();

    /**
     * Alternative to close: destroys the topic and subscriber queues rather than closing them.
     */
    void destroy();
}

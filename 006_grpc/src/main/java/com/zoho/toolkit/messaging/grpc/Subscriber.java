package com.zoho.toolkit.messaging.grpc;

import java.util.Collection;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import lombok.NonNull;

/**
 * @param <M> Type of messages received
 */
public interface Subscriber<M> extends AutoCloseable {

    /**
     * @return list of topics that are subscribed by this subscriber
     */
    Collection<String> topics();

    /**
     * @return the unique id given to this subscriber by the publisher
     */
    String uID();

    /**
     * Waits until a message is available to receive.
     */
    M receive(String topic);

    /**
     * Waits specified amount of time to receive a message.
     *
     * @return a message if available, null is returned if no message is available during
     * the specified time.
     */
    M receive(String topic, long timeout, TimeUnit timeUnit);

    /**
     * Never Waits.
     *
     * @return a message if available, null is returned if no message is available.
     */
    M receiveNow(String topic);

    /**
     * Receives the first available message, if any.
     *
     * @param consumer to consume the message when it is available.
     */
    void receive(String topic, java.util.function.Consumer<M> consumer);

    /**
     * Receives the first available message, if any.
     *
     * @param consumer function applied to the message when it is available.
     * @return the response from consumer function.
     */
    <R> R receive(String topic, Function<M, R> consumer);

    /**
     * @deprecated use {@link #receive(BiConsumer, Function)} instead.
     */
    @Deprecated
    void autoConsume(@NonNull BiConsumer<String, M> processFunction,
                     @NonNull Function<Runnable, ScheduledFuture<?>> refresher);

    /**
     * Automatically receives messages in intervals defined by the <code>refresher</code> function.
     *
     * @param processFunction The function which is responsible for processing the message.
     * @param refresher       The function which is responsible for scheduling the refresh of this subscriber.
     */
    void receive(@NonNull BiConsumer<String, M> processFunction,
                 @NonNull Function<Runnable, ScheduledFuture<?>> refresher);

    /**
     * Deregisters at the publisher and destroys the topic queues.
     */
    void unsubscribe();

    /**
     * Redeclared without a throws clause, so callers, including try-with-resources, need not
     * handle a checked exception.
     */
    @Override
    void close();
}

package com.zoho.toolkit.messenger;

import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

/**
 * Holds the subscriptions per topic.
 */
public interface Subscriber<T, M> {

    /**
     * Appends a subscription: the listener gets each message on the topic that passes the filter.
     * Subscribing the same listener twice delivers each message twice.
     */
    void subscribe(T topic, BiPredicate<T, M> filter, BiConsumer<T, M> listener);

    /**
     * Returns the live subscriptions of the topic, never null. Removing from it unsubscribes,
     * also while a publish runs.
     */
    Collection<MessengerComponent<T, M>> getMessengerComponents(T topic);
}

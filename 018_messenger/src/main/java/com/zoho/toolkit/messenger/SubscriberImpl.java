/*
 * Keeps subscriptions per topic in a concurrent map of copy-on-write lists. Subscribe appends to
 * the topic's list, and publishers iterate that same list.
 */
package com.zoho.toolkit.messenger;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

/**
 * Keeps each topic's subscriptions in a copy-on-write list, so publishing iterates a snapshot.
 */
public class SubscriberImpl<T, M> implements Subscriber<T, M> {

    private final Map<T, Collection<MessengerComponent<T, M>>> components = new ConcurrentHashMap<>();

    @Override
    public void subscribe(T topic, BiPredicate<T, M> filter, BiConsumer<T, M> listener) {
        getMessengerComponents(topic).add(new MessengerComponent<>(filter, listener));
    }

    @Override
    public Collection<MessengerComponent<T, M>> getMessengerComponents(T topic) {
        // An unknown topic gets an empty list that stays in the map, so the result is never null
        // and later adds are kept.
        return components.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
    }
}

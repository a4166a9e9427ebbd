package com.zoho.toolkit.messenger;

/**
 * Delivers a message on a topic to the listeners subscribed to that topic.
 */
public interface Publisher<T, M> {

    void publish(T topic, M message);
}

package com.zoho.toolkit.messenger.publishers;

import com.zoho.toolkit.messenger.MessengerComponent;
import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;

/**
 * Calls each listener of the topic whose filter accepts the message, on the caller's thread.
 */
public class SynchronousPublisher<T, M> implements Publisher<T, M> {

    private final Subscriber<T, M> subscriber;

    public SynchronousPublisher(Subscriber<T, M> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void publish(T topic, M message) {
        for (MessengerComponent<T, M> component : subscriber.getMessengerComponents(topic)) {
            if (component.filter().test(topic, message)) {
                component.listener().accept(topic, message);
            }
        }
    }
}

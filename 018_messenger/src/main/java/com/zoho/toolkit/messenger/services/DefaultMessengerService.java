/*
 * Returns the subscriber and publisher given to it unchanged and does not check that the publisher
 * delivers to that subscriber. The caller must pair them, as the test does.
 */
package com.zoho.toolkit.messenger.services;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;

public class DefaultMessengerService<T, M> implements MessengerService<T, M> {

    private final Subscriber<T, M> subscriber;
    private final Publisher<T, M> publisher;

    public DefaultMessengerService(Subscriber<T, M> subscriber, Publisher<T, M> publisher) {
        this.subscriber = subscriber;
        this.publisher = publisher;
    }

    @Override
    public Subscriber<T, M> subscriber() {
        return subscriber;
    }

    @Override
    public Publisher<T, M> publisher() {
        return publisher;
    }
}

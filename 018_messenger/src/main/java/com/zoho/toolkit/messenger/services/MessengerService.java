package com.zoho.toolkit.messenger.services;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;

/**
 * A subscriber and the publisher that delivers to it.
 */
public interface MessengerService<T, M> {

    Subscriber<T, M> subscriber();

    Publisher<T, M> publisher();
}

/*
 * Builds a new messenger service by creating a subscriber, giving it to a synchronous publisher,
 * and combining both in a default service. Each call returns its own new subscriber, publisher and
 * service, sharing nothing with earlier calls.
 */
package com.zoho.toolkit.grpc.commons.internal;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;
import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.publishers.SynchronousPublisher;
import com.zoho.toolkit.messenger.services.DefaultMessengerService;
import com.zoho.toolkit.messenger.services.MessengerService;

import lombok.experimental.UtilityClass;

@UtilityClass
public class MessagingUtil {
    public static <E, M> MessengerService<E, M> newMessengerService() {
        Subscriber<E, M> subscriber = new SubscriberImpl();
        Publisher<E, M> publisher = new SynchronousPublisher(subscriber);
        return new DefaultMessengerService(subscriber, publisher);
    }
}

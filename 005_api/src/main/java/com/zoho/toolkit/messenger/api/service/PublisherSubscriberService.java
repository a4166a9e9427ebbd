/*
 * Declares the publish-subscribe kind of messaging service, which builds publishers, subscribers
 * and auto-subscribers from options typed by the value type V. An auto-subscriber also takes a
 * callback that accepts a String and a V.
 */
package com.zoho.toolkit.messenger.api.service;

import com.zoho.toolkit.messenger.api.entities.AutoSubscriber;
import com.zoho.toolkit.messenger.api.entities.Publisher;
import com.zoho.toolkit.messenger.api.entities.PublisherOptions;
import com.zoho.toolkit.messenger.api.entities.Subscriber;
import com.zoho.toolkit.messenger.api.entities.SubscriberOptions;
import com.zoho.toolkit.messenger.api.service.internal.MessageDistributorService;

import java.util.function.BiConsumer;

public interface PublisherSubscriberService extends MessageDistributorService {
    <V, SO extends SubscriberOptions<V>> Subscriber<V> newSubscriber(SO options);

    <V, SO extends SubscriberOptions<V>> AutoSubscriber newAutoSubscriber(SO options, BiConsumer<String, V> consumerFunction);

    <V, PO extends PublisherOptions<V>> Publisher<V> newPublisher(PO options);
}

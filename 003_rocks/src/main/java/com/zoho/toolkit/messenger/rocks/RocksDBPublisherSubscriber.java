/*
 * Offers publish-subscribe messaging over RocksDB: one PublisherSubscriberStoreHandler over the
 * store pool is shared by the admin, the publishers and the subscribers. A topic may have one
 * publisher. Subscribers are told apart by the uID in their options, and a subscriber is refused
 * when the handler already reports one for that topic and uID. Factory methods check that the
 * service is open and validate every topic against the admin before building. close visits each
 * configured topic, closing its subscribers under per-subscriber locks and then its publisher, and
 * finally the handler; destroy deletes all topics instead.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Admin;
import com.zoho.toolkit.messenger.api.entities.AutoSubscriber;
import com.zoho.toolkit.messenger.api.entities.Publisher;
import com.zoho.toolkit.messenger.api.entities.PublisherOptions;
import com.zoho.toolkit.messenger.api.entities.Subscriber;
import com.zoho.toolkit.messenger.api.entities.SubscriberOptions;
import com.zoho.toolkit.messenger.api.service.PublisherSubscriberService;
import com.zoho.toolkit.messenger.rocks.internal.admin.DefaultAdmin;
import com.zoho.toolkit.messenger.rocks.internal.admin.LockManager;
import com.zoho.toolkit.messenger.rocks.internal.admin.PublisherSubscriberStoreHandler;
import com.zoho.toolkit.messenger.rocks.internal.admin.RocksDBAutoSubscriber;
import com.zoho.toolkit.messenger.rocks.internal.admin.RocksDBPublisher;
import com.zoho.toolkit.messenger.rocks.internal.admin.RocksDBSubscriber;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStoreManager;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.function.BiConsumer;

import lombok.Getter;
import lombok.experimental.Accessors;

public class RocksDBPublisherSubscriber implements PublisherSubscriberService {

    /**
     * Kept to hand its runnable scheduler to each auto-subscriber.
     */
    private final RocksDBPublisherSubscriberOptions publisherSubscriberOptions;
    @Getter
    @Accessors(fluent = true)
    private Admin admin;
    /**
     * Lombok adds a public getPublisherSubscriberStoreHandler getter; the fluent style applies
     * only to admin.
     */
    @Getter
    private PublisherSubscriberStoreHandler publisherSubscriberStoreHandler;
    private volatile boolean isClosed;
    public static final String SERVICE_NAME = "ROCKSDB_PUBLISHER_SUBSCRIBER";

    public RocksDBPublisherSubscriber(RocksDBPublisherSubscriberOptions options) {
        publisherSubscriberOptions = options;
        DataStoreManager datastoreManager = new DataStoreManager(options.rocksStorePool());
        publisherSubscriberStoreHandler = new PublisherSubscriberStoreHandler(datastoreManager);
        admin = new DefaultAdmin(publisherSubscriberStoreHandler, options.rocksStorePool());
    }

    @Override
    public <V, SO extends SubscriberOptions<V>> AutoSubscriber newAutoSubscriber(SO options,
                                                                                 BiConsumer<String, V> autoConsumer) {

        checkClosed();

        // Only RocksDBSubscriberOptions pass; the uID read below is what identifies the
        // subscriber.
        if (!(options instanceof RocksDBSubscriberOptions)) {
            throw new IllegalArgumentException("SubscriberOptions should be an instance of RocksDBAutoSubscriberOptions");
        }

        var topics = options.topics();
        BinaryMarshaller<V> marshaller = options.marshaller();
        String id = options.uID();

        validateSubscriber(topics, id);

        // No add call on the handler is made here. The handler and the scheduler, which is marked
        // nullable in the service options, go to the auto-subscriber's constructor.
        RocksDBAutoSubscriber<V> rocksDBAutoSubscriber = new RocksDBAutoSubscriber<>(id, topics, marshaller, publisherSubscriberStoreHandler,
                publisherSubscriberOptions.runnableScheduler(), autoConsumer);

        return rocksDBAutoSubscriber;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <M, SO extends SubscriberOptions<M>> Subscriber<M> newSubscriber(SO subscriberOptions) {
        checkClosed();
        if (!(subscriberOptions instanceof RocksDBSubscriberOptions)) {
            throw new IllegalArgumentException("SubscriberOptions should be an instance of RocksDBPublisherSubscriberOptions");
        }

        var topics = subscriberOptions.topics();
        BinaryMarshaller<M> marshaller = subscriberOptions.marshaller();
        String id = subscriberOptions.uID();


        validateSubscriber(topics, id);

        return new RocksDBSubscriber<>(id, topics, marshaller, publisherSubscriberStoreHandler);
    }


    @Override
    public <M, PO extends PublisherOptions<M>> Publisher<M> newPublisher(PO publisherOptions) {
        checkClosed();
        // Any PublisherOptions implementation is accepted; only its topics and marshaller are
        // read.
        var topics = publisherOptions.topics();
        BinaryMarshaller<M> marshaller = publisherOptions.marshaller();

        validatePublisher(topics);

        RocksDBPublisher<M> publisher = new RocksDBPublisher<>(topics, marshaller, publisherSubscriberStoreHandler);
        // Registering the publisher per topic is what makes a second newPublisher for any of these
        // topics fail validation.
        publisherSubscriberStoreHandler.addPublisher(topics, publisher);
        return publisher;
    }

    private void validatePublisher(Collection<String> topics) {
        topics.forEach(topic -> {
            if (publisherSubscriberStoreHandler.getPublisher(topic) != null) {
                throw new IllegalArgumentException("Already a publisher is created for this topic, " + topic);
            }
            if (!admin.containsTopic(topic)) {
                throw new IllegalArgumentException(topic + " has not been configured by the admin. " +
                        "Only configured topics are allowed to create a new instance of Publisher");
            }
        });
    }

    /**
     * The configuration check comes first, so a topic that is both unconfigured and already
     * subscribed reports the configuration error. If the handler reports uID s1 on topic orders,
     * s1 is refused for orders while s2 passes.
     */
    private void validateSubscriber(Collection<String> topics, String id) {
        topics.forEach(topic -> {
            if (!admin.containsTopic(topic)) {
                throw new IllegalArgumentException(topic + " has not been configured by the admin. " +
                        "Only configured topics are allowed to create a new instance of Subscriber");
            }
            if (publisherSubscriberStoreHandler.isSubscriberExistsForTopic(topic, id)) {
                throw new IllegalArgumentException("Already a Subscriber is created for this topic, " + topic);
            }
        });
    }

    @Override
    public void destroy() {
        checkClosed();

        // Names are copied into an array, the form deleteTopics takes; no subscriber or publisher
        // is closed one by one before deletion.
        String[] alltopics = admin.topics().toArray(new String[0]);
        admin.deleteTopics(alltopics);

        publisherSubscriberStoreHandler.close();
        isClosed = true;
    }

    @Override
    public void close() {
        if (isClosed) {
            return;
        }
        Collection<String> topics = admin.topics();
        topics.forEach(topic -> {
            List<RocksDBSubscriber<?>> subscribers = publisherSubscriberStoreHandler
                    .getSubscriber(topic);
            // The null check covers topics for which the handler returns no list.
            if (subscribers != null) {
                subscribers.forEach(subscriber -> {
                    // There is one lock per subscriber and topic: uID s1 on topic orders uses
                    // SUBSCRIBER_s1_orders, so closing s1 waits only for holders of that key.
                    String subLock = "SUBSCRIBER_" + subscriber.id() + "_" + topic;
                    Lock lock = LockManager.getLock(subLock);
                    lock.lock();
                    subscriber.close();
                    lock.unlock();
                });
            }
            Publisher<Object> publisher = publisherSubscriberStoreHandler.getPublisher(topic);
            if (publisher != null) {
                publisherSubscriberStoreHandler.getPublisher(topic).close();
            }
        });
        // The handler closes after every subscriber and publisher it backs.
        publisherSubscriberStoreHandler.close();
        isClosed = true;
    }

    /**
     * Guard run first in each factory method and in destroy; here it throws
     * IllegalArgumentException.
     */
    private void checkClosed() {
        if (isClosed) {
            throw new IllegalArgumentException("The service is closed. No further actions can be performed.");
        }
    }

}

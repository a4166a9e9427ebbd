package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class PublisherSubscriberMessageEvictionPolicy extends MessageEvictionPolicy {

    private final PublisherSubscriberStoreHandler publisherSubscriberStoreHandler;

    public PublisherSubscriberMessageEvictionPolicy(DataStore dataStore, PublisherSubscriberStoreHandler messageStoreHandler) {
        super(dataStore);
        this.publisherSubscriberStoreHandler = messageStoreHandler;
    }

    /**
     * Runs after messages up to endKey are cleaned up. The key is decoded as the data store encodes it
     * and becomes the new _START. A subscriber whose index is below it is moved up to it, so it
     * never reads an evicted index.
     */
    @Override
    void cleanUpCallback(byte[] endKey){
        String startString = dataStore.storeName()+"_START";        //NO I18N
        long keyToUpdate = DataStore.KEY_MARSHALLER.parseBytes(endKey);
        TopicIndexStore psTopicIndexStore = publisherSubscriberStoreHandler.topicIndexStore();
        psTopicIndexStore.put(startString,keyToUpdate);

        // also handling edge cases where 1 sub lagging behind
        List<String> subs = publisherSubscriberStoreHandler.getSubscribersFromStore(dataStore.storeName());
        subs.forEach(
                sub -> {
                    String topic = dataStore.storeName();
                    // Under the subscriber's lock, so a receive in progress finishes first.
                    ReentrantLock lock = LockManager.getLock("SUBSCRIBER_" + sub + "_" + topic);     //NO I18N
                    lock.lock();
                    try {
                        long subInd = publisherSubscriberStoreHandler.subscriberIndex().getIndex(topic, sub);
                        if (subInd < keyToUpdate) {
                            publisherSubscriberStoreHandler.subscriberIndex().put(topic, sub, keyToUpdate);
                        }
                    } finally {
                        lock.unlock();
                    }
                }
        );
    }
}

package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;

import java.util.concurrent.locks.ReentrantLock;

public class ProducerConsumerMessageEvictionPolicy<M> extends MessageEvictionPolicy {

    private final ProducerConsumerStoreHandler producerConsumerStoreHandler;

    public ProducerConsumerMessageEvictionPolicy(DataStore dataStore, ProducerConsumerStoreHandler messageStoreHandler) {
        super(dataStore);
        this.producerConsumerStoreHandler = messageStoreHandler;
    }

    @Override
    void cleanUpCallback(byte[] endKey) {
        // Moves the topic's "<topic>_START" index entry to the end key of the evicted range.
        // DefaultAdmin finds topics by this same suffix on restart.
        String startString = dataStore.storeName() + "_START";
        // The key bytes are decoded as the data store encodes them.
        long keyToUpdate = DataStore.KEY_MARSHALLER.parseBytes(endKey);
        TopicIndexStore pcTopicIndexStore = producerConsumerStoreHandler.topicIndexStore();
        // Taken under the consumer's lock, so a running receive finishes first; start only moves
        // forward, past messages that receives consumed since the range was read.
        ReentrantLock lock = LockManager.getLock("CONSUMER_" + dataStore.storeName());      //NO I18N
        lock.lock();
        try {
            if (keyToUpdate > producerConsumerStoreHandler.getStartIndex(dataStore.storeName())) {
                pcTopicIndexStore.put(startString, keyToUpdate);
            }
        } finally {
            lock.unlock();
        }
    }
}

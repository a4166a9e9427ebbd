package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;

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
        pcTopicIndexStore.put(startString,keyToUpdate);
    }
}

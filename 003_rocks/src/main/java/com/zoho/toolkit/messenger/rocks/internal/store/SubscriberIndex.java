/*
 * Keeps a position for each topic and subscriber pair in RocksDB, keyed by a TopicSubscriber
 * record and stored as a little-endian 64-bit count. Every entry is mirrored in an in-memory map
 * loaded at construction. Writes go to both stores, increment uses a RocksDB add merge and bumps
 * the cached value by one, and reads prefer the cache.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.rocks.internal.TopicSubscriber;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.rocksdb.RocksIterator;
import org.rocksdb.UInt64AddOperator;

public class SubscriberIndex extends MessageStore<TopicSubscriber, Long> {

    /**
     * The little-endian encoding of 1, used as the merge operand so each merge adds one to the
     * stored count.
     */
    private final byte[] mergeInd;
    private Map<String,Long> subscriberVsIndex = new ConcurrentHashMap<>();
    public SubscriberIndex(RocksStorePool rocksStorePool) {
        super(rocksStorePool, "SUBSCRIBER_INDEX_STORE", BinaryMarshaller.protoMarshaller(TopicSubscriber.class),
                BinaryMarshaller.longLittleEndianMarshaller(), new UInt64AddOperator());
        this.mergeInd = valueMarshaller.toBytes(1L);
        updateSubscriberVsIndex();
    }

    public void put(String topic, String id, long index) {
        put(getTopicSubscriber(topic,id), index);
        // Cache keys are the topic length, ":", topic, "_" and id. Topic "orders" and id "a" give
        // "6:orders_a".
        subscriberVsIndex.put(cacheKey(topic, id),index);
    }

    public void increment(String topic, String id) {
        TopicSubscriber ts = getTopicSubscriber(topic, id);
        // The add operator treats a missing value as zero, so the first increment stores 1,
        // matching the starting value the cache gets below.
        rocksColumn.merge(keyMarshaller.toBytes(ts), mergeInd);
        updateSubscriberVsIndex(cacheKey(topic, id));
    }

    public long getIndex(String topic, String id) {
        if(subscriberVsIndex.containsKey(cacheKey(topic, id))){
            return subscriberVsIndex.get(cacheKey(topic, id));
        }
        // Reads RocksDB only when the cache has no entry for the pair.
        return get(getTopicSubscriber(topic, id));
    }

    public void remove(String topic, String id) {
        subscriberVsIndex.remove(cacheKey(topic, id));
        remove(getTopicSubscriber(topic, id));
    }

    public boolean contains(String topic, String id) {
        TopicSubscriber topicsubscribers = getTopicSubscriber(topic, id);
        // True only when both the cache and RocksDB hold the pair.
        return subscriberVsIndex.containsKey(cacheKey(topic, id))  && contains(topicsubscribers);
    }

    private TopicSubscriber getTopicSubscriber(String topic, String id) {
        return TopicSubscriber.newBuilder().setTopic(topic).setSub(id).build();
    }

    private static String cacheKey(String topic, String id) {
        // The length prefix keeps pairs apart when names contain an underscore: topic a_b with id
        // c gives 3:a_b_c, while topic a with id b_c gives 1:a_b_c.
        return topic.length() + ":" + topic + "_" + id;
    }

    private void updateSubscriberVsIndex(String key){
        if(!subscriberVsIndex.containsKey(key)){
            subscriberVsIndex.put(key,1L);
        } else {
            long valueToAdd = subscriberVsIndex.get(key) + 1;
            subscriberVsIndex.put(key, valueToAdd);
        }
    }
    private void updateSubscriberVsIndex() {
        TopicSubscriber key;
        long value;
        try (RocksIterator iterator = getInternalStoreIterator()) {
            for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
                key = keyMarshaller.parseBytes(iterator.key());
                value = valueMarshaller.parseBytes(iterator.value());
                subscriberVsIndex.put(cacheKey(key.getTopic(), key.getSub()), value);
            }
        }
    }

    @Override
    public void close() {
        // Once the cache is null, any later call that uses it throws NullPointerException.
        subscriberVsIndex = null;
        super.close();
    }
}

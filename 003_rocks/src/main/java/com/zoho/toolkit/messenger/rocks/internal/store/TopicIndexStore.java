/*
 * Keeps a 64-bit counter per topic in its own column, using RocksDB's add merge for increments,
 * and caches every counter in memory after a full scan at construction. put, remove and increment
 * update both the cache and RocksDB, and getIndex reads the cache first.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.rocksdb.RocksIterator;
import org.rocksdb.UInt64AddOperator;

public class TopicIndexStore extends MessageStore<String, Long> {

    /**
     * Little-endian 1; each merge with it adds one to the topic's counter.
     */
    private final byte[] mergeInd;
    private Map<String, Long> headTail = new ConcurrentHashMap<>();

    public TopicIndexStore(RocksStorePool rocksStorePool, String store) {
        super(rocksStorePool, store, BinaryMarshaller.stringUTF8Marshaller(), BinaryMarshaller.longLittleEndianMarshaller(),
                new UInt64AddOperator());
        this.mergeInd = valueMarshaller.toBytes(1L);
        updateHeadTail();
    }

    public void increment(String topic) {
        rocksColumn.merge(keyMarshaller.toBytes(topic), mergeInd);
        updateHeadTail(topic);
    }

    private void updateHeadTail(String key) {
        Long headVal = headTail.get(key);
        if (headVal == null) {
            // On a cache miss the merged value is read back from RocksDB, so the cache starts from
            // the stored count rather than assuming 1.
            headTail.put(key, super.get(key));
        } else {
            long valueToAdd = headVal + 1;
            headTail.put(key, valueToAdd);
        }
    }

    private void updateHeadTail() {
        String key;
        long value;
        try (RocksIterator iterator = getInternalStoreIterator()) {
            for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
                key = keyMarshaller.parseBytes(iterator.key());
                value = valueMarshaller.parseBytes(iterator.value());
                headTail.put(key, value);
            }
        }
    }

    @Override
    public void put(String key, Long value) {
        headTail.put(key, value);
        super.put(key, value);
    }

    @Override
    public void remove(String key) {
        headTail.remove(key);
        super.remove(key);
    }

    @Override
    public boolean contains(String key) {
        // Either the cache or RocksDB holding the topic is enough.
        return (headTail.containsKey(key) || super.contains(key));
    }

    public long getIndex(String topic) {
        if (headTail.get(topic) != null) {
            return headTail.get(topic);
        }
        return get(topic);
    }

    @Override
    public void close() {
        // Later calls that touch the cache throw NullPointerException.
        headTail = null;
        super.close();
    }
}

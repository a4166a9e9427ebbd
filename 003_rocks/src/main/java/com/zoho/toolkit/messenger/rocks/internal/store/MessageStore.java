/*
 * Base for the typed RocksDB stores: it opens one column in the MESSAGE_QUEUE group and converts
 * keys and values through the two marshallers on each put, get, contains and remove. Subclasses
 * use rocksColumn and the marshallers directly for merges, range deletes and full scans.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksColumnOptions;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.MergeOperator;
import org.rocksdb.RocksIterator;

class MessageStore<K, V> {

    final RocksColumn rocksColumn;
    final BinaryMarshaller<K> keyMarshaller;
    final BinaryMarshaller<V> valueMarshaller;
    final String store;
    protected static final String GROUP = "MESSAGE_QUEUE";

    protected MessageStore(RocksStorePool rocksStorePool, String store, BinaryMarshaller<K> keyMarshaller,
                           BinaryMarshaller<V> valueMarshaller, MergeOperator mergeOperator) {
        this.store = store;
        this.keyMarshaller = keyMarshaller;
        this.valueMarshaller = valueMarshaller;

        // A merge operator needs column family options, so the column is requested with a
        // customizer that copies the given options and adds the operator.
        if (mergeOperator != null) {
            rocksColumn = rocksStorePool.requestRocksColumn(store, GROUP, name -> RocksColumnOptions.builder()
                    .columnFamilyCustomizer(cfo -> new ColumnFamilyOptions(cfo).setMergeOperator(mergeOperator)).build());
        } else {
            rocksColumn = rocksStorePool.requestRocksColumn(store, GROUP);
        }

    }

    public String storeName() {
        return store;
    }

    /**
     * The iterator holds native resources, and callers here close it with try-with-resources.
     */
    public RocksIterator getInternalStoreIterator() {
        return rocksColumn.newIterator();
    }

    public void put(K key, V value) {
        rocksColumn.put(keyMarshaller.toBytes(key), valueMarshaller.toBytes(value));
    }

    public V get(K key) {
        byte[] valueBytes = rocksColumn.get(keyMarshaller.toBytes(key));
        return valueMarshaller.parseBytes(valueBytes);
    }

    public boolean contains(K key) {
        byte[] keyBytes = keyMarshaller.toBytes(key);
        // keyMayExist can give false positives but not false negatives, so a false answer skips
        // the read and a true one is confirmed by get.
        return rocksColumn.keyMayExist(keyBytes) && rocksColumn.get(keyBytes) != null;
    }

    public void remove(K key) {
        rocksColumn.delete(keyMarshaller.toBytes(key));
    }

    public void destroy() {
        rocksColumn.destroy();
    }

    public void close() {
        rocksColumn.close();
    }

}

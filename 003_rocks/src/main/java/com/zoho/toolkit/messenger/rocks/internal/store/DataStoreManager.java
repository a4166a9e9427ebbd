/*
 * Hands out one DataStore per topic and caches it in a map. getDataStore opens a store lazily only
 * if its column already exists in the MESSAGE_QUEUE group, and close or destroy act only on stores
 * this manager has opened.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.experimental.Accessors;

public class DataStoreManager implements AutoCloseable {

    @Getter
    @Accessors(fluent = true)
    private final RocksStorePool rocksStorePool;
    private final ConcurrentHashMap<String, DataStore> dataStoreMap;
    private static final String GROUP = "MESSAGE_QUEUE";

    public DataStoreManager(RocksStorePool rocksStorePool) {
        dataStoreMap = new ConcurrentHashMap<>();
        this.rocksStorePool = rocksStorePool;
    }

    public DataStore createDataStore(String topic) {
        DataStore dataStore = new DataStore(rocksStorePool, topic);
        // Replaces any store already mapped to the topic; the replaced instance is not closed
        // here.
        dataStoreMap.put(topic, dataStore);
        return dataStore;
    }

    public DataStore getDataStore(String topic) {
        if (dataStoreMap.containsKey(topic)) {
            return dataStoreMap.get(topic);
        } else if (rocksStorePool.columnsInGroup(GROUP).contains(topic)) {
            return createDataStore(topic);
        } else {
            throw new IllegalArgumentException("Topic " + topic + " does not exist in the data store pool.");
        }
    }

    @Override
    public void close() {
        dataStoreMap.values().forEach(MessageStore::close);
    }

    public void destroy() {
        dataStoreMap.values().forEach(MessageStore::destroy);
    }

    public void close(String store){
        // Throws NullPointerException for a store name this manager has not opened.
        dataStoreMap.get(store).close();
    }

    public void destroy(String store) {
        dataStoreMap.get(store).destroy();
    }
}

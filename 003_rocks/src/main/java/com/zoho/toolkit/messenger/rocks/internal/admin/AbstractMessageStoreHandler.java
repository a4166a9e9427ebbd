/*
 * Routes each per-topic store operation by name to a shared DataStoreManager: put and get look the
 * store up on every call, while createStore, closeStore, destroy and close pass straight through.
 * Subclasses supply the topic index store, keyless put, the eviction manager and deletion
 * handling.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.internal.Data;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStoreManager;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;

abstract class AbstractMessageStoreHandler implements MessageStoreHandler, AutoCloseable {

    protected final DataStoreManager dataStoreManager;

    AbstractMessageStoreHandler(DataStoreManager dataStoreManager) {
        this.dataStoreManager = dataStoreManager;
    }

    @Override
    public abstract TopicIndexStore topicIndexStore();

    @Override
    public DataStore createStore(String store) {
        return dataStoreManager.createDataStore(store);
    }

    @Override
    public void put(String store, long key, byte[] value) {
        // Looks the store up again on each call, so what happens for a name never created rests on
        // DataStoreManager.
        getStore(store).put(key, value);
    }

    @Override
    public Data get(String store, long key) {
        return getStore(store).get(key);
    }

    @Override
    public DataStore getStore(String store) {
        return dataStoreManager.getDataStore(store);
    }

    @Override
    public void closeStore(String store) {
        dataStoreManager.close(store);
    }

    @Override
    public void close() {
        dataStoreManager.close();
    }

    @Override
    public void destroy(String store) {
        dataStoreManager.destroy(store);
    }
}

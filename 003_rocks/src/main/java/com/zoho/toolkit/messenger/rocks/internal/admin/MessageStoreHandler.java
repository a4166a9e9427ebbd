/*
 * Names the store operations that admin, eviction and deletion code share: creating, reading,
 * writing, closing and destroying a topic's data store, plus access to the topic index store and
 * the eviction manager.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.internal.Data;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;

import java.util.Collection;

public interface MessageStoreHandler {

    TopicIndexStore topicIndexStore();

    DataStore createStore(String store);

    void put(String store, byte[] value);

    void put(String store, long key, byte[] value);

    Data get(String store, long key);

    DataStore getStore(String store);

    EvictionManager getEvictionManager();

    void closeStore(String store);

    void close();

    void destroy(String store);

    void handleDeletion(Collection<String> topic);

}

/*
 * Checks that TopicIndexStore counts from an absent key: two increments give 2. The count survives
 * closing the store and opening a new one with the same pool and name.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TopicIndexStoreTest {

    @Test
    void incrementCountsFromAnAbsentKey(@TempDir Path dir) {
        RocksStorePool pool = new RocksStorePool(dir);
        try {
            TopicIndexStore store = new TopicIndexStore(pool, "index");
            store.increment("t_START");
            store.increment("t_START");
            assertEquals(2, store.getIndex("t_START"));
            store.close();
            // The new store reads the count the closed one wrote, so increments are persisted in
            // the pool.
            assertEquals(2, new TopicIndexStore(pool, "index").getIndex("t_START"));
        } finally {
            pool.close();
        }
    }
}

/*
 * Tests pooled RocksDB caches end to end through a CacheManager, over a RocksStorePool in a JUnit
 * temp folder. One test writes, reads, iterates and removes entries while recording listener
 * events. It then reopens the pool on the same folder to show that the entries persisted and that
 * clear empties them. The other test checks how the manager registers, rejects, closes, destroys
 * and recreates caches, using byte[] keys.
 */
package com.zoho.toolkit.cache.rocks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RocksCacheTest {

    /**
     * JUnit gives each test method a fresh folder, so the two tests never see each other's data,
     * while the reopen inside one test reuses it.
     */
    @TempDir
    Path folder;

    /**
     * Each call wraps the pool in a new bridge; a bridge keeps only the pool and asks it for
     * columns by cache name in its fixed group.
     */
    private static <K, V> RocksPooledCacheOptions<K, V> options(RocksStorePool pool, BinaryMarshaller<K> km, BinaryMarshaller<V> vm) {
        return RocksPooledCacheOptions.<K, V>builder().rocksPoolCacheBridge(new RocksPoolCacheBridge(pool))
                .keyMarshaller(km).valueMarshaller(vm).build();
    }

    private static RocksPooledCacheOptions<String, String> strings(RocksStorePool pool) {
        return options(pool, BinaryMarshaller.stringUTF8Marshaller(), BinaryMarshaller.stringUTF8Marshaller());
    }

    @Test
    void pooledCacheKeepsEntriesFiresListenersAndSurvivesReopen() {
        // The list outlives the first pool and manager, so the reopened cache's clear listener
        // appends to the same record.
        List<String> events = new ArrayList<>();
        try (RocksStorePool pool = new RocksStorePool(folder); CacheManager manager = CacheManager.newInstance()) {
            Cache<String, String> cache = manager.getOrCreateCache("c", name -> strings(pool));
            cache.registerOnEntryAddition(ListenMode.SYNC, (k, v) -> events.add("+" + k + v));
            cache.registerOnEntryRemoval(ListenMode.SYNC, k -> events.add("-" + k));
            cache.registerOnClearEntries(ListenMode.SYNC, () -> events.add("clear"));

            cache.put("a", "1");
            cache.putAll(Map.of("b", "2"));
            cache.put("x", "9");
            assertEquals("1", cache.get("a"));
            // A missing key gives null in its slot instead of shortening the list, so results stay
            // aligned with the requested keys: a gives 1, zz gives null, b gives 2.
            assertEquals(Arrays.asList("1", null, "2"), cache.getAllAsList(List.of("a", "zz", "b")));
            assertTrue(cache.containsKey("b"));
            assertFalse(cache.containsKey("zz"));
            try (CloseableIterator<Entry<String, String>> it = cache.iterator()) {
                List<String> keys = new ArrayList<>();
                it.forEachRemaining(e -> keys.add(e.key() + e.value()));
                // Keys were put in the order a, b, x, which is also their byte order, so this
                // expectation holds whichever of the two the iterator follows.
                assertEquals(List.of("a1", "b2", "x9"), keys);
            }
            cache.removeAll(Set.of("a"));
            assertNull(cache.get("a"));
            // put and putAll each fired one addition event, and removeAll fired one removal event;
            // no clear ran, so no clear event is recorded yet.
            assertEquals(List.of("+a1", "+b2", "+x9", "-a"), events);
        }
        // A fresh manager has no cache named c, so createCache succeeds, and the reopened pool
        // still holds b and x from the first block.
        try (RocksStorePool pool = new RocksStorePool(folder); CacheManager manager = CacheManager.newInstance()) {
            Cache<String, String> cache = manager.createCache("c", strings(pool));
            cache.registerOnClearEntries(ListenMode.SYNC, () -> events.add("clear"));
            assertEquals(Set.of("b", "x"), cache.stream().map(Entry::key).collect(Collectors.toSet()));
            cache.clear();
            assertFalse(cache.containsKey("b"));
            assertEquals("clear", events.get(events.size() - 1));
        }
    }

    @Test
    void managerRegistersClosesAndDestroysCaches() {
        // The manager stays outside try-with-resources because the test closes it explicitly and
        // then checks its closed state.
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            CacheManager manager = CacheManager.newInstance();
            RocksPooledCacheOptions<byte[], String> options = options(pool, BinaryMarshaller.byteArrayMarshaller(), BinaryMarshaller.stringUTF8Marshaller());
            Cache<byte[], String> bytes = manager.createCache("bytes", options);
            // byte[] keys compare by content.
            bytes.put(new byte[] {1}, "one");
            assertEquals("one", bytes.get(new byte[] {1}));
            try (CloseableIterator<Entry<byte[], String>> it = bytes.iterator()) {
                assertArrayEquals(new byte[] {1}, it.next().key());
            }

            // A second createCache under a taken name throws IllegalStateException.
            // getOrCreateCache returns the registered instance without calling the factory, which
            // would fail the test by throwing.
            assertThrows(IllegalStateException.class, () -> manager.createCache("bytes", options));
            assertSame(bytes, manager.getOrCreateCache("bytes", name -> { throw new AssertionError(); }));
            Cache<String, String> other = manager.createCache("other", strings(pool));
            assertEquals(Set.of("bytes", "other"), Set.copyOf(manager.cacheNames()));

            // Closing a cache removes it from the manager, after which getCache throws
            // IllegalArgumentException for that name.
            other.close();
            assertFalse(manager.contains("other"));
            assertThrows(IllegalArgumentException.class, () -> manager.getCache("other"));

            // destroyCache closes the cache and runs the destroy listener from
            // RocksPooledCacheOptions, which drops the pooled column, so the recreated cache
            // starts empty.
            manager.destroyCache("bytes");
            assertTrue(bytes.isClosed());
            Cache<byte[], String> again = manager.createCache("bytes", options);
            assertNull(again.get(new byte[] {1}));

            // Closing the manager closes the caches it still holds, here again, and makes further
            // calls such as cacheNames throw IllegalStateException.
            manager.close();
            assertTrue(again.isClosed());
            assertThrows(IllegalStateException.class, manager::cacheNames);
        }
    }
}

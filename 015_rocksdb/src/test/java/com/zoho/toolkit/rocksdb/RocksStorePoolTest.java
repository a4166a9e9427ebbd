/*
 * Exercises RocksStorePool against a JUnit temporary folder. Most tests write through one pool,
 * close it, and open a second pool on the same folder to check that data, group membership and
 * merge results persist. Others check that a closed column can be requested again, that destroying
 * a column can be repeated, and that a dropped column, or one from a closed pool, throws
 * IllegalStateException.
 */
package com.zoho.toolkit.rocksdb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.UInt64AddOperator;
import org.rocksdb.WriteBatch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RocksStorePoolTest {

    /**
     * Single-byte key shared by every column in these tests.
     */
    private static final byte[] KEY = {7};
    /**
     * The value 1 as eight little-endian bytes, the layout the UInt64AddOperator sums; two merges
     * of ONE read back as {2, 0, 0, 0, 0, 0, 0, 0}.
     */
    private static final byte[] ONE = {1, 0, 0, 0, 0, 0, 0, 0};

    @TempDir
    Path folder;

    /**
     * Requests the counter column with a merge operator added to a copy of the options it is
     * given; both pools call this, so the reopened column merges the same way.
     */
    private static RocksColumn counter(RocksStorePool pool) {
        return pool.requestRocksColumn("counter", "COUNTERS", name -> RocksColumnOptions.builder()
                .columnFamilyCustomizer(cfo -> new ColumnFamilyOptions(cfo).setMergeOperator(new UInt64AddOperator()))
                .build());
    }

    @Test
    void groupedColumnsShareOneBatchAndSurviveReopen() throws Exception {
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            List<RocksColumn> columns = pool.requestRocksColumns(List.of("q", "__q"), "QUEUES");
            RocksStore store = pool.rocksStoreForColumn("q", "QUEUES");
            // Both names of the group resolve to one RocksStore, which lets a single WriteBatch
            // carry puts for both column handles.
            assertSame(store, pool.rocksStoreForColumn("__q", "QUEUES"));
            try (WriteBatch batch = new WriteBatch()) {
                batch.put(columns.get(0).columnHandle(), KEY, ONE);
                batch.put(columns.get(1).columnHandle(), KEY, KEY);
                store.rocksDB().write(columns.get(0).writeOptions(), batch);
            }
            counter(pool).merge(KEY, ONE);
            // Closed explicitly before the try ends, so the try's own close runs a second time and
            // must not throw.
            pool.close();
            assertTrue(columns.get(0).isClosed());
        }
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            assertEquals(Set.of("q", "__q"), Set.copyOf(pool.columnsInGroup("QUEUES")));
            assertArrayEquals(KEY, pool.requestRocksColumn("__q", "QUEUES").get(KEY));
            RocksColumn counter = counter(pool);
            counter.merge(KEY, ONE);
            assertArrayEquals(new byte[] {2, 0, 0, 0, 0, 0, 0, 0}, counter.get(KEY));
        }
    }

    @Test
    void closedColumnIsReopenedAndDestroyIsRepeatable() {
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            RocksColumn column = pool.requestRocksColumn("c", "G");
            column.put(KEY, ONE);
            column.close();
            assertTrue(column.isClosed());
            // Closing a column keeps its data; requesting the name again hands out an open column
            // that still sees the earlier put.
            RocksColumn again = pool.requestRocksColumn("c", "G");
            assertFalse(again.isClosed());
            assertArrayEquals(ONE, again.get(KEY));

            again.destroy();
            // Destroying an already destroyed column twice more must not throw, and the group is
            // then empty.
            pool.destroyColumn("c", "G");
            pool.destroyColumn("c", "G");
            assertTrue(pool.columnsInGroup("G").isEmpty());
            assertNull(pool.requestRocksColumn("c", "G").get(KEY));
        }
    }

    @Test
    void droppedOrClosedColumnThrowsInsteadOfReachingNativeCode() {
        RocksColumn kept;
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            RocksColumn dropped = pool.requestRocksColumn("d", "G");
            kept = pool.requestRocksColumn("k", "G");
            pool.destroyColumn("d", "G");
            assertThrows(IllegalStateException.class, () -> dropped.get(KEY));
        }
        assertThrows(IllegalStateException.class, kept::newIterator);
    }

    @Test
    void groupsKeepTheirOwnColumnOfOneNameOverReopen() {
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            pool.requestRocksColumns(List.of("orders", "__orders"), "QUEUES").get(0).put(KEY, ONE);
            pool.requestRocksColumn("orders", "CACHES").put(KEY, KEY);
        }
        try (RocksStorePool pool = new RocksStorePool(folder)) {
            assertEquals(Set.of("orders", "__orders"), Set.copyOf(pool.columnsInGroup("QUEUES")));
            assertEquals(List.of("orders"), pool.columnsInGroup("CACHES"));
            assertArrayEquals(KEY, pool.requestRocksColumn("orders", "CACHES").get(KEY));
            pool.destroyColumn("orders", "CACHES");
            assertThrows(IllegalStateException.class, () -> pool.requestRocksColumns(List.of("orders"), "CACHES", "QUEUES"));
            // Dropping the CACHES column leaves the QUEUES column of the same name and its value
            // intact.
            assertArrayEquals(ONE, pool.requestRocksColumn("orders", "QUEUES").get(KEY));
        }
    }
}

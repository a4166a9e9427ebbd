package com.zoho.toolkit.rocksdb;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.FlushOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteOptions;

/**
 * One column family of a RocksStore. All operations are unchecked, and throw IllegalStateException
 * once the column is closed. Closing a RocksColumn closes this object only: the store keeps the
 * column family open, and asking the store again gives an open RocksColumn over it.
 */
public class RocksColumn implements AutoCloseable {

    private final RocksStore rocksStore;
    private final String name;
    private final ColumnFamilyHandle columnHandle;
    private volatile boolean closed;

    RocksColumn(RocksStore rocksStore, String name, ColumnFamilyHandle columnHandle) {
        this.rocksStore = rocksStore;
        this.name = name;
        this.columnHandle = columnHandle;
    }

    public ColumnFamilyHandle columnHandle() {
        return columnHandle;
    }

    /**
     * The store's write options, for writes made directly on its RocksDB.
     */
    public WriteOptions writeOptions() {
        return rocksStore.writeOptions();
    }

    /**
     * Returns null when the key is absent.
     */
    public byte[] get(byte[] key) {
        return call(db -> db.get(columnHandle, key));
    }

    /**
     * False means the key is absent; true means it may be present.
     */
    public boolean keyMayExist(byte[] key) {
        return rocksDB().keyMayExist(columnHandle, key, null);
    }

    public void put(byte[] key, byte[] value) {
        run(db -> db.put(columnHandle, writeOptions(), key, value));
    }

    public void merge(byte[] key, byte[] value) {
        run(db -> db.merge(columnHandle, writeOptions(), key, value));
    }

    public void delete(byte[] key) {
        run(db -> db.delete(columnHandle, writeOptions(), key));
    }

    public void singleDelete(byte[] key) {
        run(db -> db.singleDelete(columnHandle, writeOptions(), key));
    }

    /**
     * Deletes the keys from beginKey (included) to endKey (excluded).
     */
    public void deleteRange(byte[] beginKey, byte[] endKey) {
        run(db -> db.deleteRange(columnHandle, writeOptions(), beginKey, endKey));
    }

    /**
     * The caller closes the iterator.
     */
    public RocksIterator newIterator() {
        return rocksDB().newIterator(columnHandle);
    }

    /**
     * Flushes the column's memtable and waits for the flush to end.
     */
    public void flush() {
        run(db -> {
            try (FlushOptions flushOptions = new FlushOptions().setWaitForFlush(true)) {
                db.flush(flushOptions, columnHandle);
            }
        });
    }

    public void compact() {
        run(db -> db.compactRange(columnHandle));
    }

    /**
     * True once this object, its store or its pool closed, or the column was dropped.
     */
    public boolean isClosed() {
        return closed || rocksStore.isClosed() || !rocksStore.holds(name, columnHandle);
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * Drops the column family with its data.
     */
    public void destroy() {
        rocksStore.dropColumn(name, columnHandle);
        closed = true;
    }

    private <R> R call(RocksCall<R> call) {
        try {
            return call.call(rocksDB());
        } catch (RocksDBException e) {
            throw new UncheckedRocksDBException(e);
        }
    }

    /**
     * A closed or dropped column's handle is freed: native code would crash on it.
     */
    private RocksDB rocksDB() {
        if (isClosed()) {
            throw new IllegalStateException("Already closed");
        }
        return rocksStore.rocksDB();
    }

    private void run(RocksAction action) {
        call(db -> {
            action.run(db);
            return null;
        });
    }

    private interface RocksCall<R> {
        R call(RocksDB db) throws RocksDBException;
    }

    private interface RocksAction {
        void run(RocksDB db) throws RocksDBException;
    }
}

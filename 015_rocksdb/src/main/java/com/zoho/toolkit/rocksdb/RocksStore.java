/*
 * Opens or creates a RocksDB in one folder and tracks its column family handles by name. The
 * default column family is set apart as a metadata table that maps column names to group tags. The
 * constructor fills columnHandles and metadataHandle from the descriptors the database was opened
 * with; after that, getOrCreateRocksColumn, dropColumn and close change or free them under the
 * store's lock. RocksColumn calls holds and isClosed before each native call. The options objects
 * the store creates are kept in fields until close frees them.
 */
package com.zoho.toolkit.rocksdb;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.rocksdb.ColumnFamilyDescriptor;
import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.ConfigOptions;
import org.rocksdb.DBOptions;
import org.rocksdb.OptionsUtil;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteOptions;

/**
 * One RocksDB in a folder, whose column families are handed out as RocksColumns. A reopened store
 * loads the options saved with the database, so each column keeps its merge operator. The default
 * column family holds the pool's metadata: column name to group name.
 */
public class RocksStore implements AutoCloseable {

    static {
        // The native library must be loaded before any RocksDB object is built, including the
        // option fields; a static initializer runs before instance initializers.
        RocksDB.loadLibrary();
    }

    private final DBOptions dbOptions = new DBOptions();
    private final WriteOptions writeOptions = new WriteOptions();
    private final List<ColumnFamilyOptions> columnOptions = new ArrayList<>();
    /**
     * A concurrent map, because holds and groupOf read it without the store's lock.
     */
    private final Map<String, ColumnFamilyHandle> columnHandles = new ConcurrentHashMap<>();
    private final ColumnFamilyHandle metadataHandle;
    private final RocksDB rocksDB;
    private volatile boolean closed;

    public RocksStore(Path folder) {
        List<ColumnFamilyDescriptor> descriptors = new ArrayList<>();
        List<ColumnFamilyHandle> handles = new ArrayList<>();
        try {
            Files.createDirectories(folder);
            // A CURRENT file marks an existing database. Loading its latest options file restores
            // a descriptor, with saved options, for every column family, which RocksDB requires
            // when it opens an existing database.
            if (Files.exists(folder.resolve("CURRENT"))) {
                try (ConfigOptions configOptions = new ConfigOptions()) {
                    OptionsUtil.loadLatestOptions(configOptions, folder.toString(), dbOptions, descriptors);
                }
            } else {
                // A new database starts with the default family only.
                descriptors.add(new ColumnFamilyDescriptor(RocksDB.DEFAULT_COLUMN_FAMILY, new ColumnFamilyOptions()));
            }
            rocksDB = RocksDB.open(dbOptions.setCreateIfMissing(true), folder.toString(), descriptors, handles);
        } catch (IOException e) {
            // The constructor failed, so close will never run; the options allocated so far are
            // freed here.
            closeOptions(descriptors);
            throw new UncheckedIOException(e);
        } catch (RocksDBException e) {
            closeOptions(descriptors);
            throw new UncheckedRocksDBException(e);
        }
        ColumnFamilyHandle metadata = null;
        // descriptors and handles line up by index: handle i belongs to descriptor i.
        for (int i = 0; i < descriptors.size(); i++) {
            // The options must stay alive while their column family is open, so they are freed
            // only in close.
            columnOptions.add(descriptors.get(i).getOptions());
            byte[] name = descriptors.get(i).getName();
            // The default family becomes metadataHandle and is never handed out as a column.
            if (Arrays.equals(name, RocksDB.DEFAULT_COLUMN_FAMILY)) {
                metadata = handles.get(i);
            } else {
                columnHandles.put(new String(name, StandardCharsets.UTF_8), handles.get(i));
            }
        }
        metadataHandle = metadata;
    }

    private void closeOptions(List<ColumnFamilyDescriptor> descriptors) {
        descriptors.forEach(descriptor -> descriptor.getOptions().close());
        dbOptions.close();
        writeOptions.close();
    }

    /**
     * The store's RocksDB, for writes that span columns (one WriteBatch over their handles).
     */
    public RocksDB rocksDB() {
        return rocksDB;
    }

    /**
     * Opens the column family, creating it with default options when absent.
     */
    public RocksColumn getOrCreateRocksColumn(String column) {
        return getOrCreateRocksColumn(column, RocksColumnOptions.DEFAULT);
    }

    synchronized RocksColumn getOrCreateRocksColumn(String column, RocksColumnOptions options) {
        ColumnFamilyHandle handle = columnHandles.get(column);
        if (handle == null) {
            // Both objects are kept because the customizer may return a new object instead of the
            // defaults, and each must be freed at close.
            ColumnFamilyOptions defaults = new ColumnFamilyOptions();
            ColumnFamilyOptions customized = options.columnFamilyCustomizer().apply(defaults);
            columnOptions.add(defaults);
            columnOptions.add(customized);
            try {
                handle = rocksDB.createColumnFamily(
                        new ColumnFamilyDescriptor(column.getBytes(StandardCharsets.UTF_8), customized));
            } catch (RocksDBException e) {
                throw new UncheckedRocksDBException(e);
            }
            columnHandles.put(column, handle);
        }
        // Each call returns a new RocksColumn over the shared handle, so closing one leaves the
        // others open.
        return new RocksColumn(this, column, handle);
    }

    boolean holds(String column, ColumnFamilyHandle handle) {
        // Compares by identity: a column dropped and created again under the same name has a new
        // handle, so a RocksColumn still holding the old handle reports itself closed.
        return columnHandles.get(column) == handle;
    }

    /**
     * Drops the column family and its group entry; a column already dropped is left alone.
     */
    synchronized void dropColumn(String column, ColumnFamilyHandle handle) {
        // remove(key, value) succeeds only while the name still maps to this handle, so a second
        // drop or an old handle returns without touching a newer column of that name.
        if (handle == null || !columnHandles.remove(column, handle)) {
            return;
        }
        try {
            rocksDB.dropColumnFamily(handle);
            // Removing the group tag lets the name be created again for any group.
            rocksDB.delete(metadataHandle, writeOptions, column.getBytes(StandardCharsets.UTF_8));
        } catch (RocksDBException e) {
            throw new UncheckedRocksDBException(e);
        } finally {
            // The handle is freed even when the drop fails; it has already left the map, so close
            // will not free it a second time.
            handle.close();
        }
    }

    void dropColumn(String column) {
        dropColumn(column, columnHandles.get(column));
    }

    void assignGroup(String column, String group) {
        try {
            rocksDB.put(metadataHandle, writeOptions, column.getBytes(StandardCharsets.UTF_8),
                    group.getBytes(StandardCharsets.UTF_8));
        } catch (RocksDBException e) {
            throw new UncheckedRocksDBException(e);
        }
    }

    List<String> columnsInGroup(String group) {
        List<String> columns = new ArrayList<>();
        byte[] groupBytes = group.getBytes(StandardCharsets.UTF_8);
        try (RocksIterator iterator = rocksDB.newIterator(metadataHandle)) {
            for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
                // Scans the whole metadata family, so the cost grows with the number of tagged
                // columns.
                if (Arrays.equals(groupBytes, iterator.value())) {
                    columns.add(new String(iterator.key(), StandardCharsets.UTF_8));
                }
            }
        }
        return columns;
    }

    boolean hasColumn(String column, String group) {
        return group.equals(groupOf(column));
    }

    /**
     * The group the column is tagged with, or null when the store holds no such column or no tag.
     */
    String groupOf(String column) {
        try {
            // A name missing from columnHandles gives null even when a tag for it is still stored.
            byte[] group = columnHandles.containsKey(column)
                    ? rocksDB.get(metadataHandle, column.getBytes(StandardCharsets.UTF_8)) : null;
            return group == null ? null : new String(group, StandardCharsets.UTF_8);
        } catch (RocksDBException e) {
            throw new UncheckedRocksDBException(e);
        }
    }

    WriteOptions writeOptions() {
        return writeOptions;
    }

    boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        // Set before anything is freed, so a RocksColumn checking isClosed stops using the
        // handles.
        closed = true;
        // Column handles are closed before the database, as RocksDB requires, and options after
        // it.
        columnHandles.values().forEach(ColumnFamilyHandle::close);
        metadataHandle.close();
        rocksDB.close();
        columnOptions.forEach(ColumnFamilyOptions::close);
        dbOptions.close();
        writeOptions.close();
    }
}

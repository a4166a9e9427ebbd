package com.zoho.toolkit.rocksdb;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.rocksdb.RocksDB;

/**
 * RocksStores in the folders under a base folder, opened when first needed. Columns are tagged by
 * group, and the tag is kept in the store, so it survives a restart. A column is found by its name
 * within its group: groups may use the same column name, each in its own store.
 */
public class RocksStorePool implements AutoCloseable {

    static {
        // Callers build RocksDB objects (a merge operator, say) before the first store opens.
        RocksDB.loadLibrary();
    }

    private final Path baseFolder;
    private final Map<String, RocksStore> rocksStores = new ConcurrentHashMap<>();

    public RocksStorePool(Path baseFolder) {
        this.baseFolder = baseFolder;
        try {
            Files.createDirectories(baseFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public RocksColumn requestRocksColumn(String column, String group) {
        return requestRocksColumns(List.of(column), group).get(0);
    }

    /**
     * The options apply only when the column is created.
     */
    public RocksColumn requestRocksColumn(String column, String group, Function<String, RocksColumnOptions> options) {
        return request(List.of(column), group, null, options).get(0);
    }

    /**
     * Gets or creates the columns, in the order asked, all in one store: the store that already holds
     * one of them in the group, else the store named after the group. Throws IllegalStateException
     * if that store holds one of them for another group.
     */
    public List<RocksColumn> requestRocksColumns(List<String> columns, String group) {
        return requestRocksColumns(columns, group, null);
    }

    /**
     * As above, but new columns go to the named store.
     */
    public List<RocksColumn> requestRocksColumns(List<String> columns, String group, String rocksStoreName) {
        return request(columns, group, rocksStoreName, column -> RocksColumnOptions.DEFAULT);
    }

    private synchronized List<RocksColumn> request(List<String> columns, String group, String rocksStoreName,
                                                   Function<String, RocksColumnOptions> options) {
        RocksStore rocksStore = columns.stream().map(column -> rocksStoreForColumn(column, group))
                .filter(Objects::nonNull).findFirst()
                .orElseGet(() -> rocksStore(rocksStoreName == null ? group : rocksStoreName));
        // A store holds one column of a name, so one that another group owns there is refused, not
        // shared.
        for (String column : columns) {
            String owner = rocksStore.groupOf(column);
            if (owner != null && !owner.equals(group)) {
                throw new IllegalStateException("Column " + column + " belongs to group " + owner);
            }
        }
        List<RocksColumn> rocksColumns = new ArrayList<>();
        for (String column : columns) {
            rocksColumns.add(rocksStore.getOrCreateRocksColumn(column, options.apply(column)));
            rocksStore.assignGroup(column, group);
        }
        return rocksColumns;
    }

    /**
     * Returns null when no store holds the column in the group.
     */
    public synchronized RocksStore rocksStoreForColumn(String column, String group) {
        return rocksStores().filter(rocksStore -> rocksStore.hasColumn(column, group)).findFirst().orElse(null);
    }

    public synchronized Collection<String> columnsInGroup(String group) {
        return rocksStores().flatMap(rocksStore -> rocksStore.columnsInGroup(group).stream())
                .collect(Collectors.toList());
    }

    /**
     * Drops the column if it is in the group; a column already dropped is left alone.
     */
    public synchronized void destroyColumn(String column, String group) {
        RocksStore rocksStore = rocksStoreForColumn(column, group);
        if (rocksStore != null) {
            rocksStore.dropColumn(column);
        }
    }

    private RocksStore rocksStore(String name) {
        return rocksStores.computeIfAbsent(name, storeName -> new RocksStore(baseFolder.resolve(storeName)));
    }

    /**
     * Opens every store folder not yet open.
     */
    private Stream<RocksStore> rocksStores() {
        try (Stream<Path> folders = Files.list(baseFolder)) {
            folders.filter(Files::isDirectory).map(folder -> folder.getFileName().toString()).sorted()
                    .collect(Collectors.toList()).forEach(this::rocksStore);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rocksStores.values().stream();
    }

    @Override
    public synchronized void close() {
        rocksStores.values().forEach(RocksStore::close);
    }
}

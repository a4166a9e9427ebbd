package com.zoho.toolkit.rocksdb;

import org.rocksdb.RocksDBException;

/**
 * Wraps a RocksDBException so that RocksDB calls can be made without checked exceptions.
 */
public class UncheckedRocksDBException extends RuntimeException {

    public UncheckedRocksDBException(RocksDBException cause) {
        super(cause.getMessage(), cause);
    }
}

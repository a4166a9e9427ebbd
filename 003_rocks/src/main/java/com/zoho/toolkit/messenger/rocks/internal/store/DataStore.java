/*
 * Stores a topic's payloads by numeric index, each wrapped in a Data record stamped with its add
 * time. getDeleteByValidityKeys scans from the lowest index and returns the key range of the
 * leading expired entries, which a caller can pass to deleteRange to drop them in one call.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import com.google.protobuf.UnsafeByteOperations;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.rocks.internal.Data;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.nio.ByteBuffer;

import org.rocksdb.RocksIterator;

public class DataStore extends MessageStore<Long, Data> {
    /**
     * Keys are 8-byte big-endian indices, so RocksDB's byte order is the index order that
     * getDeleteByValidityKeys and deleteRange rely on.
     */
    public static final BinaryMarshaller<Long> KEY_MARSHALLER = new BinaryMarshaller<>() {
        @Override
        public byte[] toBytes(Long index) {
            return ByteBuffer.allocate(Long.BYTES).putLong(index).array();
        }

        @Override
        public Long parseBytes(byte[] bytes) {
            return ByteBuffer.wrap(bytes).getLong();
        }
    };

    public DataStore(RocksStorePool rocksStorePool, String store) {
        super(rocksStorePool, store, KEY_MARSHALLER, BinaryMarshaller.protoMarshaller(Data.class), null);
    }

    /**
     * RocksDB's single delete is only defined for a key written once and not overwritten since.
     */
    public void singleDelete(long key) {
        rocksColumn.singleDelete(keyMarshaller.toBytes(key));
    }

    public void deleteRange(byte[] beginKey, byte[] endKey) {
        rocksColumn.deleteRange(beginKey, endKey);
    }

    /**
     * unsafeWrap shares the array rather than copying it, so the caller must not change it after
     * this call.
     */
    public void put(long key, byte[] value) {
        Data data = Data.newBuilder()
                .setActualData(UnsafeByteOperations.unsafeWrap(value))
                .setAddedTime(System.currentTimeMillis()).build();
        super.put(key, data);
    }

    public byte[][] getDeleteByValidityKeys(long validity) {

        try (RocksIterator iterator = getInternalStoreIterator()) {
            byte[] startKey = null;
            byte[] endKey = null;
            // Cutoff time: with now 10000 and validity 3000 it is 7000, so an entry added at 6999
            // is expired and one added at 7000 is not.
            long expired = System.currentTimeMillis() - validity;
            byte[] valueBytes;
            Data value;
            long addedTime;
            byte[] key;

            for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
                valueBytes = iterator.value();

                value = valueMarshaller.parseBytes(valueBytes);

                addedTime = value.getAddedTime();
                key = iterator.key();
                if (expired > addedTime) {
                    if (startKey == null) {
                        startKey = key;
                    }
                    endKey = key;
                } else {
                    // Stops at the first still-valid entry, so only the leading run of expired
                    // entries in index order is returned.
                    break;
                }
            }

            if (startKey != null) {
                // deleteRange excludes its end key, so the end moves one past the last expired
                // index: expired indices 5 to 9 give the keys for 5 and 10.
                long seq = keyMarshaller.parseBytes(endKey);
                // increment SeqNum
                endKey = keyMarshaller.toBytes(seq + 1);
                byte[][] keys = new byte[2][];
                keys[0] = startKey;
                keys[1] = endKey;
                return keys;
            }
        }
        // Null when no entry has expired, including an empty store.
        return null;
    }
}

/*
 * Persists SchedulerEntities records under UTF-8 string keys in one fixed SCHEDULER_ENTITIES
 * column of the MESSAGE_QUEUE group, using MessageStore's operations unchanged and no merge
 * operator.
 */
package com.zoho.toolkit.messenger.rocks.internal.store;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.rocks.internal.SchedulerEntities;
import com.zoho.toolkit.rocksdb.RocksStorePool;

public class EvictionSchedulerEntities extends MessageStore<String, SchedulerEntities> {

    public EvictionSchedulerEntities(RocksStorePool rocksStorePool) {
        super(rocksStorePool, "SCHEDULER_ENTITIES", BinaryMarshaller.stringUTF8Marshaller(),
                BinaryMarshaller.protoMarshaller(SchedulerEntities.class), null);
    }
}

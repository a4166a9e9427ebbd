/*
 * Evicts a topic's messages from its data store, either one key at a time or on a fixed-rate
 * schedule that deletes the key range older than the validity window. Each run asks the store for
 * a start and end key, lets the subclass act on the end key, then deletes the range.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.EvictionSchedulerOptions;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class MessageEvictionPolicy implements EvictionPolicy {

    private static final Logger LOGGER = Logger.getLogger(MessageEvictionPolicy.class.getName());
    protected final DataStore dataStore;
    protected ScheduledFuture<?> scheduledFuture;

    protected MessageEvictionPolicy(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void evict(long key) {
        dataStore.singleDelete(key);
    }

    @Override
    public void autoEvit(ScheduledExecutorService scheduledExecutorService, EvictionSchedulerOptions evictionSchedulerOptions) {
        long validity = evictionSchedulerOptions.validity();
        long interval = evictionSchedulerOptions.interval();
        TimeUnit validityTimeUnit = evictionSchedulerOptions.validityTimeUnit();
        TimeUnit intervalTimeUnit = evictionSchedulerOptions.intervalTimeUnit();
        // The first run starts at once (delay 0) and then repeats every interval; the future is
        // kept so close can cancel it.
        scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(() -> cleanup(dataStore, validity, validityTimeUnit), 0, interval, intervalTimeUnit);
    }

    private void cleanup(DataStore dataStore, long validity, TimeUnit validityTimeUnit) {
        try {
            // Example: a validity of 2 in SECONDS becomes 2000 ms; a value already in milliseconds
            // passes through unchanged.
            long validityInMS = validity;
            if (validityTimeUnit != TimeUnit.MILLISECONDS) {
                validityInMS = validityTimeUnit.toMillis(validity);
            }
            byte[][] result = dataStore.getDeleteByValidityKeys(validityInMS);
            // A null result skips both the callback and the deletion.
            if (result != null) {
                byte[] startKey = result[0];
                byte[] endKey = result[1];
                cleanUpCallback(endKey);
                dataStore.deleteRange(startKey, endKey);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred during auto eviction", e);
        }
    }

    abstract void cleanUpCallback(byte[] endKey);

    @Override
    public void close() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

}

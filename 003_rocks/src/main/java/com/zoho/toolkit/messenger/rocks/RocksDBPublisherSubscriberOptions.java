package com.zoho.toolkit.messenger.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * Settings for RocksDBPublisherSubscriber. The one pool backs both the data store and the admin.
 */
@SuppressWarnings("NullableProblems")
@AutoValue
public abstract class RocksDBPublisherSubscriberOptions {

    /**
     * Required: build() throws IllegalStateException if it was never set.
     */
    abstract RocksStorePool rocksStorePool();

    /**
     * To set a scheduler on which the runnable submitted to the AutoSubscriber will be executed.
     * @return the scheduler on which the runnable need to be executed.
     */
    @Nullable
    abstract Consumer<Runnable> runnableScheduler();

    public static Builder builder() {
        return new AutoValue_RocksDBPublisherSubscriberOptions.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setRocksStorePool(RocksStorePool rocksStorePool);

        /**
         * Optional; may be left unset, in which case runnableScheduler() returns null.
         */
        public abstract Builder setRunnableScheduler(Consumer<Runnable> runnableScheduler);

        public abstract RocksDBPublisherSubscriberOptions build();

    }

}

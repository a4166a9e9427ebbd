/*
 * Immutable publisher/subscriber options with the same shape as the producer/consumer ones: a
 * required RocksStorePool and an optional scheduler that accepts Runnables. Values come only from
 * the nested Builder, whose build() fails unless a pool was set. Equality is checked against any
 * RocksDBPublisherSubscriberOptions through its accessors, with a null scheduler matching only
 * null.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
final class AutoValue_RocksDBPublisherSubscriberOptions extends RocksDBPublisherSubscriberOptions {

  private final RocksStorePool rocksStorePool;

  @Nullable
  private final Consumer<Runnable> runnableScheduler;

  /**
   * Private; build() passes a pool it has already checked, so rocksStorePool is never null here.
   */
  private AutoValue_RocksDBPublisherSubscriberOptions(
      RocksStorePool rocksStorePool,
      @Nullable Consumer<Runnable> runnableScheduler) {
    this.rocksStorePool = rocksStorePool;
    this.runnableScheduler = runnableScheduler;
  }

  @Override
  RocksStorePool rocksStorePool() {
    return rocksStorePool;
  }

  @Override
  @Nullable Consumer<Runnable> runnableScheduler() {
    return runnableScheduler;
  }

  @Override
  public String toString() {
    return "RocksDBPublisherSubscriberOptions{"
         + "rocksStorePool=" + rocksStorePool + ", "
         + "runnableScheduler=" + runnableScheduler
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // instanceof on the base type, so another implementation with equal accessor values compares
    // equal too.
    if (o instanceof RocksDBPublisherSubscriberOptions) {
      RocksDBPublisherSubscriberOptions that = (RocksDBPublisherSubscriberOptions) o;
      return this.rocksStorePool.equals(that.rocksStorePool())
          && (this.runnableScheduler == null ? that.runnableScheduler() == null : this.runnableScheduler.equals(that.runnableScheduler()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= rocksStorePool.hashCode();
    h$ *= 1000003;
    // A null scheduler hashes as 0, mirroring the null handling in equals so that equal values
    // hash the same.
    h$ ^= (runnableScheduler == null) ? 0 : runnableScheduler.hashCode();
    return h$;
  }

  static final class Builder extends RocksDBPublisherSubscriberOptions.Builder {
    @Nullable
    private RocksStorePool rocksStorePool;
    @Nullable
    private Consumer<Runnable> runnableScheduler;
    @Override
    public RocksDBPublisherSubscriberOptions.Builder setRocksStorePool(RocksStorePool rocksStorePool) {
      // Fails at this call rather than at build(), pointing straight at the caller that passed
      // null.
      if (rocksStorePool == null) {
        throw new NullPointerException("Null rocksStorePool");
      }
      this.rocksStorePool = rocksStorePool;
      return this;
    }

    @Override
    public RocksDBPublisherSubscriberOptions.Builder setRunnableScheduler(Consumer<Runnable> runnableScheduler) {
      // Accepts null; the last call wins.
      this.runnableScheduler = runnableScheduler;
      return this;
    }

    @Override
    public RocksDBPublisherSubscriberOptions build() {
      // With the pool unset the message is "Missing required properties: rocksStorePool".
      if (this.rocksStorePool == null) {
        String missing = " rocksStorePool";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksDBPublisherSubscriberOptions(
          this.rocksStorePool,
          this.runnableScheduler);
    }
  }

}

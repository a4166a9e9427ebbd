/*
 * Immutable options pairing a RocksStorePool with an optional scheduler that takes Runnables,
 * built only through the nested Builder. The pool is required and checked both when set and in
 * build(); the scheduler may stay null. equals and hashCode treat a null scheduler as equal only
 * to another null and as contributing 0 to the hash.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
final class AutoValue_RocksDBProducerConsumerOptions extends RocksDBProducerConsumerOptions {

  private final RocksStorePool rocksStorePool;

  /**
   * Null when the builder never set it or was given null.
   */
  @Nullable
  private final Consumer<Runnable> runnableScheduler;

  private AutoValue_RocksDBProducerConsumerOptions(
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
    return "RocksDBProducerConsumerOptions{"
         + "rocksStorePool=" + rocksStorePool + ", "
         + "runnableScheduler=" + runnableScheduler
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RocksDBProducerConsumerOptions) {
      RocksDBProducerConsumerOptions that = (RocksDBProducerConsumerOptions) o;
      // The pool is compared directly because build() guarantees it is non-null; the scheduler
      // needs the null-aware branch.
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
    // A null scheduler adds 0, so the XOR leaves h$ at the product from the previous step.
    h$ ^= (runnableScheduler == null) ? 0 : runnableScheduler.hashCode();
    return h$;
  }

  static final class Builder extends RocksDBProducerConsumerOptions.Builder {
    @Nullable
    private RocksStorePool rocksStorePool;
    @Nullable
    private Consumer<Runnable> runnableScheduler;
    @Override
    public RocksDBProducerConsumerOptions.Builder setRocksStorePool(RocksStorePool rocksStorePool) {
      if (rocksStorePool == null) {
        throw new NullPointerException("Null rocksStorePool");
      }
      this.rocksStorePool = rocksStorePool;
      return this;
    }

    /**
     * No null check: passing null clears an earlier scheduler, leaving the option unset.
     */
    @Override
    public RocksDBProducerConsumerOptions.Builder setRunnableScheduler(Consumer<Runnable> runnableScheduler) {
      this.runnableScheduler = runnableScheduler;
      return this;
    }

    @Override
    public RocksDBProducerConsumerOptions build() {
      // Only the pool is required, so the message can only ever name rocksStorePool.
      if (this.rocksStorePool == null) {
        String missing = " rocksStorePool";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksDBProducerConsumerOptions(
          this.rocksStorePool,
          this.runnableScheduler);
    }
  }

}

/*
 * Immutable options record carrying the key and value marshallers plus the RocksPoolCacheBridge.
 * Instances are made only by the nested Builder, which rejects null in each setter and lists all
 * unset properties when build is called too early. Two instances are equal when all three fields
 * are equal, and the hash mixes the fields in the same order.
 */
package com.zoho.toolkit.cache.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

final class AutoValue_RocksPooledCacheOptions<K, V> extends RocksPooledCacheOptions<K, V> {

  private final BinaryMarshaller<K> keyMarshaller;

  private final BinaryMarshaller<V> valueMarshaller;

  private final RocksPoolCacheBridge rocksPoolCacheBridge;

  /**
   * Private; the only caller is Builder.build, so every field is non-null.
   */
  private AutoValue_RocksPooledCacheOptions(
      BinaryMarshaller<K> keyMarshaller,
      BinaryMarshaller<V> valueMarshaller,
      RocksPoolCacheBridge rocksPoolCacheBridge) {
    this.keyMarshaller = keyMarshaller;
    this.valueMarshaller = valueMarshaller;
    this.rocksPoolCacheBridge = rocksPoolCacheBridge;
  }

  @Override
  public BinaryMarshaller<K> keyMarshaller() {
    return keyMarshaller;
  }

  @Override
  public BinaryMarshaller<V> valueMarshaller() {
    return valueMarshaller;
  }

  @Override
  public RocksPoolCacheBridge rocksPoolCacheBridge() {
    return rocksPoolCacheBridge;
  }

  @Override
  public String toString() {
    return "RocksPooledCacheOptions{"
        + "keyMarshaller=" + keyMarshaller + ", "
        + "valueMarshaller=" + valueMarshaller + ", "
        + "rocksPoolCacheBridge=" + rocksPoolCacheBridge
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any RocksPooledCacheOptions through its accessors, so another
    // implementation with equal fields counts as equal.
    if (o instanceof RocksPooledCacheOptions) {
      RocksPooledCacheOptions<?, ?> that = (RocksPooledCacheOptions<?, ?>) o;
      return this.keyMarshaller.equals(that.keyMarshaller())
          && this.valueMarshaller.equals(that.valueMarshaller())
          && this.rocksPoolCacheBridge.equals(that.rocksPoolCacheBridge());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Field order matters: each step is h = (h * 1000003) ^ hash, so swapping two field hashes
    // generally changes the result; the multiplications wrap on int overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= keyMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= valueMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= rocksPoolCacheBridge.hashCode();
    return h$;
  }

  /**
   * Mutable and unsynchronized; build can be called again and yields a new instance each time.
   */
  static final class Builder<K, V> extends RocksPooledCacheOptions.Builder<K, V> {
    private BinaryMarshaller<K> keyMarshaller;
    private BinaryMarshaller<V> valueMarshaller;
    /**
     * Builder fields stay null until set; a setter called twice keeps the last value.
     */
    private RocksPoolCacheBridge rocksPoolCacheBridge;
    Builder() {
    }
    @Override
    public RocksPooledCacheOptions.Builder<K, V> keyMarshaller(BinaryMarshaller<K> keyMarshaller) {
      if (keyMarshaller == null) {
        throw new NullPointerException("Null keyMarshaller");
      }
      this.keyMarshaller = keyMarshaller;
      // Returns this so setters chain.
      return this;
    }
    @Override
    public RocksPooledCacheOptions.Builder<K, V> valueMarshaller(BinaryMarshaller<V> valueMarshaller) {
      if (valueMarshaller == null) {
        throw new NullPointerException("Null valueMarshaller");
      }
      this.valueMarshaller = valueMarshaller;
      return this;
    }
    @Override
    public RocksPooledCacheOptions.Builder<K, V> rocksPoolCacheBridge(RocksPoolCacheBridge rocksPoolCacheBridge) {
      // Null is refused here rather than being treated as unset.
      if (rocksPoolCacheBridge == null) {
        throw new NullPointerException("Null rocksPoolCacheBridge");
      }
      this.rocksPoolCacheBridge = rocksPoolCacheBridge;
      return this;
    }
    @Override
    public RocksPooledCacheOptions<K, V> build() {
      // With nothing set, the message reads "Missing required properties: keyMarshaller
      // valueMarshaller rocksPoolCacheBridge".
      if (this.keyMarshaller == null
          || this.valueMarshaller == null
          || this.rocksPoolCacheBridge == null) {
        StringBuilder missing = new StringBuilder();
        if (this.keyMarshaller == null) {
          missing.append(" keyMarshaller");
        }
        if (this.valueMarshaller == null) {
          missing.append(" valueMarshaller");
        }
        if (this.rocksPoolCacheBridge == null) {
          missing.append(" rocksPoolCacheBridge");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksPooledCacheOptions<K, V>(
          this.keyMarshaller,
          this.valueMarshaller,
          this.rocksPoolCacheBridge);
    }
  }

}

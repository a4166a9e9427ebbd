/*
 * Immutable options record holding the RocksStore and the key and value marshallers. Values come
 * in through the nested Builder, whose setters reject null at once and whose build refuses to
 * finish until all three are set. equals and hashCode cover exactly those three fields.
 */
package com.zoho.toolkit.cache.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksStore;

final class AutoValue_RocksCacheOptions<K, V> extends RocksCacheOptions<K, V> {

  private final RocksStore rocksStore;

  private final BinaryMarshaller<K> keyMarshaller;

  private final BinaryMarshaller<V> valueMarshaller;

  /**
   * Private: instances come only from Builder.build, after its checks.
   */
  private AutoValue_RocksCacheOptions(
      RocksStore rocksStore,
      BinaryMarshaller<K> keyMarshaller,
      BinaryMarshaller<V> valueMarshaller) {
    this.rocksStore = rocksStore;
    this.keyMarshaller = keyMarshaller;
    this.valueMarshaller = valueMarshaller;
  }

  @Override
  public RocksStore rocksStore() {
    return rocksStore;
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
  public String toString() {
    return "RocksCacheOptions{"
        + "rocksStore=" + rocksStore + ", "
        + "keyMarshaller=" + keyMarshaller + ", "
        + "valueMarshaller=" + valueMarshaller
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any RocksCacheOptions, not just this class, and reads the other object through its
    // accessors.
    if (o instanceof RocksCacheOptions) {
      RocksCacheOptions<?, ?> that = (RocksCacheOptions<?, ?>) o;
      return this.rocksStore.equals(that.rocksStore())
          && this.keyMarshaller.equals(that.keyMarshaller())
          && this.valueMarshaller.equals(that.valueMarshaller());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash, letting
    // int overflow wrap; with a rocksStore hash of 5 the first step gives 1000003 ^ 5 = 1000006.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= rocksStore.hashCode();
    h$ *= 1000003;
    h$ ^= keyMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= valueMarshaller.hashCode();
    return h$;
  }

  static final class Builder<K, V> extends RocksCacheOptions.Builder<K, V> {
    /**
     * Null means not yet set; build checks for it.
     */
    private RocksStore rocksStore;
    private BinaryMarshaller<K> keyMarshaller;
    private BinaryMarshaller<V> valueMarshaller;
    Builder() {
    }
    @Override
    public RocksCacheOptions.Builder<K, V> rocksStore(RocksStore rocksStore) {
      // Fails fast on null, so a bad argument is reported at the setter, not later in build.
      if (rocksStore == null) {
        throw new NullPointerException("Null rocksStore");
      }
      this.rocksStore = rocksStore;
      return this;
    }
    @Override
    public RocksCacheOptions.Builder<K, V> keyMarshaller(BinaryMarshaller<K> keyMarshaller) {
      if (keyMarshaller == null) {
        throw new NullPointerException("Null keyMarshaller");
      }
      this.keyMarshaller = keyMarshaller;
      return this;
    }
    @Override
    public RocksCacheOptions.Builder<K, V> valueMarshaller(BinaryMarshaller<V> valueMarshaller) {
      if (valueMarshaller == null) {
        throw new NullPointerException("Null valueMarshaller");
      }
      this.valueMarshaller = valueMarshaller;
      return this;
    }
    @Override
    public RocksCacheOptions<K, V> build() {
      // Names every missing property, not just the first; with only rocksStore set the message is
      // "Missing required properties: keyMarshaller valueMarshaller".
      if (this.rocksStore == null
          || this.keyMarshaller == null
          || this.valueMarshaller == null) {
        StringBuilder missing = new StringBuilder();
        if (this.rocksStore == null) {
          missing.append(" rocksStore");
        }
        if (this.keyMarshaller == null) {
          missing.append(" keyMarshaller");
        }
        if (this.valueMarshaller == null) {
          missing.append(" valueMarshaller");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksCacheOptions<K, V>(
          this.rocksStore,
          this.keyMarshaller,
          this.valueMarshaller);
    }
  }

}

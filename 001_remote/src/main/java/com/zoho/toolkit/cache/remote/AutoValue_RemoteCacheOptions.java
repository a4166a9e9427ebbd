/*
 * Immutable options for a typed remote cache: required key and value marshallers and an optional
 * gRPC channel, assembled by the nested Builder. build() insists only on the two marshallers, so
 * the channel may stay null and equals and hashCode handle that case. toBuilder() copies the
 * current values into a fresh Builder, letting a caller change one setting and build a new
 * instance while the original stays as it was.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.commons.internal.Nullable;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

final class AutoValue_RemoteCacheOptions<K, V> extends RemoteCacheOptions<K, V> {
  private final BinaryMarshaller<K> keyMarshaller;
  private final BinaryMarshaller<V> valueMarshaller;
  /**
   * Null means no channel was supplied; the accessor returns that null unchanged.
   */
  private final @Nullable GrpcChannel grpcChannel;

  private AutoValue_RemoteCacheOptions(
      BinaryMarshaller<K> keyMarshaller,
      BinaryMarshaller<V> valueMarshaller,
      @Nullable GrpcChannel grpcChannel) {
    this.keyMarshaller = keyMarshaller;
    this.valueMarshaller = valueMarshaller;
    this.grpcChannel = grpcChannel;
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
  public @Nullable GrpcChannel grpcChannel() {
    return grpcChannel;
  }

  @Override
  public String toString() {
    return "RemoteCacheOptions{"
        + "keyMarshaller=" + keyMarshaller + ", "
        + "valueMarshaller=" + valueMarshaller + ", "
        + "grpcChannel=" + grpcChannel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RemoteCacheOptions) {
      RemoteCacheOptions<?, ?> that = (RemoteCacheOptions<?, ?>) o;
      return this.keyMarshaller.equals(that.keyMarshaller())
          && this.valueMarshaller.equals(that.valueMarshaller())
          && (this.grpcChannel == null ? that.grpcChannel() == null : this.grpcChannel.equals(that.grpcChannel()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= keyMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= valueMarshaller.hashCode();
    h$ *= 1000003;
    // A missing channel adds 0, so it still shifts the hash through the multiply above.
    h$ ^= (grpcChannel == null) ? 0 : grpcChannel.hashCode();
    return h$;
  }

  @Override
  public RemoteCacheOptions.Builder<K, V> toBuilder() {
    return new AutoValue_RemoteCacheOptions.Builder<K, V>(this);
  }

  static final class Builder<K, V> extends RemoteCacheOptions.Builder<K, V> {
    private BinaryMarshaller<K> keyMarshaller;
    private BinaryMarshaller<V> valueMarshaller;
    private GrpcChannel grpcChannel;
    /**
     * Starts with every field null; build() fails until both marshallers are set.
     */
    Builder() {
    }
    /**
     * Reads through the accessors, so any RemoteCacheOptions can seed a builder; used by
     * toBuilder().
     */
    Builder(RemoteCacheOptions<K, V> source) {
      this.keyMarshaller = source.keyMarshaller();
      this.valueMarshaller = source.valueMarshaller();
      this.grpcChannel = source.grpcChannel();
    }

    @Override
    public RemoteCacheOptions.Builder<K, V> keyMarshaller(BinaryMarshaller<K> keyMarshaller) {
      if (keyMarshaller == null) {
        throw new NullPointerException("Null keyMarshaller");
      }
      this.keyMarshaller = keyMarshaller;
      return this;
    }

    @Override
    public RemoteCacheOptions.Builder<K, V> valueMarshaller(BinaryMarshaller<V> valueMarshaller) {
      if (valueMarshaller == null) {
        throw new NullPointerException("Null valueMarshaller");
      }
      this.valueMarshaller = valueMarshaller;
      return this;
    }

    @Override
    public RemoteCacheOptions.Builder<K, V> grpcChannel(@Nullable GrpcChannel grpcChannel) {
      this.grpcChannel = grpcChannel;
      return this;
    }

    @Override
    public RemoteCacheOptions<K, V> build() {
      // The channel is left out of this check on purpose of the type, since it is allowed to be
      // null.
      if (this.keyMarshaller == null
          || this.valueMarshaller == null) {
        StringBuilder missing = new StringBuilder();
        if (this.keyMarshaller == null) {
          missing.append(" keyMarshaller");
        }
        if (this.valueMarshaller == null) {
          missing.append(" valueMarshaller");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RemoteCacheOptions<>(
          this.keyMarshaller,
          this.valueMarshaller,
          this.grpcChannel);
    }
  }

}

/*
 * Immutable value holding the three settings a pooled queue needs: a value marshaller, a queue
 * type and a RocksPoolQueueBridge. Callers fill the nested Builder, whose setters reject null, and
 * then call build(). build() checks that all three values are present and hands them to the
 * private constructor. The resulting instance exposes each value through an accessor and compares,
 * hashes and prints by all three.
 */
package com.zoho.toolkit.queue.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.QueueType;

/**
 * Instances are created only by Builder.build(), so every field is non-null, and equals, hashCode
 * and toString dereference the fields without checks.
 */
final class AutoValue_RocksPooledQueueOptions<V> extends RocksPooledQueueOptions<V> {

  private final BinaryMarshaller<V> valueMarshaller;

  private final QueueType queueType;

  private final RocksPoolQueueBridge rocksPoolQueueBridge;

  /**
   * Stores the arguments as given; its only caller, Builder.build(), has already rejected nulls.
   */
  private AutoValue_RocksPooledQueueOptions(
      BinaryMarshaller<V> valueMarshaller,
      QueueType queueType,
      RocksPoolQueueBridge rocksPoolQueueBridge) {
    this.valueMarshaller = valueMarshaller;
    this.queueType = queueType;
    this.rocksPoolQueueBridge = rocksPoolQueueBridge;
  }

  @Override
  public BinaryMarshaller<V> valueMarshaller() {
    return valueMarshaller;
  }

  @Override
  public QueueType queueType() {
    return queueType;
  }

  @Override
  public RocksPoolQueueBridge rocksPoolQueueBridge() {
    return rocksPoolQueueBridge;
  }

  @Override
  public String toString() {
    return "RocksPooledQueueOptions{"
        + "valueMarshaller=" + valueMarshaller + ", "
        + "queueType=" + queueType + ", "
        + "rocksPoolQueueBridge=" + rocksPoolQueueBridge
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any RocksPooledQueueOptions and reads the other side through its accessors, so a
    // different subclass holding equal values still compares equal.
    if (o instanceof RocksPooledQueueOptions) {
      RocksPooledQueueOptions<?> that = (RocksPooledQueueOptions<?>) o;
      return this.valueMarshaller.equals(that.valueMarshaller())
          && this.queueType.equals(that.queueType())
          && this.rocksPoolQueueBridge.equals(that.rocksPoolQueueBridge());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in declaration order, multiplies by 1000003 and then XORs in the field's
    // hash, so order matters: with hashes a, b and c the result is
    // ((((1*1000003)^a)*1000003^b)*1000003)^c, with int overflow wrapping silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= valueMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= queueType.hashCode();
    h$ *= 1000003;
    h$ ^= rocksPoolQueueBridge.hashCode();
    return h$;
  }

  /**
   * Mutable accumulator whose setters may run in any order; calling a setter again overwrites the
   * earlier value, and build() may be called more than once.
   */
  static final class Builder<V> extends RocksPooledQueueOptions.Builder<V> {
    private BinaryMarshaller<V> valueMarshaller;
    private QueueType queueType;
    private RocksPoolQueueBridge rocksPoolQueueBridge;
    Builder() {
    }
    @Override
    public RocksPooledQueueOptions.Builder<V> valueMarshaller(BinaryMarshaller<V> valueMarshaller) {
      // Failing here reports a null at the call that passed it, instead of as a missing property
      // later in build().
      if (valueMarshaller == null) {
        throw new NullPointerException("Null valueMarshaller");
      }
      this.valueMarshaller = valueMarshaller;
      return this;
    }
    @Override
    public RocksPooledQueueOptions.Builder<V> queueType(QueueType queueType) {
      if (queueType == null) {
        throw new NullPointerException("Null queueType");
      }
      this.queueType = queueType;
      return this;
    }
    @Override
    public RocksPooledQueueOptions.Builder<V> rocksPoolQueueBridge(RocksPoolQueueBridge rocksPoolQueueBridge) {
      if (rocksPoolQueueBridge == null) {
        throw new NullPointerException("Null rocksPoolQueueBridge");
      }
      this.rocksPoolQueueBridge = rocksPoolQueueBridge;
      return this;
    }
    @Override
    public RocksPooledQueueOptions<V> build() {
      // Gathers every unset property before throwing: a builder with only queueType set fails with
      // "Missing required properties: valueMarshaller rocksPoolQueueBridge".
      if (this.valueMarshaller == null
          || this.queueType == null
          || this.rocksPoolQueueBridge == null) {
        StringBuilder missing = new StringBuilder();
        if (this.valueMarshaller == null) {
          missing.append(" valueMarshaller");
        }
        if (this.queueType == null) {
          missing.append(" queueType");
        }
        if (this.rocksPoolQueueBridge == null) {
          missing.append(" rocksPoolQueueBridge");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksPooledQueueOptions<V>(
          this.valueMarshaller,
          this.queueType,
          this.rocksPoolQueueBridge);
    }
  }

}

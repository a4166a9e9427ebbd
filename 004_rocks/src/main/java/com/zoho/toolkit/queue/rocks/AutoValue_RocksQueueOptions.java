/*
 * Immutable value holding the settings for a RocksDB-backed queue: a RocksStore, an element
 * marshaller, two functions from a name and the store to a RocksColumn (elementColumnCreator and
 * metaColumnCreator), and a queue type. The nested Builder starts either empty or, via
 * toBuilder(), as a copy of an existing instance. Each setter rejects null, and build() requires
 * all five values before calling the private constructor. Instances compare and hash by all five
 * values.
 */
package com.zoho.toolkit.queue.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.QueueType;
import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStore;

import java.util.function.BiFunction;

final class AutoValue_RocksQueueOptions<E> extends RocksQueueOptions<E> {

  private final RocksStore rocksStore;

  private final BinaryMarshaller<E> valueMarshaller;

  /**
   * Compared with equals like the other fields; for lambdas that is identity, so two options built
   * from separately written but identical lambdas are not equal.
   */
  private final BiFunction<String, RocksStore, RocksColumn> elementColumnCreator;

  private final BiFunction<String, RocksStore, RocksColumn> metaColumnCreator;

  private final QueueType queueType;

  /**
   * Stores the arguments unchecked; the builder's setters and build() guarantee that none is null.
   */
  private AutoValue_RocksQueueOptions(
      RocksStore rocksStore,
      BinaryMarshaller<E> valueMarshaller,
      BiFunction<String, RocksStore, RocksColumn> elementColumnCreator,
      BiFunction<String, RocksStore, RocksColumn> metaColumnCreator,
      QueueType queueType) {
    this.rocksStore = rocksStore;
    this.valueMarshaller = valueMarshaller;
    this.elementColumnCreator = elementColumnCreator;
    this.metaColumnCreator = metaColumnCreator;
    this.queueType = queueType;
  }

  @Override
  public RocksStore rocksStore() {
    return rocksStore;
  }

  @Override
  public BinaryMarshaller<E> valueMarshaller() {
    return valueMarshaller;
  }

  @Override
  public BiFunction<String, RocksStore, RocksColumn> elementColumnCreator() {
    return elementColumnCreator;
  }

  @Override
  public BiFunction<String, RocksStore, RocksColumn> metaColumnCreator() {
    return metaColumnCreator;
  }

  @Override
  public QueueType queueType() {
    return queueType;
  }

  @Override
  public String toString() {
    return "RocksQueueOptions{"
        + "rocksStore=" + rocksStore + ", "
        + "valueMarshaller=" + valueMarshaller + ", "
        + "elementColumnCreator=" + elementColumnCreator + ", "
        + "metaColumnCreator=" + metaColumnCreator + ", "
        + "queueType=" + queueType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so any RocksQueueOptions subclass with equal
    // values matches, and the && chain stops at the first unequal field.
    if (o instanceof RocksQueueOptions) {
      RocksQueueOptions<?> that = (RocksQueueOptions<?>) o;
      return this.rocksStore.equals(that.rocksStore())
          && this.valueMarshaller.equals(that.valueMarshaller())
          && this.elementColumnCreator.equals(that.elementColumnCreator())
          && this.metaColumnCreator.equals(that.metaColumnCreator())
          && this.queueType.equals(that.queueType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the five hashes in declaration order, multiplying by 1000003 before each XOR;
    // reordering the fields changes every hash value, while equality between instances still holds
    // consistently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= rocksStore.hashCode();
    h$ *= 1000003;
    h$ ^= valueMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= elementColumnCreator.hashCode();
    h$ *= 1000003;
    h$ ^= metaColumnCreator.hashCode();
    h$ *= 1000003;
    h$ ^= queueType.hashCode();
    return h$;
  }

  /**
   * Copies all five current values into a new builder, so a caller can change one setting, such as
   * queueType, and build a new options object while this one stays unchanged.
   */
  @Override
  public RocksQueueOptions.Builder<E> toBuilder() {
    return new AutoValue_RocksQueueOptions.Builder<E>(this);
  }

  static final class Builder<E> extends RocksQueueOptions.Builder<E> {
    private RocksStore rocksStore;
    private BinaryMarshaller<E> valueMarshaller;
    private BiFunction<String, RocksStore, RocksColumn> elementColumnCreator;
    private BiFunction<String, RocksStore, RocksColumn> metaColumnCreator;
    private QueueType queueType;
    Builder() {
    }
    /**
     * Reads the source through its accessors without null checks; a null coming from an unusual
     * source would surface only as a missing property when build() runs.
     */
    Builder(RocksQueueOptions<E> source) {
      this.rocksStore = source.rocksStore();
      this.valueMarshaller = source.valueMarshaller();
      this.elementColumnCreator = source.elementColumnCreator();
      this.metaColumnCreator = source.metaColumnCreator();
      this.queueType = source.queueType();
    }
    @Override
    public RocksQueueOptions.Builder<E> rocksStore(RocksStore rocksStore) {
      if (rocksStore == null) {
        throw new NullPointerException("Null rocksStore");
      }
      this.rocksStore = rocksStore;
      return this;
    }
    @Override
    public RocksQueueOptions.Builder<E> valueMarshaller(BinaryMarshaller<E> valueMarshaller) {
      if (valueMarshaller == null) {
        throw new NullPointerException("Null valueMarshaller");
      }
      this.valueMarshaller = valueMarshaller;
      return this;
    }
    @Override
    public RocksQueueOptions.Builder<E> elementColumnCreator(BiFunction<String, RocksStore, RocksColumn> elementColumnCreator) {
      if (elementColumnCreator == null) {
        throw new NullPointerException("Null elementColumnCreator");
      }
      this.elementColumnCreator = elementColumnCreator;
      return this;
    }
    @Override
    public RocksQueueOptions.Builder<E> metaColumnCreator(BiFunction<String, RocksStore, RocksColumn> metaColumnCreator) {
      if (metaColumnCreator == null) {
        throw new NullPointerException("Null metaColumnCreator");
      }
      this.metaColumnCreator = metaColumnCreator;
      return this;
    }
    @Override
    public RocksQueueOptions.Builder<E> queueType(QueueType queueType) {
      if (queueType == null) {
        throw new NullPointerException("Null queueType");
      }
      this.queueType = queueType;
      return this;
    }
    @Override
    public RocksQueueOptions<E> build() {
      // Lists every unset property before failing: with only rocksStore and queueType set, it
      // throws "Missing required properties: valueMarshaller elementColumnCreator
      // metaColumnCreator".
      if (this.rocksStore == null
          || this.valueMarshaller == null
          || this.elementColumnCreator == null
          || this.metaColumnCreator == null
          || this.queueType == null) {
        StringBuilder missing = new StringBuilder();
        if (this.rocksStore == null) {
          missing.append(" rocksStore");
        }
        if (this.valueMarshaller == null) {
          missing.append(" valueMarshaller");
        }
        if (this.elementColumnCreator == null) {
          missing.append(" elementColumnCreator");
        }
        if (this.metaColumnCreator == null) {
          missing.append(" metaColumnCreator");
        }
        if (this.queueType == null) {
          missing.append(" queueType");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksQueueOptions<E>(
          this.rocksStore,
          this.valueMarshaller,
          this.elementColumnCreator,
          this.metaColumnCreator,
          this.queueType);
    }
  }

}

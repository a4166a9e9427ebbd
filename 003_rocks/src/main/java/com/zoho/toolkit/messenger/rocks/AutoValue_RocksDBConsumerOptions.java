/*
 * Immutable consumer options holding a topic collection and a binary marshaller, created only
 * through the nested Builder that RocksDBConsumerOptions.builder() returns with an empty topic
 * list preset. Setters reject null at once, and autoBuild refuses to create the value until both
 * properties are present, so an instance never holds a null field. Equality and hashing both cover
 * the two fields.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collection;

@SuppressWarnings("ALL")
final class AutoValue_RocksDBConsumerOptions<V> extends RocksDBConsumerOptions<V> {

  private final Collection<String> topics;

  private final BinaryMarshaller<V> marshaller;

  /**
   * Private: only autoBuild calls this, after its null checks, which is why equals and hashCode
   * dereference the fields without guarding.
   */
  private AutoValue_RocksDBConsumerOptions(
      Collection<String> topics,
      BinaryMarshaller<V> marshaller) {
    this.topics = topics;
    this.marshaller = marshaller;
  }

  @Override
  public Collection<String> topics() {
    return topics;
  }

  @Override
  public BinaryMarshaller<V> marshaller() {
    return marshaller;
  }

  @Override
  public String toString() {
    return "RocksDBConsumerOptions{"
         + "topics=" + topics + ", "
         + "marshaller=" + marshaller
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any RocksDBConsumerOptions, not only this class, by comparing through its accessors.
    if (o instanceof RocksDBConsumerOptions<?>) {
      RocksDBConsumerOptions<?> that = (RocksDBConsumerOptions<?>) o;
      return this.topics.equals(that.topics())
          && this.marshaller.equals(that.marshaller());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Multiply-then-XOR for each field, so field order affects the result and overflow simply
    // wraps; after the first field h$ is 1000003 ^ topics.hashCode().
    h$ *= 1000003;
    h$ ^= topics.hashCode();
    h$ *= 1000003;
    h$ ^= marshaller.hashCode();
    return h$;
  }

  static final class Builder<V> extends RocksDBConsumerOptions.Builder<V> {
    private Collection<String> topics;
    private BinaryMarshaller<V> marshaller;
    @Override
    public RocksDBConsumerOptions.Builder<V> topics(Collection<String> topics) {
      if (topics == null) {
        throw new NullPointerException("Null topics");
      }
      this.topics = topics;
      return this;
    }

    /**
     * Throws instead of returning null when unset; the abstract builder's topic() and build() read
     * topics through this getter.
     */
    @Override
    Collection<String> topics() {
      if (topics == null) {
        throw new IllegalStateException("Property \"topics\" has not been set");
      }
      return topics;
    }

    @Override
    public RocksDBConsumerOptions.Builder<V> marshaller(BinaryMarshaller<V> marshaller) {
      if (marshaller == null) {
        throw new NullPointerException("Null marshaller");
      }
      this.marshaller = marshaller;
      return this;
    }

    @Override
    BinaryMarshaller<V> marshaller() {
      if (marshaller == null) {
        throw new IllegalStateException("Property \"marshaller\" has not been set");
      }
      return marshaller;
    }

    @Override
    RocksDBConsumerOptions<V> autoBuild() {
      // Collects every missing name before throwing, so with neither property set the message
      // reads "Missing required properties: topics marshaller".
      if (topics == null
          || marshaller == null) {
        StringBuilder missing = new StringBuilder();
        if (topics == null) {
          missing.append(" topics");
        }
        if (marshaller == null) {
          missing.append(" marshaller");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksDBConsumerOptions<>(
          topics,
          marshaller);
    }
  }

}

/*
 * Immutable subscriber options carrying topics, a uID string and a binary marshaller, all three
 * required. The nested Builder rejects null in each setter, and autoBuild throws until every
 * property is present, so the value's fields are never null. Equality and hashing combine the
 * three fields in declaration order, and equals accepts any RocksDBSubscriberOptions through its
 * accessors.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collection;

@SuppressWarnings("ALL")
final class AutoValue_RocksDBSubscriberOptions<V> extends RocksDBSubscriberOptions<V> {

  private final Collection<String> topics;

  private final String uID;

  private final BinaryMarshaller<V> marshaller;

  /**
   * Reached only from autoBuild, which has null-checked every argument.
   */
  private AutoValue_RocksDBSubscriberOptions(
      Collection<String> topics,
      String uID,
      BinaryMarshaller<V> marshaller) {
    this.topics = topics;
    this.uID = uID;
    this.marshaller = marshaller;
  }

  @Override
  public Collection<String> topics() {
    return topics;
  }

  @Override
  public String uID() {
    return uID;
  }

  @Override
  public BinaryMarshaller<V> marshaller() {
    return marshaller;
  }

  @Override
  public String toString() {
    return "RocksDBSubscriberOptions{"
         + "topics=" + topics + ", "
         + "uID=" + uID + ", "
         + "marshaller=" + marshaller
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RocksDBSubscriberOptions<?>) {
      RocksDBSubscriberOptions<?> that = (RocksDBSubscriberOptions<?>) o;
      // Fields are dereferenced unguarded since the constructor's only caller rules out null.
      return this.topics.equals(that.topics())
          && this.uID.equals(that.uID())
          && this.marshaller.equals(that.marshaller());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Three rounds of multiplying by 1000003 then XOR-ing a field hash; reordering the fields
    // would change the resulting hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= topics.hashCode();
    h$ *= 1000003;
    h$ ^= uID.hashCode();
    h$ *= 1000003;
    h$ ^= marshaller.hashCode();
    return h$;
  }

  static final class Builder<V> extends RocksDBSubscriberOptions.Builder<V> {
    private Collection<String> topics;
    private String uID;
    private BinaryMarshaller<V> marshaller;
    @Override
    public RocksDBSubscriberOptions.Builder<V> topics(Collection<String> topics) {
      if (topics == null) {
        throw new NullPointerException("Null topics");
      }
      this.topics = topics;
      return this;
    }

    /**
     * Throws when unset; of the three properties, only topics has a getter on this builder.
     */
    @Override
    Collection<String> topics() {
      if (topics == null) {
        throw new IllegalStateException("Property \"topics\" has not been set");
      }
      return topics;
    }

    /**
     * Null is rejected immediately; an empty string is accepted as is.
     */
    @Override
    public RocksDBSubscriberOptions.Builder<V> uID(String uID) {
      if (uID == null) {
        throw new NullPointerException("Null uID");
      }
      this.uID = uID;
      return this;
    }

    @Override
    public RocksDBSubscriberOptions.Builder<V> marshaller(BinaryMarshaller<V> marshaller) {
      if (marshaller == null) {
        throw new NullPointerException("Null marshaller");
      }
      this.marshaller = marshaller;
      return this;
    }

    @Override
    RocksDBSubscriberOptions<V> autoBuild() {
      // Checks all three before building; the message lists each missing name in field order, e.g.
      // with only topics set it reads "Missing required properties: uID marshaller".
      if (topics == null
          || uID == null
          || marshaller == null) {
        StringBuilder missing = new StringBuilder();
        if (topics == null) {
          missing.append(" topics");
        }
        if (uID == null) {
          missing.append(" uID");
        }
        if (marshaller == null) {
          missing.append(" marshaller");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RocksDBSubscriberOptions<>(
          topics,
          uID,
          marshaller);
    }
  }

}

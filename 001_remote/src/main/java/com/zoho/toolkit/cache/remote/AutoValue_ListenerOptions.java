/*
 * Immutable holder for four listener settings: an endpoints supplier, lookups from a name to a key
 * marshaller and to a value marshaller, and a lookup from a name to a gRPC channel. Instances come
 * only from the nested Builder, whose setters reject null at once and whose build() checks that
 * all four were set. Equality and hashing use the four function objects themselves, so two options
 * match only when their suppliers and functions are equal by their own equals; lambdas do not
 * override equals, so for them that means the same instance.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

final class AutoValue_ListenerOptions extends ListenerOptions {
  private final Supplier<Collection<String>> endpoints;
  private final Function<String, BinaryMarshaller<?>> keyMarshaller;
  private final Function<String, BinaryMarshaller<?>> valueMarshaller;
  private final Function<String, GrpcChannel> channelSupplier;

  /**
   * Private, so the only way in is Builder.build(), which has already ensured no argument is null;
   * that is why equals, hashCode and toString use the fields without null checks.
   */
  private AutoValue_ListenerOptions(
      Supplier<Collection<String>> endpoints,
      Function<String, BinaryMarshaller<?>> keyMarshaller,
      Function<String, BinaryMarshaller<?>> valueMarshaller,
      Function<String, GrpcChannel> channelSupplier) {
    this.endpoints = endpoints;
    this.keyMarshaller = keyMarshaller;
    this.valueMarshaller = valueMarshaller;
    this.channelSupplier = channelSupplier;
  }

  @Override
  public Supplier<Collection<String>> endpoints() {
    return endpoints;
  }

  @Override
  public Function<String, BinaryMarshaller<?>> keyMarshaller() {
    return keyMarshaller;
  }

  @Override
  public Function<String, BinaryMarshaller<?>> valueMarshaller() {
    return valueMarshaller;
  }

  @Override
  public Function<String, GrpcChannel> channelSupplier() {
    return channelSupplier;
  }

  @Override
  public String toString() {
    return "ListenerOptions{"
        + "endpoints=" + endpoints + ", "
        + "keyMarshaller=" + keyMarshaller + ", "
        + "valueMarshaller=" + valueMarshaller + ", "
        + "channelSupplier=" + channelSupplier
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ListenerOptions, not only this class, and reads the other side through its
    // accessors, so another subclass with equal parts also compares equal.
    if (o instanceof ListenerOptions) {
      ListenerOptions that = (ListenerOptions) o;
      return this.endpoints.equals(that.endpoints())
          && this.keyMarshaller.equals(that.keyMarshaller())
          && this.valueMarshaller.equals(that.valueMarshaller())
          && this.channelSupplier.equals(that.channelSupplier());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash, so field order
    // changes the result; int overflow just wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= endpoints.hashCode();
    h$ *= 1000003;
    h$ ^= keyMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= valueMarshaller.hashCode();
    h$ *= 1000003;
    h$ ^= channelSupplier.hashCode();
    return h$;
  }

  /**
   * Setters return this for chaining, and calling one again replaces the value set earlier;
   * nothing is checked as a set until build().
   */
  static final class Builder extends ListenerOptions.Builder {
    private Supplier<Collection<String>> endpoints;
    private Function<String, BinaryMarshaller<?>> keyMarshaller;
    private Function<String, BinaryMarshaller<?>> valueMarshaller;
    private Function<String, GrpcChannel> channelSupplier;
    @Override
    public ListenerOptions.Builder endpoints(Supplier<Collection<String>> endpoints) {
      if (endpoints == null) {
        throw new NullPointerException("Null endpoints");
      }
      this.endpoints = endpoints;
      return this;
    }

    @Override
    public ListenerOptions.Builder keyMarshaller(Function<String, BinaryMarshaller<?>> keyMarshaller) {
      if (keyMarshaller == null) {
        throw new NullPointerException("Null keyMarshaller");
      }
      this.keyMarshaller = keyMarshaller;
      return this;
    }

    @Override
    public ListenerOptions.Builder valueMarshaller(Function<String, BinaryMarshaller<?>> valueMarshaller) {
      if (valueMarshaller == null) {
        throw new NullPointerException("Null valueMarshaller");
      }
      this.valueMarshaller = valueMarshaller;
      return this;
    }

    @Override
    public ListenerOptions.Builder channelSupplier(Function<String, GrpcChannel> channelSupplier) {
      if (channelSupplier == null) {
        throw new NullPointerException("Null channelSupplier");
      }
      this.channelSupplier = channelSupplier;
      return this;
    }

    @Override
    public ListenerOptions build() {
      // Every missing name is collected before throwing, each with a leading space; for example,
      // with only endpoints and channelSupplier set the message reads "Missing required
      // properties: keyMarshaller valueMarshaller".
      if (this.endpoints == null
          || this.keyMarshaller == null
          || this.valueMarshaller == null
          || this.channelSupplier == null) {
        StringBuilder missing = new StringBuilder();
        if (this.endpoints == null) {
          missing.append(" endpoints");
        }
        if (this.keyMarshaller == null) {
          missing.append(" keyMarshaller");
        }
        if (this.valueMarshaller == null) {
          missing.append(" valueMarshaller");
        }
        if (this.channelSupplier == null) {
          missing.append(" channelSupplier");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ListenerOptions(
          this.endpoints,
          this.keyMarshaller,
          this.valueMarshaller,
          this.channelSupplier);
    }
  }

}

/*
 * Immutable value implementation of InProcessChannelConfig: the interceptor lists, per-key
 * interceptors, optional Config, builder customizer and the name of an in-process channel. The
 * nested Builder collects values, and build() throws if any of the five required properties is
 * missing before calling the private constructor. toBuilder copies an instance back into a
 * Builder. equals and hashCode use all six properties.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.zoho.toolkit.conf.Config;

import io.grpc.ClientInterceptor;
import io.grpc.ManagedChannelBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

final class AutoValue_InProcessChannelConfig extends InProcessChannelConfig {

  private final List<ChannelEventInterceptor> channelEventInterceptors;

  private final List<ClientInterceptor> globalClientInterceptors;

  private final Map<String, List<ClientInterceptor>> serviceVsInterceptors;

  /**
   * Never null when built through the Builder, which defaults it to empty and maps a null argument
   * to empty.
   */
  private final Optional<Config> config;

  private final Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer;

  /**
   * Required and non-null once built; it replaces the host and port of the network config.
   */
  private final String name;

  /**
   * Does no validation and relies on Builder.build(). Collections are stored as passed, not
   * copied.
   */
  private AutoValue_InProcessChannelConfig(
      List<ChannelEventInterceptor> channelEventInterceptors,
      List<ClientInterceptor> globalClientInterceptors,
      Map<String, List<ClientInterceptor>> serviceVsInterceptors,
      Optional<Config> config,
      Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer,
      String name) {
    this.channelEventInterceptors = channelEventInterceptors;
    this.globalClientInterceptors = globalClientInterceptors;
    this.serviceVsInterceptors = serviceVsInterceptors;
    this.config = config;
    this.channelBuilderCustomizer = channelBuilderCustomizer;
    this.name = name;
  }

  @Override
  public List<ChannelEventInterceptor> channelEventInterceptors() {
    return channelEventInterceptors;
  }

  @Override
  public List<ClientInterceptor> globalClientInterceptors() {
    return globalClientInterceptors;
  }

  @Override
  public Map<String, List<ClientInterceptor>> serviceVsInterceptors() {
    return serviceVsInterceptors;
  }

  @Override
  public Optional<Config> config() {
    return config;
  }

  @Override
  public Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer() {
    return channelBuilderCustomizer;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any InProcessChannelConfig, reading the other side through its accessors, so
    // equality does not depend on the concrete class.
    if (o instanceof InProcessChannelConfig) {
      InProcessChannelConfig that = (InProcessChannelConfig) o;
      return this.channelEventInterceptors.equals(that.channelEventInterceptors())
          && this.globalClientInterceptors.equals(that.globalClientInterceptors())
          && this.serviceVsInterceptors.equals(that.serviceVsInterceptors())
          && this.config.equals(that.config())
          && this.channelBuilderCustomizer.equals(that.channelBuilderCustomizer())
          && this.name.equals(that.name());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs each property's hash in declaration order, so a change to any
    // property usually changes the hash. For example, an empty channelEventInterceptors list (hash
    // 1) makes the first step 1000003 ^ 1 = 1000002.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.channelEventInterceptors.hashCode();
    h$ *= 1000003;
    h$ ^= this.globalClientInterceptors.hashCode();
    h$ *= 1000003;
    h$ ^= this.serviceVsInterceptors.hashCode();
    h$ *= 1000003;
    h$ ^= this.config.hashCode();
    h$ *= 1000003;
    h$ ^= this.channelBuilderCustomizer.hashCode();
    h$ *= 1000003;
    h$ ^= this.name.hashCode();
    return h$;
  }

  @Override
  public InProcessChannelConfig.Builder toBuilder() {
    return new AutoValue_InProcessChannelConfig.Builder(this);
  }

  /**
   * Every required property is a reference, so a null check alone tells whether it was set and no
   * extra flag is needed.
   */
  static final class Builder extends InProcessChannelConfig.Builder {
    private List<ChannelEventInterceptor> channelEventInterceptors;
    private List<ClientInterceptor> globalClientInterceptors;
    private Map<String, List<ClientInterceptor>> serviceVsInterceptors;
    private Optional<Config> config = Optional.empty();
    private Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer;
    private String name;

    Builder() {
    }

    /**
     * Copies all six values from an existing config so a caller can change a few of them and build
     * again.
     */
    Builder(InProcessChannelConfig source) {
      this.channelEventInterceptors = source.channelEventInterceptors();
      this.globalClientInterceptors = source.globalClientInterceptors();
      this.serviceVsInterceptors = source.serviceVsInterceptors();
      this.config = source.config();
      this.channelBuilderCustomizer = source.channelBuilderCustomizer();
      this.name = source.name();
    }

    @Override
    public InProcessChannelConfig.Builder channelEventInterceptors(List<ChannelEventInterceptor> channelEventInterceptors) {
      // Rejects null at once with an exception naming the property, so build() only ever sees
      // deliberate values.
      if (channelEventInterceptors == null) {
        throw new NullPointerException("Null channelEventInterceptors");
      }
      this.channelEventInterceptors = channelEventInterceptors;
      return this;
    }

    @Override
    public List<ChannelEventInterceptor> channelEventInterceptors() {
      // Throws IllegalStateException while the property is unset rather than returning null.
      if (channelEventInterceptors == null) {
        throw new IllegalStateException("Property \"channelEventInterceptors\" has not been set");
      }
      return channelEventInterceptors;
    }

    @Override
    public InProcessChannelConfig.Builder globalClientInterceptors(List<ClientInterceptor> globalClientInterceptors) {
      if (globalClientInterceptors == null) {
        throw new NullPointerException("Null globalClientInterceptors");
      }
      this.globalClientInterceptors = globalClientInterceptors;
      return this;
    }

    @Override
    public List<ClientInterceptor> globalClientInterceptors() {
      if (globalClientInterceptors == null) {
        throw new IllegalStateException("Property \"globalClientInterceptors\" has not been set");
      }
      return globalClientInterceptors;
    }

    @Override
    public InProcessChannelConfig.Builder serviceVsInterceptors(Map<String, List<ClientInterceptor>> serviceVsInterceptors) {
      if (serviceVsInterceptors == null) {
        throw new NullPointerException("Null serviceVsInterceptors");
      }
      this.serviceVsInterceptors = serviceVsInterceptors;
      return this;
    }

    @Override
    public Map<String, List<ClientInterceptor>> serviceVsInterceptors() {
      if (serviceVsInterceptors == null) {
        throw new IllegalStateException("Property \"serviceVsInterceptors\" has not been set");
      }
      return serviceVsInterceptors;
    }

    /**
     * Protected, so only subclasses or code in this package can set the Config. Null is stored as
     * Optional.empty().
     */
    @Override
    protected InProcessChannelConfig.Builder config(@Nullable Config config) {
      this.config = Optional.ofNullable(config);
      return this;
    }

    @Override
    public Optional<Config> config() {
      // Never throws, because the field starts as Optional.empty().
      return this.config;
    }

    @Override
    public InProcessChannelConfig.Builder channelBuilderCustomizer(Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer) {
      if (channelBuilderCustomizer == null) {
        throw new NullPointerException("Null channelBuilderCustomizer");
      }
      this.channelBuilderCustomizer = channelBuilderCustomizer;
      return this;
    }

    @Override
    public Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer() {
      if (channelBuilderCustomizer == null) {
        throw new IllegalStateException("Property \"channelBuilderCustomizer\" has not been set");
      }
      return channelBuilderCustomizer;
    }

    /**
     * Any non-null string is accepted.
     */
    @Override
    public InProcessChannelConfig.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public InProcessChannelConfig build() {
      // Fails when any required reference is null and lists each missing one in field order. For
      // example, a builder with only name unset throws "Missing required properties: name".
      if (this.channelEventInterceptors == null
          || this.globalClientInterceptors == null
          || this.serviceVsInterceptors == null
          || this.channelBuilderCustomizer == null
          || this.name == null) {
        StringBuilder missing = new StringBuilder();
        if (this.channelEventInterceptors == null) {
          missing.append(" channelEventInterceptors");
        }
        if (this.globalClientInterceptors == null) {
          missing.append(" globalClientInterceptors");
        }
        if (this.serviceVsInterceptors == null) {
          missing.append(" serviceVsInterceptors");
        }
        if (this.channelBuilderCustomizer == null) {
          missing.append(" channelBuilderCustomizer");
        }
        if (this.name == null) {
          missing.append(" name");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // config is passed through as stored, empty if it was never set.
      return new AutoValue_InProcessChannelConfig(
          this.channelEventInterceptors,
          this.globalClientInterceptors,
          this.serviceVsInterceptors,
          this.config,
          this.channelBuilderCustomizer,
          this.name);
    }
  }

}

/*
 * Immutable value implementation of GrpcChannelConfig, holding what is needed to build a channel
 * to hostAddress:port. That covers channel event interceptors, global and per-key client
 * interceptors, an optional Config, a customizer for the ManagedChannelBuilder, and optional key
 * and trust credentials. Instances come from the nested Builder: build() checks the required
 * properties and passes them to the private constructor, and toBuilder copies an instance back
 * into a Builder for changes. equals and hashCode use all nine properties, including the
 * customizer Consumer. A lambda usually compares by identity, so configs built with separate
 * lambda instances are not equal.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import io.grpc.ClientInterceptor;
import io.grpc.ManagedChannelBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

final class AutoValue_GrpcChannelConfig extends GrpcChannelConfig {

  private final List<ChannelEventInterceptor> channelEventInterceptors;

  private final List<ClientInterceptor> globalClientInterceptors;

  /**
   * A map from a String key to the interceptor list for that key, held separately from the global
   * list.
   */
  private final Map<String, List<ClientInterceptor>> serviceVsInterceptors;

  /**
   * Never null when built through the Builder, which defaults it to Optional.empty() and turns a
   * null argument into empty.
   */
  private final Optional<Config> config;

  private final Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer;

  private final String hostAddress;

  private final int port;

  /**
   * Like config, an absent credential is Optional.empty() rather than null.
   */
  private final Optional<KeyCredential> keyCredential;

  private final Optional<TrustCredential> trustCredential;

  /**
   * Performs no checks itself and relies on Builder.build() having rejected missing values. Lists
   * and maps are stored as passed, so later changes the caller makes to those collections show
   * through this instance.
   */
  private AutoValue_GrpcChannelConfig(
      List<ChannelEventInterceptor> channelEventInterceptors,
      List<ClientInterceptor> globalClientInterceptors,
      Map<String, List<ClientInterceptor>> serviceVsInterceptors,
      Optional<Config> config,
      Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer,
      String hostAddress,
      int port,
      Optional<KeyCredential> keyCredential,
      Optional<TrustCredential> trustCredential) {
    this.channelEventInterceptors = channelEventInterceptors;
    this.globalClientInterceptors = globalClientInterceptors;
    this.serviceVsInterceptors = serviceVsInterceptors;
    this.config = config;
    this.channelBuilderCustomizer = channelBuilderCustomizer;
    this.hostAddress = hostAddress;
    this.port = port;
    this.keyCredential = keyCredential;
    this.trustCredential = trustCredential;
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
  public String hostAddress() {
    return hostAddress;
  }

  @Override
  public int port() {
    return port;
  }

  @Override
  public Optional<KeyCredential> keyCredential() {
    return keyCredential;
  }

  @Override
  public Optional<TrustCredential> trustCredential() {
    return trustCredential;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any GrpcChannelConfig, not only this class, and reads the other side through its
    // accessors.
    if (o instanceof GrpcChannelConfig) {
      GrpcChannelConfig that = (GrpcChannelConfig) o;
      return this.channelEventInterceptors.equals(that.channelEventInterceptors())
          && this.globalClientInterceptors.equals(that.globalClientInterceptors())
          && this.serviceVsInterceptors.equals(that.serviceVsInterceptors())
          && this.config.equals(that.config())
          && this.channelBuilderCustomizer.equals(that.channelBuilderCustomizer())
          && this.hostAddress.equals(that.hostAddress())
          && this.port == that.port()
          && this.keyCredential.equals(that.keyCredential())
          && this.trustCredential.equals(that.trustCredential());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each property in declaration order, multiplies by 1000003 and then XORs
    // in the property's hash; port is XORed in as the raw int. For example, an empty
    // channelEventInterceptors list (hash 1) gives 1000003 ^ 1 = 1000002 after the first step.
    // Overflow wraps silently, which only further mixes the bits.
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
    h$ ^= this.hostAddress.hashCode();
    h$ *= 1000003;
    h$ ^= this.port;
    h$ *= 1000003;
    h$ ^= this.keyCredential.hashCode();
    h$ *= 1000003;
    h$ ^= this.trustCredential.hashCode();
    return h$;
  }

  @Override
  public GrpcChannelConfig.Builder toBuilder() {
    return new AutoValue_GrpcChannelConfig.Builder(this);
  }

  /**
   * Starts with null references and empty Optionals. A reference property counts as set once it is
   * non-null, but port needs the set$0 flag because an int field cannot be left unset.
   */
  static final class Builder extends GrpcChannelConfig.Builder {
    private List<ChannelEventInterceptor> channelEventInterceptors;
    private List<ClientInterceptor> globalClientInterceptors;
    private Map<String, List<ClientInterceptor>> serviceVsInterceptors;
    private Optional<Config> config = Optional.empty();
    private Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer;
    private String hostAddress;
    private int port;
    private Optional<KeyCredential> keyCredential = Optional.empty();
    private Optional<TrustCredential> trustCredential = Optional.empty();
    /**
     * Bit 0 records whether port has been assigned, since the default 0 cannot be told apart from
     * an explicit 0.
     */
    private byte set$0;

    Builder() {
    }

    Builder(GrpcChannelConfig source) {
      this.channelEventInterceptors = source.channelEventInterceptors();
      this.globalClientInterceptors = source.globalClientInterceptors();
      this.serviceVsInterceptors = source.serviceVsInterceptors();
      this.config = source.config();
      this.channelBuilderCustomizer = source.channelBuilderCustomizer();
      this.hostAddress = source.hostAddress();
      this.port = source.port();
      this.keyCredential = source.keyCredential();
      this.trustCredential = source.trustCredential();
      // A source instance always has a port, so the copy marks it as set.
      set$0 = 1;
    }

    @Override
    public GrpcChannelConfig.Builder channelEventInterceptors(List<ChannelEventInterceptor> channelEventInterceptors) {
      // Required properties reject null at once with a NullPointerException that names the
      // property, so an invalid value never reaches build().
      if (channelEventInterceptors == null) {
        throw new NullPointerException("Null channelEventInterceptors");
      }
      this.channelEventInterceptors = channelEventInterceptors;
      return this;
    }

    @Override
    public List<ChannelEventInterceptor> channelEventInterceptors() {
      // Reading an unset required property throws instead of returning null. Code that inspects
      // the builder before build() must set the property first.
      if (channelEventInterceptors == null) {
        throw new IllegalStateException("Property \"channelEventInterceptors\" has not been set");
      }
      return channelEventInterceptors;
    }

    @Override
    public GrpcChannelConfig.Builder globalClientInterceptors(List<ClientInterceptor> globalClientInterceptors) {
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
    public GrpcChannelConfig.Builder serviceVsInterceptors(Map<String, List<ClientInterceptor>> serviceVsInterceptors) {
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
     * Protected, so only subclasses or code in this package can set the Config. Passing null
     * clears it to empty.
     */
    @Override
    protected GrpcChannelConfig.Builder config(@Nullable Config config) {
      this.config = Optional.ofNullable(config);
      return this;
    }

    /**
     * Never throws, because the field starts as Optional.empty().
     */
    @Override
    public Optional<Config> config() {
      return this.config;
    }

    @Override
    public GrpcChannelConfig.Builder channelBuilderCustomizer(Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer) {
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

    @Override
    public GrpcChannelConfig.Builder hostAddress(String hostAddress) {
      if (hostAddress == null) {
        throw new NullPointerException("Null hostAddress");
      }
      this.hostAddress = hostAddress;
      return this;
    }

    /**
     * Accepts any int, including 0 and negative values; the flag only records that a value was
     * given.
     */
    @Override
    public GrpcChannelConfig.Builder port(int port) {
      this.port = port;
      set$0 |= (byte) 1;
      return this;
    }

    /**
     * Passing null clears a credential previously set.
     */
    @Override
    public GrpcChannelConfig.Builder keyCredential(@Nullable KeyCredential keyCredential) {
      this.keyCredential = Optional.ofNullable(keyCredential);
      return this;
    }

    @Override
    public GrpcChannelConfig.Builder trustCredential(@Nullable TrustCredential trustCredential) {
      this.trustCredential = Optional.ofNullable(trustCredential);
      return this;
    }

    @Override
    public GrpcChannelConfig build() {
      // Fails if any of the five required references is null or port was never set. The message
      // lists every missing property in field order; for example, with only hostAddress and port
      // missing it reads "Missing required properties: hostAddress port".
      if (set$0 != 1
          || this.channelEventInterceptors == null
          || this.globalClientInterceptors == null
          || this.serviceVsInterceptors == null
          || this.channelBuilderCustomizer == null
          || this.hostAddress == null) {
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
        if (this.hostAddress == null) {
          missing.append(" hostAddress");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" port");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Optional properties go in as they stand, empty if they were never set.
      return new AutoValue_GrpcChannelConfig(
          this.channelEventInterceptors,
          this.globalClientInterceptors,
          this.serviceVsInterceptors,
          this.config,
          this.channelBuilderCustomizer,
          this.hostAddress,
          this.port,
          this.keyCredential,
          this.trustCredential);
    }
  }

}

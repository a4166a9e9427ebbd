/*
 * Holds an immutable set of gRPC server settings: bound services, global and per-service
 * interceptors, server event interceptors, an optional Config, a ServerBuilder customizer, a port
 * and optional key and trust credentials. The nested Builder gathers these values through setters
 * that reject null for required properties. Its autoBuild checks that every required property is
 * present before it calls the private constructor, so a built instance never holds a null field.
 * toBuilder goes the other way, seeding a new Builder from an existing config so callers can
 * change a few values and build again. Equality and hashing cover all nine properties.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import io.grpc.BindableService;
import io.grpc.ServerBuilder;
import io.grpc.ServerInterceptor;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Fields are fixed at construction. Lists, map and customizer are kept by reference exactly as the
 * builder received them, so later changes a caller makes to those objects show through the
 * accessors.
 */
final class AutoValue_GrpcServerConfig extends GrpcServerConfig {

  private final List<BindableService> bindableServices;

  private final List<ServerInterceptor> globalServerInterceptors;

  /**
   * Keyed by whatever strings the caller supplies; nothing here ties the keys to the entries of
   * bindableServices.
   */
  private final Map<String, List<ServerInterceptor>> serviceVsInterceptors;

  private final List<ServerEventInterceptor> serverEventInterceptors;

  /**
   * Empty when the builder never received a Config, or received null.
   */
  private final Optional<Config> config;

  private final Consumer<ServerBuilder<?>> serverBuilderCustomizer;

  private final int port;

  /**
   * Empty unless a non-null KeyCredential was passed to the builder; trustCredential below follows
   * the same rule.
   */
  private final Optional<KeyCredential> keyCredential;

  private final Optional<TrustCredential> trustCredential;

  /**
   * Private and does no checking, because autoBuild is its only caller and has already rejected
   * missing values.
   */
  private AutoValue_GrpcServerConfig(
      List<BindableService> bindableServices,
      List<ServerInterceptor> globalServerInterceptors,
      Map<String, List<ServerInterceptor>> serviceVsInterceptors,
      List<ServerEventInterceptor> serverEventInterceptors,
      Optional<Config> config,
      Consumer<ServerBuilder<?>> serverBuilderCustomizer,
      int port,
      Optional<KeyCredential> keyCredential,
      Optional<TrustCredential> trustCredential) {
    this.bindableServices = bindableServices;
    this.globalServerInterceptors = globalServerInterceptors;
    this.serviceVsInterceptors = serviceVsInterceptors;
    this.serverEventInterceptors = serverEventInterceptors;
    this.config = config;
    this.serverBuilderCustomizer = serverBuilderCustomizer;
    this.port = port;
    this.keyCredential = keyCredential;
    this.trustCredential = trustCredential;
  }

  @Override
  public List<BindableService> bindableServices() {
    return bindableServices;
  }

  @Override
  public List<ServerInterceptor> globalServerInterceptors() {
    return globalServerInterceptors;
  }

  @Override
  public Map<String, List<ServerInterceptor>> serviceVsInterceptors() {
    return serviceVsInterceptors;
  }

  @Override
  public List<ServerEventInterceptor> serverEventInterceptors() {
    return serverEventInterceptors;
  }

  @Override
  public Optional<Config> config() {
    return config;
  }

  @Override
  public Consumer<ServerBuilder<?>> serverBuilderCustomizer() {
    return serverBuilderCustomizer;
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

  /**
   * Compares against any GrpcServerConfig through its accessors, not only this class, and returns
   * false for null or other types. The customizer is compared with equals, so two configs built
   * from separate lambda instances differ even when the lambdas do the same thing, since lambdas
   * keep Object identity equality.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GrpcServerConfig) {
      GrpcServerConfig that = (GrpcServerConfig) o;
      return this.bindableServices.equals(that.bindableServices())
          && this.globalServerInterceptors.equals(that.globalServerInterceptors())
          && this.serviceVsInterceptors.equals(that.serviceVsInterceptors())
          && this.serverEventInterceptors.equals(that.serverEventInterceptors())
          && this.config.equals(that.config())
          && this.serverBuilderCustomizer.equals(that.serverBuilderCustomizer())
          && this.port == that.port()
          && this.keyCredential.equals(that.keyCredential())
          && this.trustCredential.equals(that.trustCredential());
    }
    return false;
  }

  /**
   * Folds each property into h$ by multiplying by 1000003 and XOR-ing in the property's hash, in
   * the same order equals checks them. For one step, starting from 1 with a first hash of 5 gives
   * 1000003 ^ 5 = 1000006. Overflow simply wraps around.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.bindableServices.hashCode();
    h$ *= 1000003;
    h$ ^= this.globalServerInterceptors.hashCode();
    h$ *= 1000003;
    h$ ^= this.serviceVsInterceptors.hashCode();
    h$ *= 1000003;
    h$ ^= this.serverEventInterceptors.hashCode();
    h$ *= 1000003;
    h$ ^= this.config.hashCode();
    h$ *= 1000003;
    h$ ^= this.serverBuilderCustomizer.hashCode();
    h$ *= 1000003;
    // The int port is XOR-ed in directly; this equals what Integer.hashCode would give.
    h$ ^= this.port;
    h$ *= 1000003;
    h$ ^= this.keyCredential.hashCode();
    h$ *= 1000003;
    h$ ^= this.trustCredential.hashCode();
    return h$;
  }

  /**
   * Returns a fresh builder preloaded with every current value, including port, so build succeeds
   * without setting anything again.
   */
  @Override
  public GrpcServerConfig.Builder toBuilder() {
    return new AutoValue_GrpcServerConfig.Builder(this);
  }

  /**
   * Mutable and unsynchronized. Each required reference property stays null until set, which is
   * how both the getters and autoBuild detect missing values.
   */
  static final class Builder extends GrpcServerConfig.Builder {
    private List<BindableService> bindableServices;
    private List<ServerInterceptor> globalServerInterceptors;
    private Map<String, List<ServerInterceptor>> serviceVsInterceptors;
    private List<ServerEventInterceptor> serverEventInterceptors;
    /**
     * Optional properties start empty, so they can never be reported missing at build time.
     */
    private Optional<Config> config = Optional.empty();
    private Consumer<ServerBuilder<?>> serverBuilderCustomizer;
    private int port;
    private Optional<KeyCredential> keyCredential = Optional.empty();
    private Optional<TrustCredential> trustCredential = Optional.empty();
    /**
     * Bit 0 records whether port was assigned. An int cannot be null, and without this flag an
     * explicit 0 could not be told apart from "never set".
     */
    private byte set$0;

    Builder() {
    }

    Builder(GrpcServerConfig source) {
      this.bindableServices = source.bindableServices();
      this.globalServerInterceptors = source.globalServerInterceptors();
      this.serviceVsInterceptors = source.serviceVsInterceptors();
      this.serverEventInterceptors = source.serverEventInterceptors();
      this.config = source.config();
      this.serverBuilderCustomizer = source.serverBuilderCustomizer();
      this.port = source.port();
      this.keyCredential = source.keyCredential();
      this.trustCredential = source.trustCredential();
      // The source already carries a port, so the flag is marked set directly.
      set$0 = (byte) 1;
    }

    @Override
    public GrpcServerConfig.Builder bindableServices(List<BindableService> bindableServices) {
      if (bindableServices == null) {
        throw new NullPointerException("Null bindableServices");
      }
      this.bindableServices = bindableServices;
      return this;
    }

    /**
     * Lets code read a value mid-build, but throws instead of returning null while the property is
     * still unset.
     */
    @Override
    public List<BindableService> bindableServices() {
      if (bindableServices == null) {
        throw new IllegalStateException("Property \"bindableServices\" has not been set");
      }
      return bindableServices;
    }

    @Override
    public GrpcServerConfig.Builder globalServerInterceptors(
        List<ServerInterceptor> globalServerInterceptors) {
      if (globalServerInterceptors == null) {
        throw new NullPointerException("Null globalServerInterceptors");
      }
      this.globalServerInterceptors = globalServerInterceptors;
      return this;
    }

    @Override
    public List<ServerInterceptor> globalServerInterceptors() {
      if (globalServerInterceptors == null) {
        throw new IllegalStateException("Property \"globalServerInterceptors\" has not been set");
      }
      return globalServerInterceptors;
    }

    @Override
    public GrpcServerConfig.Builder serviceVsInterceptors(
        Map<String, List<ServerInterceptor>> serviceVsInterceptors) {
      if (serviceVsInterceptors == null) {
        throw new NullPointerException("Null serviceVsInterceptors");
      }
      this.serviceVsInterceptors = serviceVsInterceptors;
      return this;
    }

    @Override
    public Map<String, List<ServerInterceptor>> serviceVsInterceptors() {
      if (serviceVsInterceptors == null) {
        throw new IllegalStateException("Property \"serviceVsInterceptors\" has not been set");
      }
      return serviceVsInterceptors;
    }

    @Override
    public GrpcServerConfig.Builder serverEventInterceptors(
        List<ServerEventInterceptor> serverEventInterceptors) {
      if (serverEventInterceptors == null) {
        throw new NullPointerException("Null serverEventInterceptors");
      }
      this.serverEventInterceptors = serverEventInterceptors;
      return this;
    }

    @Override
    public List<ServerEventInterceptor> serverEventInterceptors() {
      if (serverEventInterceptors == null) {
        throw new IllegalStateException("Property \"serverEventInterceptors\" has not been set");
      }
      return serverEventInterceptors;
    }

    /**
     * Protected, so only subclasses or same-package code can set the Config; passing null clears
     * it to empty.
     */
    @Override
    protected GrpcServerConfig.Builder config(@Nullable Config config) {
      this.config = Optional.ofNullable(config);
      return this;
    }

    @Override
    public Optional<Config> config() {
      return config;
    }

    @Override
    public GrpcServerConfig.Builder serverBuilderCustomizer(
        Consumer<ServerBuilder<?>> serverBuilderCustomizer) {
      if (serverBuilderCustomizer == null) {
        throw new NullPointerException("Null serverBuilderCustomizer");
      }
      this.serverBuilderCustomizer = serverBuilderCustomizer;
      return this;
    }

    @Override
    public Consumer<ServerBuilder<?>> serverBuilderCustomizer() {
      if (serverBuilderCustomizer == null) {
        throw new IllegalStateException("Property \"serverBuilderCustomizer\" has not been set");
      }
      return serverBuilderCustomizer;
    }

    /**
     * No range check is done. Any int, including 0 or a negative value, counts as set once this is
     * called.
     */
    @Override
    public GrpcServerConfig.Builder port(int port) {
      this.port = port;
      set$0 |= (byte) 1;
      return this;
    }

    /**
     * Passing null stores Optional.empty, which also clears a credential set earlier.
     */
    @Override
    public GrpcServerConfig.Builder keyCredential(@Nullable KeyCredential keyCredential) {
      this.keyCredential = Optional.ofNullable(keyCredential);
      return this;
    }

    @Override
    public GrpcServerConfig.Builder trustCredential(@Nullable TrustCredential trustCredential) {
      this.trustCredential = Optional.ofNullable(trustCredential);
      return this;
    }

    /**
     * Final step: all five list, map and customizer properties plus port must be set, or nothing
     * is built. For example, a builder with only port(8080) set fails with "Missing required
     * properties: bindableServices globalServerInterceptors serviceVsInterceptors
     * serverEventInterceptors serverBuilderCustomizer".
     */
    @Override
    GrpcServerConfig autoBuild() {
      if (set$0 != 1
          || this.bindableServices == null
          || this.globalServerInterceptors == null
          || this.serviceVsInterceptors == null
          || this.serverEventInterceptors == null
          || this.serverBuilderCustomizer == null) {
        StringBuilder missing = new StringBuilder();
        if (this.bindableServices == null) {
          missing.append(" bindableServices");
        }
        if (this.globalServerInterceptors == null) {
          missing.append(" globalServerInterceptors");
        }
        if (this.serviceVsInterceptors == null) {
          missing.append(" serviceVsInterceptors");
        }
        if (this.serverEventInterceptors == null) {
          missing.append(" serverEventInterceptors");
        }
        if (this.serverBuilderCustomizer == null) {
          missing.append(" serverBuilderCustomizer");
        }
        // Tests only bit 0. This matches the set$0 != 1 test above, because no other bit is ever
        // used.
        if ((set$0 & 1) == 0) {
          missing.append(" port");
        }
        // Each missing name is appended with a leading space, so the message lists them all at
        // once, not just the first.
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_GrpcServerConfig(
          this.bindableServices,
          this.globalServerInterceptors,
          this.serviceVsInterceptors,
          this.serverEventInterceptors,
          this.config,
          this.serverBuilderCustomizer,
          this.port,
          this.keyCredential,
          this.trustCredential);
    }
  }

}

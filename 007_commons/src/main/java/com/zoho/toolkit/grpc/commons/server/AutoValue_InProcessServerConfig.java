/*
 * Describes an in-process gRPC server as an immutable value identified by a name. It carries the
 * same service, interceptor, event-interceptor, Config and ServerBuilder customizer settings as
 * the port-based config, but has no port or credentials. Values enter through the nested Builder's
 * setters, which reject null for required properties. They leave through autoBuild, which refuses
 * to construct until all six required properties are present. toBuilder copies an instance back
 * into a Builder for modification, and equals and hashCode take in every property.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.zoho.toolkit.conf.Config;

import io.grpc.BindableService;
import io.grpc.ServerBuilder;
import io.grpc.ServerInterceptor;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Fields are final and non-null once built. The lists, map and customizer are the very objects
 * handed to the builder.
 */
final class AutoValue_InProcessServerConfig extends InProcessServerConfig {

  private final List<BindableService> bindableServices;

  private final List<ServerInterceptor> globalServerInterceptors;

  private final Map<String, List<ServerInterceptor>> serviceVsInterceptors;

  private final List<ServerEventInterceptor> serverEventInterceptors;

  private final Optional<Config> config;

  private final Consumer<ServerBuilder<?>> serverBuilderCustomizer;

  /**
   * Required identifier of the in-process server; autoBuild rejects a builder without it.
   */
  private final String name;

  /**
   * Private and unchecked, because autoBuild is its only caller and validates first.
   */
  private AutoValue_InProcessServerConfig(
      List<BindableService> bindableServices,
      List<ServerInterceptor> globalServerInterceptors,
      Map<String, List<ServerInterceptor>> serviceVsInterceptors,
      List<ServerEventInterceptor> serverEventInterceptors,
      Optional<Config> config,
      Consumer<ServerBuilder<?>> serverBuilderCustomizer,
      String name) {
    this.bindableServices = bindableServices;
    this.globalServerInterceptors = globalServerInterceptors;
    this.serviceVsInterceptors = serviceVsInterceptors;
    this.serverEventInterceptors = serverEventInterceptors;
    this.config = config;
    this.serverBuilderCustomizer = serverBuilderCustomizer;
    this.name = name;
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
  public String name() {
    return name;
  }

  /**
   * Any InProcessServerConfig with equal properties compares equal, read through its accessors;
   * null or another type yields false. The name is compared with String.equals, so the match is
   * case-sensitive.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InProcessServerConfig) {
      InProcessServerConfig that = (InProcessServerConfig) o;
      return this.bindableServices.equals(that.bindableServices())
          && this.globalServerInterceptors.equals(that.globalServerInterceptors())
          && this.serviceVsInterceptors.equals(that.serviceVsInterceptors())
          && this.serverEventInterceptors.equals(that.serverEventInterceptors())
          && this.config.equals(that.config())
          && this.serverBuilderCustomizer.equals(that.serverBuilderCustomizer())
          && this.name.equals(that.name());
    }
    return false;
  }

  /**
   * Uses the same multiply-by-1000003-then-XOR scheme, in equals' order and ending with the name's
   * hash, so equal configs hash equally.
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
    h$ ^= this.name.hashCode();
    return h$;
  }

  /**
   * The returned builder already holds all seven values, so build needs no further setter calls.
   */
  @Override
  public InProcessServerConfig.Builder toBuilder() {
    return new AutoValue_InProcessServerConfig.Builder(this);
  }

  /**
   * There is no primitive property here, so no set-flag byte is needed: a null field alone marks a
   * missing value.
   */
  static final class Builder extends InProcessServerConfig.Builder {
    private List<BindableService> bindableServices;
    private List<ServerInterceptor> globalServerInterceptors;
    private Map<String, List<ServerInterceptor>> serviceVsInterceptors;
    private List<ServerEventInterceptor> serverEventInterceptors;
    /**
     * Starts empty, which makes config the only optional property of this builder.
     */
    private Optional<Config> config = Optional.empty();
    private Consumer<ServerBuilder<?>> serverBuilderCustomizer;
    private String name;

    Builder() {
    }

    /**
     * Copies references from source, so the collections themselves are shared with the existing
     * config, not duplicated.
     */
    Builder(InProcessServerConfig source) {
      this.bindableServices = source.bindableServices();
      this.globalServerInterceptors = source.globalServerInterceptors();
      this.serviceVsInterceptors = source.serviceVsInterceptors();
      this.serverEventInterceptors = source.serverEventInterceptors();
      this.config = source.config();
      this.serverBuilderCustomizer = source.serverBuilderCustomizer();
      this.name = source.name();
    }

    /**
     * Null is refused at once with NullPointerException. A missing required value therefore
     * surfaces here or at autoBuild, never as a null field in a built config.
     */
    @Override
    public InProcessServerConfig.Builder bindableServices(List<BindableService> bindableServices) {
      if (bindableServices == null) {
        throw new NullPointerException("Null bindableServices");
      }
      this.bindableServices = bindableServices;
      return this;
    }

    @Override
    public List<BindableService> bindableServices() {
      if (bindableServices == null) {
        throw new IllegalStateException("Property \"bindableServices\" has not been set");
      }
      return bindableServices;
    }

    @Override
    public InProcessServerConfig.Builder globalServerInterceptors(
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
    public InProcessServerConfig.Builder serviceVsInterceptors(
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
    public InProcessServerConfig.Builder serverEventInterceptors(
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
     * Protected setter; a null argument is stored as Optional.empty rather than rejected.
     */
    @Override
    protected InProcessServerConfig.Builder config(@Nullable Config config) {
      this.config = Optional.ofNullable(config);
      return this;
    }

    /**
     * Never throws, unlike the required-property getters, because config defaults to empty.
     */
    @Override
    public Optional<Config> config() {
      return config;
    }

    @Override
    public InProcessServerConfig.Builder serverBuilderCustomizer(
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

    @Override
    public InProcessServerConfig.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    /**
     * Package-private, so only same-package code can read the name before build. It throws if the
     * name is unset.
     */
    @Override
    String name() {
      if (name == null) {
        throw new IllegalStateException("Property \"name\" has not been set");
      }
      return name;
    }

    /**
     * Fails when any required property is null. For example, setting all but name and
     * serverBuilderCustomizer yields "Missing required properties: serverBuilderCustomizer name",
     * with names listed in field order.
     */
    @Override
    InProcessServerConfig autoBuild() {
      if (this.bindableServices == null
          || this.globalServerInterceptors == null
          || this.serviceVsInterceptors == null
          || this.serverEventInterceptors == null
          || this.serverBuilderCustomizer == null
          || this.name == null) {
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
        if (this.name == null) {
          missing.append(" name");
        }
        // The message gathers every absent property, so one failure reports them all.
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_InProcessServerConfig(
          this.bindableServices,
          this.globalServerInterceptors,
          this.serviceVsInterceptors,
          this.serverEventInterceptors,
          this.config,
          this.serverBuilderCustomizer,
          this.name);
    }
  }

}

/*
 * Provides a self-typed fluent builder on top of ServerConfig. Abstract setters replace whole
 * collections, while default add-methods append to the collections returned by ServerConfig's
 * getters and return the builder cast to T for chaining. The Config overloads delegate parsing to
 * BaseConfigBuilder loaders, which feed their results back through this builder's add-methods.
 * Since additions mutate the getters' collections in place, those collections must be non-null and
 * mutable before any add call.
 */
package com.zoho.toolkit.grpc.commons.server.internal;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;
import com.zoho.toolkit.grpc.commons.server.ServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerEventInterceptor;

import io.grpc.BindableService;
import io.grpc.ServerBuilder;
import io.grpc.ServerInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * T is the concrete builder type, so each chained call keeps returning that subtype rather than
 * this interface.
 */
public interface ServerConfigBuilder<T extends ServerConfigBuilder<T>> extends ServerConfig{

    T bindableServices(List<BindableService> bindableServices);

    /**
     * Appends after any services already present, preserving call order.
     */
    default T addBindableServices(List<BindableService> bindableServices) {
        bindableServices().addAll(bindableServices);
        return (T) this;
    }

    /**
     * Calling with no arguments wraps an empty array, so nothing is added.
     */
    default T addBindableServices(BindableService... bindableServices) {
        return addBindableServices(Arrays.asList(bindableServices));
    }

    /**
     * The loader hands its results to this builder's add-method, so config-defined services
     * accumulate with ones added directly.
     */
    default T addBindableServices(Config config) {
        BaseConfigBuilder.loadServices(config, this::addBindableServices);
        return (T) this;
    }

    T globalServerInterceptors(List<ServerInterceptor> serverInterceptors);

    default T addGlobalServerInterceptors(List<ServerInterceptor> serverInterceptors) {
        globalServerInterceptors().addAll(serverInterceptors);
        return (T) this;
    }

    default T addGlobalServerInterceptors(ServerInterceptor... serverInterceptors) {
        return addGlobalServerInterceptors(Arrays.asList(serverInterceptors));
    }

    default T addGlobalServerInterceptors(Config config) {
        BaseConfigBuilder.loadGlobalInterceptors(config, ServerInterceptor.class, this::addGlobalServerInterceptors);
        return (T) this;
    }

    T serviceVsInterceptors(Map<String, List<ServerInterceptor>> serviceVsInterceptors);

    default T addServiceVsInterceptors(String service, List<ServerInterceptor> serverInterceptors) {
        // The first call for a service key creates an empty list and later calls extend it. For
        // example, adding A and then B for "svc" yields [A, B].
        List<ServerInterceptor> interceptors = serviceVsInterceptors().computeIfAbsent(service, s-> new ArrayList<>());
        interceptors.addAll(serverInterceptors);
        return (T) this;
    }

    default T addServiceVsInterceptors(String service, ServerInterceptor... serverInterceptors) {
        return addServiceVsInterceptors(service, Arrays.asList(serverInterceptors));
    }

    default T addServiceVsInterceptors(Map<String, List<ServerInterceptor>> serviceVsInterceptors) {
        // Each entry is merged into any list already held for that service rather than replacing
        // it.
        serviceVsInterceptors.forEach(this::addServiceVsInterceptors);
        return (T) this;
    }

    default T addServiceVsInterceptors(Config config) {
        BaseConfigBuilder.loadServiceVsInterceptors(config, ServerInterceptor.class, this::addServiceVsInterceptors);
        return (T) this;
    }

    T serverEventInterceptors(List<ServerEventInterceptor> serverEventInterceptors);

    default T addServerEventInterceptors(ServerEventInterceptor... serverEventInterceptors) {
        return addServerEventInterceptors(Arrays.asList(serverEventInterceptors));
    }

    default T addServerEventInterceptors(List<ServerEventInterceptor> serverEventInterceptors) {
        serverEventInterceptors().addAll(serverEventInterceptors);
        return (T) this;
    }

    default T addServerEventInterceptors(Config config) {
        BaseConfigBuilder.loadEventInterceptors(config, ServerEventInterceptor.class, this::addServerEventInterceptors);
        return (T) this;
    }

    T serverBuilderCustomizer(Consumer<ServerBuilder<?>> serverBuilderCustomizer);

}

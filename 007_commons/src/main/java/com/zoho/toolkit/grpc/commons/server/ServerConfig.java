package com.zoho.toolkit.grpc.commons.server;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;

import io.grpc.BindableService;
import io.grpc.ServerBuilder;
import io.grpc.ServerInterceptor;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import lombok.NonNull;

/**
 * Configuration interface for gRPC server setup.
 * This interface defines the configuration parameters for both {@link InProcessServerConfig}
 * and {@link GrpcServerConfig}.
 */
public interface ServerConfig {

    /**
     * Gets the list of bindable gRPC services to be added to the server.
     *
     * @return A list of {@link BindableService} instances.
     */
    List<BindableService> bindableServices();

    /**
     * Gets the list of global server interceptors to be applied to all services.
     *
     * @return A list of {@link ServerInterceptor} instances.
     */
    List<ServerInterceptor> globalServerInterceptors();

    /**
     * Gets the map of service names to their corresponding gRPC server interceptors.
     *
     * @return A map where the key is the service name, and the value is a list of {@link ServerInterceptor} instances.
     */
    Map<String, List<ServerInterceptor>> serviceVsInterceptors();

    /**
     * Gets the list of server event interceptors that handle server lifecycle events.
     *
     * @return A list of {@link ServerEventInterceptor} instances.
     */
    List<ServerEventInterceptor> serverEventInterceptors();

    /**
     * Gets the optional configuration this server config was built from.
     *
     * @return An {@link Optional} containing the {@link Config} instance, if present.
     */
    Optional<Config> config();

    /**
     * Runs on every server build, each time the server is started, and receives the builder before
     * any interceptor or service is registered. Settings it applies can still be overridden by the
     * steps that follow.
     */
    Consumer<ServerBuilder<?>> serverBuilderCustomizer();

    /**
     * Creates a {@code ServerConfig} instance from a given Config object.
     * The type of gRPC server configuration (InProcessServerConfig or GrpcServerConfig)
     * is determined by the communication type read from the supplied Config.
     *
     * @param serverConfig The {@link Config} containing the gRPC server configuration.
     * @return A {@link ServerConfig} instance that can be used to build a {@code GrpcServer}.
     * @throws IllegalArgumentException if the communication type is not supported.
     * @throws NullPointerException if the supplied {@code Config} is {@code null}.
     * @see InProcessServerConfig
     * @see GrpcServerConfig
     */
    static ServerConfig fromConfig(@NonNull Config serverConfig) {
        // The communication type comes only from the supplied Config, so both server kinds can be
        // built from the same settings source.
        final BaseConfigBuilder.GrpcCommunicationType grpcCommunicationTypeType = BaseConfigBuilder.getCommunicationType(serverConfig);
        switch (grpcCommunicationTypeType) {
            case INPROCESS:
                return InProcessServerConfig.builder().fromConfig(serverConfig).build();
            case GRPC:
                return GrpcServerConfig.builder().fromConfig(serverConfig).build();
            // Reached only if the communication type enum gains a value that has no case here; the
            // message names that value.
            default:
                throw new IllegalArgumentException("Invalid communication type: " + grpcCommunicationTypeType);
        }
    }
}

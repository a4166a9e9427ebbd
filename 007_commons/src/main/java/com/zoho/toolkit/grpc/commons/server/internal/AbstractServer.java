package com.zoho.toolkit.grpc.commons.server.internal;

import com.zoho.toolkit.grpc.commons.server.GrpcServer;
import com.zoho.toolkit.grpc.commons.server.ServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerEventInterceptor;

import io.grpc.BindableService;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * An abstract base class for gRPC server implementations that handle server lifecycle events.
 * This class extends {@link AbstractServerNotifiable} and implements the {@link GrpcServer} interface,
 * providing common functionality for server lifecycle management and event notifications.
 */
abstract class AbstractServer extends AbstractServerNotifiable {
    /**
     * The underlying gRPC server instance. Initially null until startServer() is called.
     */
    @Getter
    @Accessors(fluent = true)
    private Server server;

    /**
     * Flag indicating whether the server has been started and is running.
     */
    @Getter
    private boolean isStarted = false;

    /**
     * Constructs a new AbstractServer with the specified server name.
     *
     * @param serverName The unique identifier for this server instance.
     */
    protected AbstractServer(String serverName) {
        super(serverName);
    }

    /**
     * Creates and configures the gRPC server based on the current configuration.
     * This method must be implemented by subclasses to provide their specific server
     * creation logic.
     *
     * @return A configured but not yet started {@link Server} instance
     */
    protected abstract Server createServerFromConfig();

    /**
     * Starts the gRPC server using the current configuration.
     * This method ensures the server is only started once and notifies all registered
     * interceptors of the start event.
     *
     * @return The started {@link GrpcServer} instance
     * @throws IllegalStateException if the server is already running
     * @throws UncheckedIOException  if an I/O error occurs during startup
     */
    @Override
    public GrpcServer startServer() {
        final Logger logger = Logger.getLogger(AbstractServer.class.getName());

        // The guard checks the Server reference, not isStarted. close() resets that reference to
        // null, which permits a restart.
        if (this.server != null) {
            throw new IllegalStateException("Server is already started and is running.");
        }

        try {
            // Building registers the config's event interceptors through constructServer, before
            // start. Registering them first lets them receive the start event.
            this.server = createServerFromConfig();
            this.server.start();
            // Set before the start event is published, so an onStart handler sees the server as
            // started.
            this.isStarted = true;
            notifyStart();

            logger.info("Server: " + serverName() + " Started with config: \n" + serverConfig());

            return this;
        } catch (IOException e) {
            // Only IOException from start() is reported as a start failure. Runtime exceptions
            // pass through without any notification.
            notifyOnStartFail(e);
            removeAllInterceptors();
            this.server = null;
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Updates the server configuration used by this instance.
     * This method must be implemented by subclasses to handle their specific
     * configuration updates.
     *
     * @param serverConfig The new configuration to use
     */
    protected abstract void setServerConfig(final ServerConfig serverConfig);

    /**
     * Gracefully shuts down the server and releases all resources.
     * This method ensures that:
     * <ul>
     *   <li>All running services are properly terminated</li>
     *   <li>All registered interceptors are notified of the shutdown</li>
     *   <li>Resources are properly cleaned up</li>
     * </ul>
     *
     * @throws RuntimeException If the shutdown process is interrupted
     */
    @Override
    public void close() {
        if (this.server == null) {
            return;
        }

        try {
            // Stops new calls, then waits at most 10 seconds for running calls to finish.
            server.shutdown();
            server.awaitTermination(10, TimeUnit.SECONDS);
            // Cancels calls that outlasted the wait. It does nothing if the server has already
            // terminated.
            server.shutdownNow();

            // Listeners are notified before they are removed, so onClose reaches them. Removing
            // them stops subscriptions from piling up when the server is rebuilt on the next
            // start.
            notifyClose();
            removeAllInterceptors();
        } catch (final InterruptedException e) {
            server.shutdownNow();
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } finally {
            // Runs even when interrupted, so the server counts as closed whether or not
            // notification and cleanup finished.
            this.server = null;
            this.isStarted = false;
        }
    }

    /**
     * Constructs a gRPC server instance with all necessary configurations.
     * This method centralizes the common server building logic used by both
     * in-process and network-based servers.
     *
     * @param server                  The {@link GrpcServer} instance being configured
     * @param serverBuilder           The builder instance for creating the server
     * @param globalInterceptors      List of interceptors applied to all services
     * @param services                List of gRPC services to be registered
     * @param serviceSpecificInterceptors Map of service-specific interceptors
     * @param serverEventInterceptors List of interceptors for server lifecycle events
     * @return A configured but not started {@link Server} instance
     */
    protected static Server constructServer(GrpcServer server, ServerBuilder<?> serverBuilder, List<ServerInterceptor> globalInterceptors, List<BindableService> services, Map<String, List<ServerInterceptor>> serviceSpecificInterceptors, List<ServerEventInterceptor> serverEventInterceptors) {
        // ServerBuilder interceptors apply to every registered service, and they wrap outside any
        // service-specific interceptors.
        globalInterceptors.forEach(serverBuilder::intercept);

        for (BindableService bindableService : services) {
            final ServerServiceDefinition serverServiceDefinition = bindableService.bindService();
            final String serviceName = serverServiceDefinition.getServiceDescriptor().getName();

            // Keys must match the full service name from the service descriptor. Services that
            // have no entry are added unchanged.
            final List<ServerInterceptor> interceptors = serviceSpecificInterceptors.get(serviceName);

            if (interceptors == null) {
                serverBuilder.addService(serverServiceDefinition);
                continue;
            }

            // ServerInterceptors.intercept runs the last interceptor in the list first.
            final ServerServiceDefinition newServiceServiceDefinition = ServerInterceptors.intercept(serverServiceDefinition, interceptors);

            serverBuilder.addService(newServiceServiceDefinition);
        }

        // Every build re-registers these interceptors on the shared messenger.
        serverEventInterceptors.forEach(server::addInterceptor);

        return serverBuilder.build();
    }
}

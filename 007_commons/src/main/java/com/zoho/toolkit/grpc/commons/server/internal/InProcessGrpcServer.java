/*
 * Builds an in-process gRPC server from an InProcessServerConfig and leaves its lifecycle to
 * AbstractServer. AbstractServer.startServer calls createServerFromConfig, which reads whatever
 * config is held at that moment. A config swapped in through setServerConfig therefore takes
 * effect the next time a server is created. This server always reports empty key and trust
 * credentials.
 */
package com.zoho.toolkit.grpc.commons.server.internal;

import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerEventInterceptor;

import io.grpc.BindableService;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.ServerInterceptor;
import io.grpc.inprocess.InProcessServerBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class InProcessGrpcServer extends AbstractServer {

    /**
     * Not final, because setServerConfig replaces it; it is also what serverConfig returns.
     */
    private InProcessServerConfig inProcessServerConfig;

    public InProcessGrpcServer(String serverName, InProcessServerConfig inProcessServerConfig) {
        super(serverName);
        this.inProcessServerConfig = inProcessServerConfig;
    }

    @Override
    public Server createServerFromConfig() {
        // The server is addressed by the config's name instead of a port. The customizer gets the
        // bare builder before constructServer adds global interceptors and services.
        final ServerBuilder<?> serverBuilder = InProcessServerBuilder.forName(inProcessServerConfig.name());

        inProcessServerConfig.serverBuilderCustomizer().accept(serverBuilder);

        final Map<String, List<ServerInterceptor>> serviceVsInterceptors = inProcessServerConfig.serviceVsInterceptors();
        final List<BindableService> bindableServices = inProcessServerConfig.bindableServices();
        final List<ServerInterceptor> globalServerInterceptors = inProcessServerConfig.globalServerInterceptors();
        final List<ServerEventInterceptor> serverEventInterceptors = inProcessServerConfig.serverEventInterceptors();

        // Passing this lets constructServer subscribe the config's event interceptors under this
        // server's name before the server is built.
        return AbstractServer.constructServer(this, serverBuilder, globalServerInterceptors, bindableServices, serviceVsInterceptors, serverEventInterceptors);
    }

    @Override
    protected void setServerConfig(ServerConfig newServerConfig) {
        // A config of the other kind, such as a GrpcServerConfig, is rejected with
        // IllegalArgumentException, and the current config is kept.
        if (!(newServerConfig instanceof InProcessServerConfig)) {
            throw new IllegalArgumentException(String.format("Invalid server config type expected %s but found %s", InProcessServerConfig.class.getName(), newServerConfig.getClass().getName()));
        }
        this.inProcessServerConfig = (InProcessServerConfig) newServerConfig;
    }

    @Override
    public Optional<KeyCredential> keyCredential() {
        // Always empty, whatever the config holds.
        return Optional.empty();
    }

    @Override
    public Optional<TrustCredential> trustCredential() {
        return Optional.empty();
    }

    @Override
    public ServerConfig serverConfig() {
        return this.inProcessServerConfig;
    }
}

/*
 * Builds a network gRPC server on the configured port, choosing plaintext or TLS from the key and
 * trust credentials in a GrpcServerConfig. createServerFromConfig first turns the credentials into
 * ServerCredentials, then applies the customizer and hands services and interceptors to
 * AbstractServer.constructServer. When trust credentials are used, the single trust manager's
 * store is swapped for an empty key store while the server is built, and a finally block restores
 * it. The held config can be replaced through setServerConfig and is read afresh on each creation.
 */
package com.zoho.toolkit.grpc.commons.server.internal;

import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;
import com.zoho.toolkit.grpc.commons.server.GrpcServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerEventInterceptor;

import io.grpc.BindableService;
import io.grpc.Grpc;
import io.grpc.InsecureServerCredentials;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.ServerCredentials;
import io.grpc.ServerInterceptor;
import io.grpc.TlsServerCredentials;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

public class NettyGrpcServer extends AbstractServer {

    private GrpcServerConfig grpcServerConfig;

    public NettyGrpcServer(String serverName, GrpcServerConfig grpcServerConfig) {
        super(serverName);
        this.grpcServerConfig = grpcServerConfig;
    }

    @Override
    protected Server createServerFromConfig() {
        // An absent key credential, or one with an empty list, yields a zero-length array, which
        // selects plaintext below.
        final KeyManager[] keyManagers = grpcServerConfig.keyCredential()
                .map(KeyCredential::keyManager)
                .map(manager -> manager.toArray(new KeyManager[0]))
                .orElse(new KeyManager[0]);

        final Optional<TrustCredential> trustCredential = grpcServerConfig.trustCredential();
        // Stays null unless a trust manager was hooked, so the finally block only restores a store
        // that was actually backed up.
        HookTrustCredential hookTrustCredential = null;

        try {
            final ServerCredentials serverCredentials;
            // Trust credentials without key credentials are refused with IllegalArgumentException
            // instead of falling back to plaintext.
            if (keyManagers.length == 0) {
                if (trustCredential().isPresent()) {
                    throw new IllegalArgumentException("Trust credential is present but key credential is not present");
                }
                serverCredentials = InsecureServerCredentials.create();
            } else {
                final TlsServerCredentials.Builder tlsServerCredentialBuilder = TlsServerCredentials
                        .newBuilder()
                        .keyManager(keyManagers);

                if (trustCredential.isPresent()) {
                    final TrustManager[] trustManagers = trustCredential.map(TrustCredential::trustManagers)
                            .map(manager -> manager.toArray(new TrustManager[0]))
                            .orElseThrow(() -> new IllegalArgumentException("Trust credential is present but trust managers are not present"));

                    // HookTrustCredential wraps one TrustManager, and its constructor throws
                    // IllegalArgumentException unless that manager is a
                    // HotSwappableX509ExtendedTrustManager. With none or two or more managers, the
                    // build stops here.
                    if (trustManagers.length != 1) {
                        throw new IllegalStateException("Trust managers should be exactly one");
                    }

                    // From here until the finally block, the trust manager holds an empty key
                    // store while the hook keeps the original.
                    hookTrustCredential = new HookTrustCredential(trustManagers[0]);

                    // With trust credentials, the server requires a client certificate on every
                    // connection; without them, clients are not asked for one.
                    tlsServerCredentialBuilder.trustManager(trustManagers).clientAuth(TlsServerCredentials.ClientAuth.REQUIRE);
                } else {
                    tlsServerCredentialBuilder.clientAuth(TlsServerCredentials.ClientAuth.NONE);
                }
                serverCredentials = tlsServerCredentialBuilder.build();
            }
            // The credentials chosen above decide whether the listener on this port uses plaintext
            // or TLS.
            final ServerBuilder<?> serverBuilder = Grpc
                    .newServerBuilderForPort(grpcServerConfig.port(), serverCredentials);

            // The customizer runs before services and interceptors are added to the builder.
            grpcServerConfig.serverBuilderCustomizer().accept(serverBuilder);

            final Map<String, List<ServerInterceptor>> serviceVsInterceptors = grpcServerConfig.serviceVsInterceptors();
            final List<BindableService> bindableServices = grpcServerConfig.bindableServices();
            final List<ServerInterceptor> globalServerInterceptors = grpcServerConfig.globalServerInterceptors();
            final List<ServerEventInterceptor> serverEventInterceptors = grpcServerConfig.serverEventInterceptors();

            // The returned server is built but not started; AbstractServer.startServer starts it.
            return AbstractServer.constructServer(this, serverBuilder, globalServerInterceptors, bindableServices, serviceVsInterceptors, serverEventInterceptors);
        } finally {
            // Runs whether construction returns or throws, so the trust manager gets its original
            // store back in both cases.
            if (hookTrustCredential != null) {
                hookTrustCredential.unHook();
            }
        }
    }

    @Override
    protected void setServerConfig(ServerConfig newServerConfig) {
        // A config of the other kind, such as an InProcessServerConfig, is rejected with
        // IllegalArgumentException, and the current config is kept.
        if (!(newServerConfig instanceof GrpcServerConfig)) {
            throw new IllegalArgumentException(String.format("Invalid server config type, expected %s but found %s", GrpcServerConfig.class.getName(), newServerConfig.getClass().getName()));
        }
        this.grpcServerConfig = (GrpcServerConfig) newServerConfig;
    }

    @Override
    public Optional<KeyCredential> keyCredential() {
        // Delegates to the held config, so the result follows any config set through
        // setServerConfig.
        return grpcServerConfig.keyCredential();
    }

    @Override
    public Optional<TrustCredential> trustCredential() {
        return grpcServerConfig.trustCredential();
    }

    @Override
    public ServerConfig serverConfig() {
        return grpcServerConfig;
    }
}

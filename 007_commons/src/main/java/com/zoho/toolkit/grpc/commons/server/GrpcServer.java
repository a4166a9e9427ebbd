/*
 * Named gRPC server abstraction whose static factories pick the Netty-backed implementation for
 * GrpcServerConfig and the in-process one for InProcessServerConfig. close is redeclared without
 * AutoCloseable's checked exception, so try-with-resources needs no catch.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;
import com.zoho.toolkit.grpc.commons.server.internal.InProcessGrpcServer;
import com.zoho.toolkit.grpc.commons.server.internal.NettyGrpcServer;

import io.grpc.Server;

import java.util.Optional;

import lombok.NonNull;

public interface GrpcServer extends AutoCloseable {
	static GrpcServer newServer(@NonNull String name, @NonNull GrpcServerConfig grpcServerConfig) {
		return new NettyGrpcServer(name, grpcServerConfig);
	}

	static GrpcServer newInProcessServer(@NonNull String serverName, @NonNull InProcessServerConfig inProcessServerConfig) {
		return new InProcessGrpcServer(serverName, inProcessServerConfig);
	}

	String serverName();
	GrpcServer startServer();
	Optional<KeyCredential> keyCredential();
	Optional<TrustCredential> trustCredential();
	ServerConfig serverConfig();
	boolean isStarted();
	Server server();
	@Override void close();
	void addInterceptor(@NonNull ServerEventInterceptor serverEventInterceptor);
}

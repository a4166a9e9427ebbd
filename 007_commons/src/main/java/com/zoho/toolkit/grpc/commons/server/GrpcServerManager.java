/*
 * Contract for a registry of named gRPC servers. Servers are created from a Config, from a typed
 * config, or lazily from a name-to-config function, then looked up, listed and closed by name or
 * all together. Event interceptors can be added for the servers it creates, and defaultInstance
 * hands out the single shared DefaultServerManager.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.zoho.toolkit.conf.Config;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;

public interface GrpcServerManager extends AutoCloseable {
	static GrpcServerManager defaultInstance() {
		return DefaultServerManager.INSTANCE;
	}

	GrpcServer createServer(@NonNull String name, @NonNull Config serverConfig);
	GrpcServer createServer(@NonNull String name, @NonNull ServerConfig serverConfig);
	GrpcServer createServer(@NonNull String name, @NonNull GrpcServerConfig grpcServerConfig);
	GrpcServer createInProcessServer(@NonNull String name, @NonNull InProcessServerConfig inProcessServerConfig);
	GrpcServer getServer(@NonNull String name);
	GrpcServer getOrCreateServer(@NonNull String name, @NonNull Function<String, GrpcServerConfig> grpcServerConfig);
	GrpcServer getOrCreateInProcessServer(@NonNull String name, @NonNull Function<String, InProcessServerConfig> inProcessServerConfig);
	Collection<String> serverNames();
	boolean contains(@NonNull String name);
	void close(@NonNull String name);

	@Override
	void close();
	void addInterceptor(@NonNull ServerEventInterceptor serverEventInterceptor);
}

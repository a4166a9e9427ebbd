/*
 * Keeps a registry of named gRPC servers in a concurrent map and builds each one through
 * GrpcServer's factories, choosing Netty or in-process from the config type. Every server it
 * creates gets the current global event interceptors, including a built-in one that drops the
 * server's entry when it reports onClose. The create methods reject a name that is already taken,
 * while the getOrCreate methods return the existing server. Closing by name, or closing all, shuts
 * the servers down and removes their entries.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import lombok.NonNull;
import lombok.extern.java.Log;

@Log
class DefaultServerManager implements GrpcServerManager {
	/**
	 * Shared singleton returned by GrpcServerManager.defaultInstance(); the private constructor
	 * keeps it the only instance.
	 */
	static final GrpcServerManager INSTANCE = new DefaultServerManager();

	private final Map<String, GrpcServer> serverMap;
	/**
	 * This is a copy-on-write list, so addInterceptor can append while a create call iterates it
	 * without a ConcurrentModificationException. Interceptors added later reach only servers
	 * created after that.
	 */
	private final List<ServerEventInterceptor> globalServerEventInterceptors = new CopyOnWriteArrayList<>();

	private DefaultServerManager() {
		serverMap = new ConcurrentHashMap<>();
		// Drops a server from the registry as soon as it is closed
		globalServerEventInterceptors.add(new ServerEventInterceptor() {
			@Override
			public void onStart(@NonNull String serverName, GrpcServer grpcServer) {}

			@Override
			public void onStartFail(@NonNull String serverName, Throwable throwable) {}

			@Override
			public void onClose(@NonNull String serverName) {
				// Removing again after close(name) has already removed the entry is harmless,
				// since remove on a missing key does nothing.
				serverMap.remove(serverName);
			}
		});
	}

	@Override
	public GrpcServer createServer(@NonNull String name, @NonNull Config serverConfig) {
		// Only GRPC and INPROCESS are handled. For an in-process server the name argument is set
		// after fromConfig, so it overrides any "name" key in the config.
		switch (BaseConfigBuilder.getCommunicationType(serverConfig)) {
			case GRPC:
				return createServer(name, GrpcServerConfig.builder().fromConfig(serverConfig).build());
			case INPROCESS:
				return createInProcessServer(name, InProcessServerConfig.builder().fromConfig(serverConfig).name(name).build());
			default:
				throw new IllegalStateException("Invalid channel type cannot create channel");
		}
	}

	@Override
	public GrpcServer createServer(@NonNull String name, @NonNull ServerConfig serverConfig) {
		if (serverConfig instanceof GrpcServerConfig) {
			return createServer(name, (GrpcServerConfig) serverConfig);
		} else if (serverConfig instanceof InProcessServerConfig) {
			return createInProcessServer(name, (InProcessServerConfig) serverConfig);
		} else {
			throw new IllegalStateException("Invalid Server config cannot create server");
		}
	}

	@Override
	public GrpcServer createServer(@NonNull String name, @NonNull GrpcServerConfig grpcServerConfig) {
		// compute locks the key, so two concurrent creates for one name cannot both succeed. The
		// exception thrown for a taken name leaves the existing mapping untouched.
		return serverMap.compute(name, (k, existing) -> {
			if (existing != null) {
				throw new IllegalStateException("Already server with name [" + name + "] created");
			}
			GrpcServer grpcServer = GrpcServer.newServer(name, grpcServerConfig);
			globalServerEventInterceptors.forEach(grpcServer::addInterceptor);
			return grpcServer;
		});
	}

	@Override
	public GrpcServer createInProcessServer(@NonNull String name, @NonNull InProcessServerConfig inProcessServerConfig) {
		return serverMap.compute(name, (k, existing) -> {
			if (existing != null) {
				throw new IllegalStateException("Already in-process server with name [" + name + "] created");
			}
			GrpcServer grpcServer = GrpcServer.newInProcessServer(name, inProcessServerConfig);
			globalServerEventInterceptors.forEach(grpcServer::addInterceptor);
			return grpcServer;
		});
	}

	@Override
	public GrpcServer getServer(@NonNull String name) {
		GrpcServer grpcServer = serverMap.get(name);
		if (grpcServer == null) {
			throw new IllegalStateException("Server not created for [" + name + "]");
		}
		return grpcServer;
	}

	@Override
	public GrpcServer getOrCreateServer(@NonNull String name, @NonNull Function<String, GrpcServerConfig> grpcServerConfig) {
		// The config function runs only when the name is absent, and it runs inside the map's
		// per-key update, so it must not create or close servers on this manager.
		return serverMap.computeIfAbsent(name, s -> {
			GrpcServer grpcServer = GrpcServer.newServer(s, grpcServerConfig.apply(s));
			globalServerEventInterceptors.forEach(grpcServer::addInterceptor);
			return grpcServer;
		});
	}

	@Override
	public GrpcServer getOrCreateInProcessServer(@NonNull String name, @NonNull Function<String, InProcessServerConfig> inProcessServerConfig) {
		return serverMap.computeIfAbsent(name, s -> {
			GrpcServer grpcServer = GrpcServer.newInProcessServer(s, inProcessServerConfig.apply(s));
			globalServerEventInterceptors.forEach(grpcServer::addInterceptor);
			return grpcServer;
		});
	}

	@Override
	public Collection<String> serverNames() {
		// The view is read-only but live: names added or removed later show through it.
		return Collections.unmodifiableSet(serverMap.keySet());
	}

	@Override
	public boolean contains(@NonNull String name) {
		return serverMap.containsKey(name);
	}

	@Override
	public void close(@NonNull String name) {
		// The entry is removed before closing, so the name is free again even if close throws.
		GrpcServer grpcServer = serverMap.remove(name);
		if (grpcServer == null) {
			throw new IllegalStateException("Server not created for [" + name + "]");
		}
		grpcServer.close();
	}

	@Override
	public void close() {
		// The map's weakly consistent iteration tolerates the built-in interceptor removing
		// entries while servers close; clear then drops any entries that remain.
		serverMap.values().forEach(GrpcServer::close);
		serverMap.clear();
	}

	@Override
	public void addInterceptor(@NonNull ServerEventInterceptor serverEventInterceptor) {
		globalServerEventInterceptors.add(serverEventInterceptor);
	}
}

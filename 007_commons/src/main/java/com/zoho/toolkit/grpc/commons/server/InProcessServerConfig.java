/*
 * Holds immutable settings for an in-process gRPC server, identified by a name instead of a port,
 * with the same services and interceptor properties as the Netty config. Its builder fills from a
 * Config of INPROCESS type. Its build freezes the interceptor collections and rejects per-service
 * interceptors for services that are not bound, before autoBuild creates the value.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;
import com.zoho.toolkit.grpc.commons.server.internal.ServerConfigBuilder;

import io.grpc.ServerInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import lombok.extern.java.Log;

@Log
@AutoValue
public abstract class InProcessServerConfig implements ServerConfig {
	public abstract String name();

	public abstract Builder toBuilder();

	/**
	 * The defaults match the Netty config. name has no default and is not nullable, so autoBuild
	 * fails unless the name is set by hand or from a "name" key.
	 */
	public static Builder builder() {
		return new AutoValue_InProcessServerConfig.Builder()
				.config(null)
				.serverEventInterceptors(new ArrayList<>())
				.globalServerInterceptors(new ArrayList<>())
				.serviceVsInterceptors(new HashMap<>())
				.bindableServices(new ArrayList<>(4))
				.serverBuilderCustomizer(serverBuilderCustomizer -> {});
	}

	@AutoValue.Builder
	public abstract static class Builder extends BaseConfigBuilder implements ServerConfigBuilder<Builder> {
		abstract String name();
		public abstract Builder name(String name);

		protected abstract Builder config(@Nullable Config config);

		/**
		 * The "name" key is optional here, as "port" is for a Netty server; without it the name must
		 * be set by hand. DefaultServerManager sets its own name after this call.
		 */
		public Builder fromConfig(Config serverConfig) {
			validateCommunicationType(serverConfig, BaseConfigBuilder.GrpcCommunicationType.INPROCESS);
			config(serverConfig);
			// A missing "name" key keeps any name set earlier on the builder.
			serverConfig.getStringOrEmpty("name").ifPresent(this::name);
			addBindableServices(serverConfig);
			addServerEventInterceptors(serverConfig);
			addGlobalServerInterceptors(serverConfig);
			addServiceVsInterceptors(serverConfig);
			return this;
		}

		/**
		 * This generated build step is package-private, so callers go through build() and the
		 * checks there always run first.
		 */
		abstract InProcessServerConfig autoBuild();

		public InProcessServerConfig build() {
			// An empty list becomes the shared immutable empty list; a non-empty one is wrapped
			// read-only, not copied.
			List<ServerInterceptor> newServerInterceptors = globalServerInterceptors().isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(globalServerInterceptors());
			globalServerInterceptors(newServerInterceptors);

			Map<String, List<ServerInterceptor>> serviceVsInterceptors = serviceVsInterceptors();
			if (serviceVsInterceptors.isEmpty()) {
				serviceVsInterceptors(Collections.emptyMap());
			} else {
				// This works on a copy of the map, so the map given to serviceVsInterceptors
				// may be read-only.
				serviceVsInterceptors = new HashMap<>(serviceVsInterceptors);
				// Each per-service list is also wrapped, so the built config exposes no mutable
				// interceptor list.
				serviceVsInterceptors.replaceAll((s, serverInterceptors) -> Collections.unmodifiableList(serverInterceptors));
				serviceVsInterceptors(Collections.unmodifiableMap(serviceVsInterceptors));
			}

			List<String> loadedServices = bindableServices()
					.stream()
					.map(bindableService -> bindableService.bindService().getServiceDescriptor().getName())
					.collect(Collectors.toList());
			// A per-service entry whose key matches no bound service name fails here. The bound
			// names come from calling bindService on each service above.
			Collection<String> nonConfiguredServices = CollectionUtils.subtract(serviceVsInterceptors.keySet(), loadedServices);
			if (!nonConfiguredServices.isEmpty()) {
				throw new IllegalStateException("Server interceptors are configured for services that are not loaded: " + nonConfiguredServices);
			}
			return autoBuild();
		}
	}

	@Override
	public String toString() {
		StringBuilder serverConfigString = new StringBuilder("InProcess Server config: \n");

		serverConfigString.append("\tName: ").append(name()).append("\n");

		serverConfigString.append("\tServices: [\n");
		// Services and interceptors are listed by class name, one per tab-indented line.
		bindableServices().forEach(bindableService -> serverConfigString.append("\t\t").append(bindableService.getClass().getName()).append("\n"));
		serverConfigString.append("\t]\n");

		serverConfigString.append("\tServer Event Interceptors: [\n");
		serverEventInterceptors().forEach(serverEventInterceptor -> serverConfigString.append("\t\t").append(serverEventInterceptor.getClass().getName()).append("\n"));
		serverConfigString.append("\t]\n");

		serverConfigString.append("\tGlobal Server Interceptors: [\n");
		globalServerInterceptors().forEach(globalServerInterceptor -> serverConfigString.append("\t\t").append(globalServerInterceptor.getClass().getName()).append("\n"));
		serverConfigString.append("\t]\n");

		serverConfigString.append("\tService Vs Interceptors: {\n");
		serviceVsInterceptors().forEach((s, serverInterceptors) -> {
			serverConfigString.append("\t\t").append(s).append(" -> ").append("[\n");
			serverInterceptors.forEach(serverInterceptor -> serverConfigString.append("\t\t\t").append(serverInterceptor.getClass().getName()).append("\n"));
			serverConfigString.append("\t\t").append("]\n");
		});
		serverConfigString.append("\t}\n");

		return serverConfigString.toString();
	}
}

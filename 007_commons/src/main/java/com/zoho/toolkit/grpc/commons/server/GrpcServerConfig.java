/*
 * Holds immutable settings for a Netty-backed gRPC server: a port, optional key and trust
 * credentials, and the services and interceptors shared with other server configs. The AutoValue
 * builder starts with empty collections and can be filled from a Config of GRPC type. Its build
 * freezes the interceptor collections and checks that each per-service interceptor entry names a
 * bound service before the generated autoBuild creates the value. toString renders a tab-indented
 * summary.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;
import com.zoho.toolkit.grpc.commons.server.internal.ServerConfigBuilder;

import io.grpc.ServerInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import lombok.NonNull;
import lombok.extern.java.Log;

@Log
@AutoValue
public abstract class GrpcServerConfig implements ServerConfig {
	public abstract int port();

	public abstract Optional<KeyCredential> keyCredential();

	public abstract Optional<TrustCredential> trustCredential();

	public abstract Builder toBuilder();

	/**
	 * Collection properties start empty and mutable so fromConfig's add calls can append to them,
	 * and the customizer starts as a no-op. Port has no default, so autoBuild fails unless port is
	 * set by hand or from a "port" key.
	 */
	public static Builder builder() {
		return new AutoValue_GrpcServerConfig.Builder()
				.config(null)
				.serverEventInterceptors(new ArrayList<>())
				.globalServerInterceptors(new ArrayList<>())
				.serviceVsInterceptors(new HashMap<>())
				.bindableServices(new ArrayList<>(4))
				.serverBuilderCustomizer(serverBuilderCustomizer -> {});
	}

	@AutoValue.Builder
	public abstract static class Builder extends BaseConfigBuilder implements ServerConfigBuilder<Builder> {
		public abstract Builder port(int port);

		public abstract Builder keyCredential(@Nullable KeyCredential keyCredential);

		public abstract Builder trustCredential(@Nullable TrustCredential trustCredential);

		abstract GrpcServerConfig autoBuild();

		protected abstract Builder config(@Nullable Config config);

		public Builder fromConfig(@NonNull Config serverConfig) {
			// Called first, before config or any other property is set on the builder.
			validateCommunicationType(serverConfig, BaseConfigBuilder.GrpcCommunicationType.GRPC);
			config(serverConfig);
			// A missing "port" key leaves any port already set on the builder.
			OptionalInt optional = serverConfig.getIntOrEmpty("port");
			optional.ifPresent(this::port);
			addBindableServices(serverConfig);
			addServerEventInterceptors(serverConfig);
			addGlobalServerInterceptors(serverConfig);
			addServiceVsInterceptors(serverConfig);
			return this;
		}

		public GrpcServerConfig build() {
			// Collections.unmodifiableList wraps rather than copies, so later changes to the
			// original list still show in the built config.
			List<ServerInterceptor> newServerInterceptors = globalServerInterceptors().isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(globalServerInterceptors());
			globalServerInterceptors(newServerInterceptors);

			Map<String, List<ServerInterceptor>> serviceVsInterceptors = serviceVsInterceptors();
			if (serviceVsInterceptors.isEmpty()) {
				serviceVsInterceptors(Collections.emptyMap());
			} else {
				// The map is copied first, so a non-empty map given to serviceVsInterceptors
				// may be read-only.
				serviceVsInterceptors = new HashMap<>(serviceVsInterceptors);
				// The map copy is shallow: each interceptor list is wrapped read-only in place of
				// the original.
				serviceVsInterceptors.replaceAll((s, serverInterceptors) -> Collections.unmodifiableList(serverInterceptors));
				serviceVsInterceptors(Collections.unmodifiableMap(serviceVsInterceptors));
			}

			// bindService is called on each service only to read its descriptor's service name.
			List<String> loadedServices = bindableServices()
					.stream()
					.map(bindableService -> bindableService.bindService().getServiceDescriptor().getName())
					.collect(Collectors.toList());
			// Every per-service key must name a bound service. With interceptors for Greeter and
			// Admin but only Greeter bound, the build fails and lists Admin.
			Collection<String> nonConfiguredServices = CollectionUtils.subtract(serviceVsInterceptors.keySet(), loadedServices);
			if (!nonConfiguredServices.isEmpty()) {
				throw new IllegalStateException("Server interceptors are configured for services that are not loaded: " + nonConfiguredServices);
			}
			return autoBuild();
		}
	}

	@Override
	public String toString() {
		StringBuilder serverConfigString = new StringBuilder("Grpc Server config: \n");

		serverConfigString.append(String.format("\tPort: %d\n", this.port()));

		serverConfigString.append("\tServices: [\n");
		// Services, like the interceptors below, are listed by implementation class name, so a
		// service from OnFlyServiceBuilder shows as an anonymous class name.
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

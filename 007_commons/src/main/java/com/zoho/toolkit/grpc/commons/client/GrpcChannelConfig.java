/*
 * Immutable AutoValue config for a network channel: target host and port, optional key and trust
 * credentials, plus the interceptor fields and builder hook from ChannelConfig. Values reach the
 * builder either through its setters or from a Config via fromConfig, which validates the declared
 * type first. toString prints a readable summary of address and interceptors.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.client.internal.ChannelConfigBuilder;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.extern.java.Log;

@Log
@AutoValue
public abstract class GrpcChannelConfig implements ChannelConfig {

    public abstract String hostAddress();

    public abstract int port();

    public abstract Optional<KeyCredential> keyCredential();

    public abstract Optional<TrustCredential> trustCredential();

    public abstract Builder toBuilder();

    /**
     * Seeds every non-address property with a default (null Config, empty mutable lists and map,
     * no-op builder customizer), so build() fails only when hostAddress or port is unset;
     * AutoValue requires both, the int included.
     */
    public static Builder builder() {
        return new AutoValue_GrpcChannelConfig.Builder()
                .config(null)
                .channelEventInterceptors(new ArrayList<>())
                .globalClientInterceptors(new ArrayList<>())
                .serviceVsInterceptors(new HashMap<>())
                .channelBuilderCustomizer(channelBuilderConsumer -> {});
    }

    @AutoValue.Builder
    public static abstract class Builder extends BaseConfigBuilder implements ChannelConfigBuilder<Builder> {

        public abstract Builder hostAddress(String hostAddress);

        public abstract Builder port(int port);

        /**
         * Protected so callers outside the builder hierarchy set the Config only through
         * fromConfig; null means no Config.
         */
        protected abstract Builder config(@Nullable Config config);

        public Builder fromConfig(Config channelConfig) {

            // Runs before anything is set, so a Config declaring another type fails without
            // touching the builder.
            validateCommunicationType(channelConfig, GrpcCommunicationType.GRPC);

            config(channelConfig);
            // Each key is applied only when present, so a missing "hostAddress" or "port" must be
            // set by a setter before build().
            channelConfig.getStringOrEmpty("hostAddress").ifPresent(this::hostAddress);
            channelConfig.getIntOrEmpty("port").ifPresent(this::port);

            addChannelEventInterceptors(channelConfig);

            addGlobalClientInterceptors(channelConfig);

            addServiceVsInterceptors(channelConfig);

            return this;
        }

        /**
         * Accepts null, which AutoValue stores as Optional.empty().
         */
        public abstract Builder keyCredential(@Nullable KeyCredential keyCredential);

        public abstract Builder trustCredential(@Nullable TrustCredential trustCredential);

        public abstract GrpcChannelConfig build();

    }

    /**
     * Lists interceptors by class name only; credentials and the source Config are not printed.
     * With host "localhost", port 9090 and no interceptors it yields a header line, Host Address
     * and Port lines, then empty bracketed sections.
     */
    @Override
    public String toString() {
        StringBuilder channelConfigString = new StringBuilder("Grpc channel config: \n");
        channelConfigString.append("\tHost Address: ").append(hostAddress()).append("\n");
        channelConfigString.append("\tPort: ").append(port()).append("\n");
        channelConfigString.append("\tChannel Event Interceptors: [\n");
        channelEventInterceptors().forEach(channelEventInterceptor ->
                channelConfigString.append("\t\t").append(channelEventInterceptor.getClass().getName()).append("\n"));
        channelConfigString.append("\t]\n");
        channelConfigString.append("\tGlobal Client Interceptors: [\n");
        globalClientInterceptors().forEach(clientInterceptor ->
                channelConfigString.append("\t\t").append(clientInterceptor.getClass().getName()).append("\n"));
        channelConfigString.append("\t]\n");
        channelConfigString.append("\tService Vs Interceptors: {\n");
        serviceVsInterceptors().forEach((s, clientInterceptors) -> {
            channelConfigString.append("\t").append(s).append(" -> [\n");
            clientInterceptors.forEach(clientInterceptor ->
                    channelConfigString.append("\t\t").append(clientInterceptor.getClass().getName()).append("\n"));
            channelConfigString.append("\t]\n");
        });
        channelConfigString.append("\t}\n");
        return channelConfigString.toString();
    }
}

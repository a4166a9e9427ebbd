/*
 * Immutable AutoValue config for an in-process channel, identified by name and carrying the same
 * interceptor fields and builder hook as GrpcChannelConfig. fromConfig checks the declared
 * communication type, records the source Config and copies its interceptor settings into the
 * builder. toString gives a readable dump of the name and interceptors.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.client.internal.ChannelConfigBuilder;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

import lombok.extern.java.Log;

/**
 * AutoValue config for an in-process channel. name is required, so build() fails unless name(...)
 * or the config's "name" key has set it.
 */
@Log
@AutoValue
public abstract class InProcessChannelConfig implements ChannelConfig {

    public abstract String name();

    public abstract Builder toBuilder();

    /**
     * Same defaults as GrpcChannelConfig.builder(): null Config, empty mutable lists and map, and
     * a customizer that leaves the ManagedChannelBuilder untouched.
     */
    public static Builder builder() {
        return new AutoValue_InProcessChannelConfig.Builder()
                .config(null)
                .channelEventInterceptors(new ArrayList<>())
                .globalClientInterceptors(new ArrayList<>())
                .serviceVsInterceptors(new HashMap<>())
                .channelBuilderCustomizer(channelBuilderConsumer -> {});
    }

    @AutoValue.Builder
    public static abstract class Builder extends BaseConfigBuilder implements ChannelConfigBuilder<Builder> {

        public abstract Builder name(String name);

        /**
         * Protected so the Config is set only through fromConfig; null stands for none.
         */
        protected abstract Builder config(@Nullable Config config);

        /**
         * Reads the name from the optional "name" key. Without it callers must set name(...) before
         * build(); DefaultChannelManager sets its own name after this call.
         */
        public Builder fromConfig(Config channelConfig) {

            // Checked first, so a GRPC Config is rejected before the builder is changed.
            validateCommunicationType(channelConfig, GrpcCommunicationType.INPROCESS);

            config(channelConfig);

            channelConfig.getStringOrEmpty("name").ifPresent(this::name);

            // The three add helpers come from BaseConfigBuilder and take the same Config passed in
            // here.
            addChannelEventInterceptors(channelConfig);

            addGlobalClientInterceptors(channelConfig);

            addServiceVsInterceptors(channelConfig);

            return this;
        }

        public abstract InProcessChannelConfig build();
    }

    /**
     * Names each interceptor by class; for name "orders" with one global interceptor the output is
     * the header, a Name line, an empty event-interceptor section, one indented class name under
     * Global Client Interceptors, and an empty service map.
     */
    @Override
    public String toString() {
        StringBuilder channelConfigString = new StringBuilder("InProcess channel config: \n");
        channelConfigString.append("\tName: ").append(name()).append("\n");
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

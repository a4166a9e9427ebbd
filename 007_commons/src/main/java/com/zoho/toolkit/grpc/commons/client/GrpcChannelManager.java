/*
 * Registry of named client channels: creatable from a Config, a ChannelConfig or a typed config,
 * then fetched, listed and closed by name, with event interceptors registered across channels.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.zoho.toolkit.conf.Config;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;

public interface GrpcChannelManager extends AutoCloseable {

    /**
     * Returns the same shared DefaultChannelManager on every call, so channels registered through
     * it are visible to every caller.
     */
    static GrpcChannelManager defaultInstance() {
        return DefaultChannelManager.INSTANCE;
    }

    GrpcChannel createChannel(@NonNull String name, @NonNull Config channelConfig);

    GrpcChannel createChannel(@NonNull String name, @NonNull ChannelConfig channelConfig);

    GrpcChannel createChannel(@NonNull String name, @NonNull GrpcChannelConfig grpcChannelConfig);

    GrpcChannel createInProcessChannel(@NonNull String name, @NonNull InProcessChannelConfig inProcessChannelConfig);

    GrpcChannel getChannel(@NonNull String name);

    GrpcChannel getOrCreateChannel(@NonNull String name, @NonNull Function<String, GrpcChannelConfig> grpcChannelConfig);

    GrpcChannel getOrCreateInProcessChannel(@NonNull String name, @NonNull Function<String, InProcessChannelConfig> inProcessChannelConfig);

    Collection<String> channelNames();

    boolean contains(@NonNull String name);

    void close(@NonNull String name);

    void close();

    void addInterceptor(@NonNull ChannelEventInterceptor interceptor);
}

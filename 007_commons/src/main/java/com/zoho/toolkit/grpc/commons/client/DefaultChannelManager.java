/*
 * Keeps named client channels in one concurrent map, so each name maps to at most one channel.
 * Every create path builds the channel through GrpcChannel's factories inside an atomic map
 * operation, then attaches each global event interceptor to it. A built-in interceptor removes a
 * channel's entry when the channel reports onClose, and the close methods also remove entries
 * directly. Creation from a Config or a ChannelConfig only dispatches to the typed create methods.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import lombok.NonNull;

class DefaultChannelManager implements GrpcChannelManager {

    /**
     * Process-wide instance returned by GrpcChannelManager.defaultInstance().
     */
    static final GrpcChannelManager INSTANCE = new DefaultChannelManager();

    /**
     * Keyed by channel name; ConcurrentHashMap makes compute and computeIfAbsent atomic per key,
     * which is what rules out two channels under one name.
     */
    private final Map<String, GrpcChannel> channelMap;

    /**
     * These interceptors are copied onto a channel when the manager builds it.
     */
    private final List<ChannelEventInterceptor> globalChannelEventInterceptors = new CopyOnWriteArrayList<>();

    DefaultChannelManager() {
        this.channelMap = new ConcurrentHashMap<>();

        // Drops a channel from the map once it reports being closed
        this.globalChannelEventInterceptors.add(new ChannelEventInterceptor() {
            @Override
            public void onCreate(@NonNull String channelName, GrpcChannel grpcChannel) {
            }

            @Override
            public void onCreateFail(@NonNull String channelName, Throwable throwable) {
            }

            @Override
            public void onClose(@NonNull String channelName) {
                // Removing while close() iterates channelMap.values() is allowed, since
                // ConcurrentHashMap iterators are weakly consistent and never throw
                // ConcurrentModificationException.
                channelMap.remove(channelName);
            }
        });
    }

    @Override
    public GrpcChannel createChannel(@NonNull String name, @NonNull Config channelConfig) {
        // For INPROCESS the manager's name is set after fromConfig, so it replaces any "name" key
        // in the Config; the GRPC path carries no name in its config.
        switch (BaseConfigBuilder.getCommunicationType(channelConfig)) {
            case GRPC -> {
                GrpcChannelConfig grpcChannelConfig = GrpcChannelConfig.builder()
                        .fromConfig(channelConfig)
                        .build();
                return createChannel(name, grpcChannelConfig);
            }
            case INPROCESS -> {
                InProcessChannelConfig inProcessChannelConfig = InProcessChannelConfig.builder()
                        .fromConfig(channelConfig)
                        .name(name)
                        .build();
                return createInProcessChannel(name, inProcessChannelConfig);
            }
            default -> throw new IllegalStateException("Invalid channel type cannot create channel");
        }
    }

    @Override
    public GrpcChannel createChannel(@NonNull String name, @NonNull ChannelConfig channelConfig) {

        // Any ChannelConfig other than these two classes is rejected with IllegalStateException.
        if(channelConfig instanceof GrpcChannelConfig grpcChannelConfig)
            return createChannel(name, grpcChannelConfig);
        if(channelConfig instanceof InProcessChannelConfig inProcessChannelConfig)
            return createInProcessChannel(name, inProcessChannelConfig);
        else throw new IllegalStateException("Invalid Channel config cannot create channel");
    }

    @Override
    public GrpcChannel createChannel(@NonNull String name, @NonNull GrpcChannelConfig grpcChannelConfig) {

        // Throwing inside compute leaves the existing channel mapped and propagates to the caller;
        // if newChannel throws, no entry is added.
        return channelMap.compute(name, (k, existing) -> {
            if(existing != null) throw new IllegalStateException("Already channel with name ["+name+"] created");

            GrpcChannel grpcChannel = GrpcChannel.newChannel(name, grpcChannelConfig);
            globalChannelEventInterceptors.forEach(grpcChannel::addInterceptor);
            return grpcChannel;
        });
    }

    @Override
    public GrpcChannel createInProcessChannel(@NonNull String name, @NonNull InProcessChannelConfig inProcessChannelConfig) {

        return channelMap.compute(name, (k, existing) -> {
            if(existing != null) throw new IllegalStateException("Already in-process channel with name ["+name+"] created");

            GrpcChannel grpcChannel = GrpcChannel.newInProcessChannel(name, inProcessChannelConfig);
            globalChannelEventInterceptors.forEach(grpcChannel::addInterceptor);
            return grpcChannel;
        });
    }

    @Override
    public GrpcChannel getChannel(@NonNull String name) {

        // Unknown names throw rather than return null, so callers check contains() first or use a
        // getOrCreate method.
        GrpcChannel grpcChannel = channelMap.get(name);
        if(grpcChannel == null)
            throw new IllegalStateException("Channel not created with name ["+name+"]");
        return grpcChannel;
    }

    @Override
    public GrpcChannel getOrCreateChannel(@NonNull String name, @NonNull Function<String, GrpcChannelConfig> grpcChannelConfig) {
        // The factory runs only when the name is absent; otherwise the mapped channel is returned
        // whatever its kind, e.g. a name already holding an in-process channel returns that
        // in-process channel.
        return channelMap.computeIfAbsent(name, s -> {
            GrpcChannel grpcChannel = GrpcChannel.newChannel(s, grpcChannelConfig.apply(s));
            globalChannelEventInterceptors.forEach(grpcChannel::addInterceptor);
            return grpcChannel;
        });
    }

    @Override
    public GrpcChannel getOrCreateInProcessChannel(@NonNull String name, @NonNull Function<String, InProcessChannelConfig> inProcessChannelConfig) {
        return channelMap.computeIfAbsent(name, s -> {
            GrpcChannel grpcChannel = GrpcChannel.newInProcessChannel(s, inProcessChannelConfig.apply(s));
            globalChannelEventInterceptors.forEach(grpcChannel::addInterceptor);
            return grpcChannel;
        });
    }

    @Override
    public boolean contains(@NonNull String name) {
        return channelMap.containsKey(name);
    }

    @Override
    public Collection<String> channelNames() {
        // Read-only view backed by the live key set, so it reflects later creates and closes.
        return Collections.unmodifiableSet(channelMap.keySet());
    }

    @Override
    public void close(@NonNull String name) {
        // Removed before closing, so the name is free for reuse even if close() throws.
        GrpcChannel grpcChannel = channelMap.remove(name);
        if(grpcChannel == null)
            throw new IllegalStateException("Channel not created for ["+name+"]");
        grpcChannel.close();
    }

    @Override
    public void close() {
        // clear() afterwards drops any entries still present once every channel has been closed.
        channelMap.values().forEach(GrpcChannel::close);
        channelMap.clear();
    }

    @Override
    public void addInterceptor(@NonNull ChannelEventInterceptor globalChannelEventInterceptor) {
        // Affects only channels created after this call; channels already in the map keep the
        // interceptors copied at their creation.
        globalChannelEventInterceptors.add(globalChannelEventInterceptor);
    }
}

/*
 * A named client channel wrapping a gRPC ManagedChannel, with its credentials, its config,
 * lifecycle event interceptors and stub creation. The static factories pick the implementation: a
 * Netty-backed channel for GrpcChannelConfig, an in-process one for InProcessChannelConfig.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.zoho.toolkit.grpc.commons.client.internal.InProcessGrpcChannel;
import com.zoho.toolkit.grpc.commons.client.internal.NettyGrpcChannel;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import io.grpc.Channel;
import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.stub.AbstractStub;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import lombok.NonNull;

public interface GrpcChannel extends AutoCloseable {


    /**
     * The factories only construct the object and register it nowhere, which is why
     * DefaultChannelManager stores it and attaches its global interceptors itself.
     */
    static GrpcChannel newChannel(@NonNull String channelName,
                                  @NonNull GrpcChannelConfig grpcChannelConfig) {
        return new NettyGrpcChannel(channelName, grpcChannelConfig);
    }

    static GrpcChannel newInProcessChannel(@NonNull String channelName, @NonNull InProcessChannelConfig inProcessChannelConfig) {
        return new InProcessGrpcChannel(channelName, inProcessChannelConfig);
    }

    String channelName();

    Optional<KeyCredential> keyCredential();

    Optional<TrustCredential> trustCredential();

    ChannelConfig channelConfig();

    GrpcChannel createChannel();

    /**
     * Receives the update as a UnaryOperator over ChannelConfig, so callers derive the new config
     * from the current one.
     */
    GrpcChannel reconfigure(UnaryOperator<ChannelConfig> configUpdater);

    ManagedChannel channel();

    boolean isCreated();

    void notifyWhenStateChanged(@NonNull ConnectivityState state, @NonNull Runnable callback);

    <Res extends AbstractStub<Res>> Res newStub(Function<Channel, Res> stubFactory);

    ConnectivityState currentConnectivityState();

    void close();

    void addInterceptor(@NonNull ChannelEventInterceptor interceptor);
}

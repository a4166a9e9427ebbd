/*
 * Lifecycle callbacks a channel fires, keyed by channel name; every method is a default no-op, so
 * implementers override just the events they need.
 */
package com.zoho.toolkit.grpc.commons.client;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.OverrideOnly
public interface ChannelEventInterceptor {

    default void onCreate(String channelName, GrpcChannel grpcChannel) {}

    default void onCreateFail(String channelName, Throwable throwable) {}

    default void onReconfigure(String channelName, GrpcChannel newGrpcChannel) {}

    default void onClose(String channelName) {}
}

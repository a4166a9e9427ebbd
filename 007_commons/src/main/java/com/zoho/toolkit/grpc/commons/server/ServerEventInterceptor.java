package com.zoho.toolkit.grpc.commons.server;

import org.jetbrains.annotations.ApiStatus;

/**
 * The server calls these methods through its event messenger. Implementations override them and do
 * not call them directly.
 */
@ApiStatus.OverrideOnly
public interface ServerEventInterceptor {
    /**
     * Fires only after the underlying server has started and been marked as started.
     */
    default void onStart(final String serverName, final GrpcServer grpcServer) {
        // Default implementation does nothing. Override to handle server start event.
    }

    /**
     * Fires only when starting throws an IOException. Other exceptions thrown during startup are
     * not routed here.
     */
    default void onStartFail(final String serverName, final Throwable throwable) {
        // Default implementation does nothing. Override to handle server start failure event.
    }

    default void onReconfigure(final String serverName, final GrpcServer newGrpcServer) {
        // Default implementation does nothing. Override to handle server reconfiguration event.
    }

    /**
     * Fires after shutdown and before this server's event interceptors are removed, so every
     * registered interceptor receives it once.
     */
    default void onClose(final String serverName) {
        // Default implementation does nothing. Override to handle server close event.
    }
}

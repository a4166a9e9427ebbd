/*
 * Puts an "auth_token" ASCII header on each outgoing call, reading its value from a supplier when
 * the call starts.
 */
package com.zoho.toolkit.grpc.commons.client.interceptor;

import io.grpc.CallOptions;
import io.grpc.Metadata;

import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ClientAuthTokenProvider extends SimpleClientInterceptor<Object, Object> {
    private static final Metadata.Key<String> KEY = Metadata.Key.of("auth_token", Metadata.ASCII_STRING_MARSHALLER);
    private final Supplier<String> authToken;

    public ClientAuthTokenProvider(String authToken) {
        this.authToken = () -> authToken;
    }

    @Override
    protected void invokeOnRequest(Metadata headers, CallOptions callOptions) {
        // The supplier is read once per call, so a supplier-built provider can return a fresh
        // token each time.
        headers.put(KEY, this.authToken.get());
    }
}

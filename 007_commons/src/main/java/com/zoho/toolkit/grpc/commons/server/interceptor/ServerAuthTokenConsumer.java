package com.zoho.toolkit.grpc.commons.server.interceptor;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.Status;

import java.util.function.Predicate;

import lombok.RequiredArgsConstructor;

/**
 * gRPC server interceptor responsible for validating an incoming authentication token.
 * <p>
 * This interceptor expects the token to be passed in the gRPC metadata header using the key
 * {@code "auth_token"}. If the token is missing or invalid, the call is closed with an appropriate error.
 * <p>
 * Token validation is performed using a {@link Predicate} provided through the {@code @RequiredArgsConstructor}.
 * The no-argument constructor accepts every present token.
 * <p>
 * Successfully authenticated tokens are stored in the gRPC {@link Context}
 * under the key {@code NODE_INFO}, allowing downstream service methods to access the token.
 *
 * <p><b>Usage:</b>
 * <pre>
 * Predicate&lt;String&gt; validator = token -> token.equals("valid-token");
 * ServerAuthTokenConsumer interceptor = new ServerAuthTokenConsumer(validator);
 * </pre>
 */
@RequiredArgsConstructor
public final class ServerAuthTokenConsumer implements ServerInterceptor {

    /**
     * Key used to store the validated token in gRPC context.
     */
    public static final Context.Key<String> NODE_INFO = Context.key("node_info");

    /**
     * Metadata key used to extract the auth token from gRPC headers.
     */
    private static final Metadata.Key<String> KEY = Metadata.Key.of("auth_token", Metadata.ASCII_STRING_MARSHALLER);

    /**
     * Function used to validate the auth token. Should return {@code true} if valid.
     */
    private final Predicate<String> tokenValidator;

    /**
     * Creates an interceptor that only requires the token to be present.
     */
    public ServerAuthTokenConsumer() {
        // Only the presence check in interceptCall applies. Any non-null header value passes.
        tokenValidator = token -> true;
    }

    /**
     * Intercepts incoming gRPC calls, validates the auth token, and proceeds if valid.
     * If the token is missing or invalid, the call is closed with {@code UNAUTHENTICATED}.
     *
     * @param serverCall    the incoming server call
     * @param metadata      the incoming metadata headers
     * @param serverCallHandler the next handler in the interceptor chain
     * @param <ReqT>        request type
     * @param <RespT>       response type
     * @return a {@link ServerCall.Listener} for handling the request, or a no-op listener if the token is invalid
     */
    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> serverCall, Metadata metadata, ServerCallHandler<ReqT, RespT> serverCallHandler) {
        // If the header was sent more than once, Metadata returns the value added last.
        final String authToken = metadata.get(KEY);

        // A missing token is rejected here, so the validator never receives null.
        if (authToken == null) {
            serverCall.close(Status.UNAUTHENTICATED.withDescription("Missing auth token"), metadata);
            // The call is already closed. Returning an empty listener keeps any further request
            // events from reaching the next handler.
            return new ServerCall.Listener<ReqT>() {};
        }

        final boolean isValid = tokenValidator.test(authToken);

        if (!isValid) {
            serverCall.close(Status.UNAUTHENTICATED.withDescription("Invalid auth token"), metadata);
            return new ServerCall.Listener<ReqT>() {};
        }

        // Contexts.interceptCall attaches this context around every listener callback. Service
        // code can therefore read NODE_INFO on whichever thread handles each event.
        final Context context = Context.current().withValue(NODE_INFO, authToken);
        return Contexts.interceptCall(context, serverCall, metadata, serverCallHandler);
    }
}

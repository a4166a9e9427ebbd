package com.zoho.toolkit.grpc.commons.server.interceptor;

import io.grpc.ForwardingServerCall;
import io.grpc.ForwardingServerCallListener;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * <p>SimpleServerInterceptor is an abstract class that implements the ServerInterceptor interface,
 * providing a simple way to intercept incoming gRPC server calls and modify requests and responses as needed.</p>
 * <p>Subclasses can override the {@code invokeOnRequest} and {@code invokeOnResponse} methods to customize request and response behavior.</p>
 * @apiNote This class is intended to be used as a base class for creating simple interceptors.
 * <pre>{@code
 * public class MySimpleInterceptor extends SimpleServerInterceptor<MyRequest, MyResponse> {
 *     @Override
 *     protected void invokeOnRequest(Metadata headers, ServerCall<MyRequest, MyResponse> serverCall) {
 *         // Custom request handling logic
 *     }
 *
 *     @Override
 *     protected MyResponse invokeOnResponse(String serviceName, String methodName, ServerCall<MyRequest, MyResponse> serverCall, MyResponse message) {
 *         // Custom response handling logic
 *         return message; // Return the message as is
 *     }
 * }
 * }</pre>
 * @param <Req> The type of the request message.
 * @param <Res> The type of the response message.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class SimpleServerInterceptor<Req, Res> implements ServerInterceptor {

    /**
     * Intercepts an incoming gRPC server call, allowing for pre-processing of the request and post-processing of the response.
     *
     * @param call        The ServerCall representing the incoming server call.
     * @param headers     The Metadata containing headers associated with the call.
     * @param next        The ServerCallHandler representing the next handler in the interceptor chain.
     * @param <ReqT>      The type of the request message.
     * @param <RespT>     The type of the response message.
     * @return A ServerCall.Listener for handling the interception.
     */
    @Override
    public final <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> call, Metadata headers, ServerCallHandler<ReqT, RespT> next) {
        final MethodDescriptor<ReqT, RespT> methodDescriptor = call.getMethodDescriptor();

        // The wrapped call is passed downstream, so responses the handler sends pass through the
        // response hooks. The raw call given to the hooks bypasses them.
        final ServerCall.Listener<ReqT> listener = next.startCall(
                new ForwardingServerCall.SimpleForwardingServerCall<ReqT, RespT>(call) {
                    @Override
                    public void sendHeaders(Metadata responseHeaders) {
                        // Runs before the headers go out, so a subclass can still add entries to
                        // responseHeaders here.
                        invokeOnResponse(headers, responseHeaders, (ServerCall<Req, Res>) call);
                        super.sendHeaders(responseHeaders);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void sendMessage(RespT message) {
                        final Res newMessage = invokeOnResponse(
                                methodDescriptor.getServiceName(),
                                methodDescriptor.getBareMethodName(),
                                (ServerCall<Req, Res>) call,
                                (Res) message);
                        // A null result fails the call at this point, and nothing is sent to the
                        // client.
                        Objects.requireNonNull(newMessage, "Message returned from invokeOnResponse should not be null. Supplied message can be returned.");
                        super.sendMessage((RespT) newMessage);
                    }
                }, headers);

        // This header hook runs only after next.startCall has already returned, and before any
        // request message is delivered.
        invokeOnRequest(headers, (ServerCall<Req, Res>) call);

        return new ForwardingServerCallListener.SimpleForwardingServerCallListener<ReqT>(listener) {
            @Override
            @SuppressWarnings("unchecked")
            public void onMessage(final ReqT message) {
                final Req newMessage = invokeOnRequest(
                        methodDescriptor.getServiceName(),
                        methodDescriptor.getBareMethodName(),
                        (ServerCall<Req, Res>) call,
                        (Req) message);

                // A null result fails the call at this point, so the next listener never receives
                // the message.
                Objects.requireNonNull(newMessage, "Message returned from invokeOnRequest should not be null. Supplied message can be returned.");

                super.onMessage((ReqT) newMessage);
            }
        };
    }

    /**
     * Invoked when the server receives headers from the client for the specified method descriptor.
     *
     * @param headers The metadata containing request headers.
     * @param serverCall The ServerCall representing the incoming server call.
     */
    protected void invokeOnRequest(Metadata headers, ServerCall<Req, Res> serverCall) {
        // Default implementation: no-op
    }

    /**
     * Invoked when the server receives a message from the client for the specified method descriptor.
     * <p>This method is called before the message is passed on to the next handler.</p>
     * @implSpec
     * The default implementation returns the input message unchanged.
     * @param serviceName     The name of the service associated with the incoming call.
     * @param methodName      The name of the method associated with the incoming call.
     * @param serverCall      The ServerCall representing the incoming server call.
     * @param message         The received message.
     * @return                The possibly modified message to be passed on to the next handler.
     */
    protected Req invokeOnRequest(String serviceName, String methodName, ServerCall<Req, Res> serverCall, final Req message) {
        return message;
    }

    /**
     * Invoked when the server is about to send headers to the client for the specified method descriptor.
     *
     * @param requestHeaders   The received headers.
     * @param responseHeaders  The headers to be sent to the client.
     * @param serverCall       The ServerCall representing the incoming server call.
     */
    protected void invokeOnResponse(Metadata requestHeaders, Metadata responseHeaders, ServerCall<Req, Res> serverCall) {
        // Default implementation: no-op
    }

    /**
     * Invoked when the server sends a message to the client for the specified method descriptor.
     * <p>This method is called before the message is sent from the server.</p>
     * @implSpec
     * The default implementation returns the input message unchanged.
     * @param serviceName     The name of the service associated with the outgoing call.
     * @param methodName      The method name associated with the outgoing call.
     * @param serverCall      The ServerCall representing the outgoing server call.
     * @param message         The message to be sent to the client.
     * @return                The message to be forwarded to the client.
     */
    protected Res invokeOnResponse(String serviceName, String methodName, ServerCall<Req, Res> serverCall, final Res message) {
        return message;
    }
}

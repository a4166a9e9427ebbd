/*
 * Gives subclasses four hooks around a gRPC client call. Two header hooks see the request and
 * response metadata, and two message hooks may replace each request or response message.
 * interceptCall wraps the next channel's call so that start runs the request-header hook first and
 * then installs a listener that runs the response hooks. sendMessage passes each outgoing message
 * through the request hook. Each hook does nothing by default, or returns the message unchanged.
 */
package com.zoho.toolkit.grpc.commons.client.interceptor;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class SimpleClientInterceptor<Req, Res> implements ClientInterceptor {

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method,
            CallOptions callOptions,
            Channel next
    ) {
        ClientCall<ReqT,RespT> clientCall = next.newCall(method, callOptions);
        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(clientCall) {
            
            @Override
            public void start(Listener<RespT> responseListener, Metadata requestHeaders) {
                // Runs before super.start, so headers added here are part of the metadata the
                // transport sends.
                invokeOnRequest(requestHeaders, callOptions);

                super.start(
                    new ForwardingClientCallListener.SimpleForwardingClientCallListener<RespT>(responseListener) {
                        
                        @Override
                        public void onHeaders(Metadata responseHeaders) {
                            // Hands over the original request headers along with the response
                            // headers, so a subclass sees both sets.
                            invokeOnResponse(requestHeaders, responseHeaders, callOptions);
                            super.onHeaders(responseHeaders);
                        }

                        @Override
                        public void onMessage(RespT message) {
                            // Whatever the hook returns reaches the caller's listener in place of
                            // the received message.
                            Res newMessage = invokeOnResponse(method.getServiceName(), method.getBareMethodName(), callOptions, (Res) message);
                            super.onMessage((RespT) newMessage);
                        }
                    }, 
                    requestHeaders
                );
            }

            @Override
            public void sendMessage(ReqT message) {
                // The hook's return value is what gets sent, so returning the argument leaves the
                // message as it is.
                Req newMessage = invokeOnRequest(method.getServiceName(), method.getBareMethodName(), callOptions, (Req) message);
                super.sendMessage((ReqT) newMessage);
            }
        };
    }


    protected void invokeOnRequest(Metadata headers, CallOptions callOptions) {}

    protected Req invokeOnRequest(String serviceName, String bareMethodName, CallOptions callOptions, Req message) {
        return message;
    }

    protected void invokeOnResponse(Metadata requestHeaders, Metadata responseHeaders, CallOptions callOptions) {}

    protected Res invokeOnResponse(String serviceName, String bareMethodName, CallOptions callOptions, Res message) {
        return message;
    }
}

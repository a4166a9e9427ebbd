/*
 * Base for client stubs that call unary gRPC methods by service and method name, without generated
 * stub classes. Each call builds a MethodDescriptor from the names and two marshallers, then
 * blocks on ClientCalls.blockingUnaryCall over the stub's channel. Subclasses supply the service
 * name and channel through the protected constructor; the instance overloads differ only in how
 * they obtain marshallers.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.google.protobuf.Message;
import com.zoho.toolkit.grpc.commons.internal.BinaryMarshallerWrapper;
import com.zoho.toolkit.grpc.commons.internal.MethodUtil;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.ClientCalls;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

import org.json.JSONObject;

@RequiredArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class OnFlyAbstractStub {

    private final String serviceName;
    private final Channel channel;

    public static <Req, Res> Res blockingUnaryCall(Channel channel,
                                                   String serviceName,
                                                   String methodName,
                                                   MethodDescriptor.Marshaller<Req> requestMarshaller,
                                                   MethodDescriptor.Marshaller<Res> responseMarshaller,
                                                   Req request) {

        // A descriptor is made on every call; CallOptions.DEFAULT sets no deadline, so the call
        // waits until the server answers or the channel fails, and failures arrive as
        // StatusRuntimeException.
        MethodDescriptor<Req, Res> method = MethodUtil.getUnaryMethod(serviceName, methodName, requestMarshaller, responseMarshaller);
        return ClientCalls.blockingUnaryCall(channel, method, CallOptions.DEFAULT, request);
    }

    /**
     * The request marshaller comes from the request's runtime class and the response one from
     * resClass, both adapted to gRPC through BinaryMarshallerWrapper.
     */
    public <Req extends Message, Res extends Message> Res getProtoResponse(String methodName,
                                                                           Req request,
                                                                           Class<Res> resClass) {

        return blockingUnaryCall(
                channel,
                serviceName,
                methodName,
                new BinaryMarshallerWrapper<>(BinaryMarshaller.protoMarshaller(request.getClass())),
                new BinaryMarshallerWrapper<>(BinaryMarshaller.protoMarshaller(resClass)),
                request
        );
    }

    /**
     * Both directions use the JSON object marshaller, so request and response both travel as
     * serialized JSONObject.
     */
    public JSONObject getJSONResponse(String methodName,
                                      JSONObject request) {
        return blockingUnaryCall(
                channel,
                serviceName,
                methodName,
                new BinaryMarshallerWrapper<>(BinaryMarshaller.jsonObjectMarshaller()),
                new BinaryMarshallerWrapper<>(BinaryMarshaller.jsonObjectMarshaller()),
                request
        );
    }

    /**
     * Wraps the BinaryMarshallers so they fit gRPC's Marshaller type, then delegates to the
     * overload below.
     */
    public <Req, Res> Res getResponse(String methodName,
                                      BinaryMarshaller<Req> requestMarshaller,
                                      BinaryMarshaller<Res> responseMarshaller,
                                      Req request) {
        return getResponse(
                methodName,
                new BinaryMarshallerWrapper<>(requestMarshaller),
                new BinaryMarshallerWrapper<>(responseMarshaller),
                request
        );
    }

    /**
     * Uses the stub's own channel and service name; only the method name varies per call.
     */
    public <Req, Res> Res getResponse(String methodName,
                                      MethodDescriptor.Marshaller<Req> requestMarshaller,
                                      MethodDescriptor.Marshaller<Res> responseMarshaller,
                                      Req request) {

        return blockingUnaryCall(
                channel,
                serviceName,
                methodName,
                requestMarshaller,
                responseMarshaller,
                request
        );
    }
}

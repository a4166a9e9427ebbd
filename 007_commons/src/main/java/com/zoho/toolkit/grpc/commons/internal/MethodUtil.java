/*
 * Builds a gRPC descriptor for a unary method from a service name, a method name and two
 * marshallers. generateFullMethodName joins the names as service/method, so greeter.Greeter and
 * SayHello give greeter.Greeter/SayHello. The method is also flagged for sampling in local
 * tracing.
 */
package com.zoho.toolkit.grpc.commons.internal;

import io.grpc.MethodDescriptor;

import lombok.experimental.UtilityClass;

@UtilityClass
public class MethodUtil {
    public static <Req, Res> MethodDescriptor<Req, Res> getUnaryMethod(String serviceName,
                                                                       String methodName,
                                                                       MethodDescriptor.Marshaller<Req> requestMarshaller,
                                                                       MethodDescriptor.Marshaller<Res> responseMarshaller) {
        MethodDescriptor<Req, Res> methodDescriptor = MethodDescriptor.<Req, Res>newBuilder()
                .setType(MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(serviceName, methodName))
                .setSampledToLocalTracing(true)
                .setRequestMarshaller(requestMarshaller)
                .setResponseMarshaller(responseMarshaller)
                .build();
        return methodDescriptor;
    }
}

/*
 * Assembles a gRPC service definition at runtime from lambdas rather than generated stubs. Every
 * addMethod variant ends in the first overload, which builds a unary method descriptor under the
 * builder's service name from two gRPC marshallers. It then registers the lambda as an async unary
 * handler. build turns the accumulated definition into a BindableService that can be handed to a
 * server config.
 */
package com.zoho.toolkit.grpc.commons.server;

import com.google.protobuf.Message;
import com.zoho.toolkit.grpc.commons.internal.BinaryMarshallerWrapper;
import com.zoho.toolkit.grpc.commons.internal.MethodUtil;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import io.grpc.BindableService;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.util.function.BiConsumer;

import org.json.JSONObject;

public class OnFlyServiceBuilder {
	private final String serviceName;
	/**
	 * Collects every added method for one service; gRPC's builder rejects a second method with the
	 * same name.
	 */
	private final ServerServiceDefinition.Builder builder;

	public static OnFlyServiceBuilder newBuilder(String serviceName) {
		return new OnFlyServiceBuilder(serviceName);
	}

	private OnFlyServiceBuilder(String serviceName) {
		this.serviceName = serviceName;
		this.builder = ServerServiceDefinition.builder(serviceName);
	}

	public <Req, Res> OnFlyServiceBuilder addMethod(String methodName,
													MethodDescriptor.Marshaller<Req> requestMarshaller,
													MethodDescriptor.Marshaller<Res> responseMarshaller,
													BiConsumer<Req, StreamObserver<Res>> biConsumer) {
		MethodDescriptor<Req, Res> method = MethodUtil.getUnaryMethod(this.serviceName, methodName, requestMarshaller, responseMarshaller);
		// Each call is served as unary: the lambda gets one decoded request and answers through
		// responseObserver.
		this.builder.addMethod(method, ServerCalls.asyncUnaryCall((req, responseObserver) -> biConsumer.accept(req, responseObserver)));
		return this;
	}

	public <Req, Res> OnFlyServiceBuilder addMethod(String methodName,
													BinaryMarshaller<Req> requestMarshaller,
													BinaryMarshaller<Res> responseMarshaller,
													BiConsumer<Req, StreamObserver<Res>> biConsumer) {
		// The BinaryMarshallers are wrapped as gRPC marshallers and passed to the first overload.
		return addMethod(methodName, new BinaryMarshallerWrapper<>(requestMarshaller), new BinaryMarshallerWrapper<>(responseMarshaller), biConsumer);
	}

	public <Req extends Message, Res extends Message> OnFlyServiceBuilder addProtoMethod(String methodName,
																						Class<Req> requestClass,
																						Class<Res> responseClass,
																						BiConsumer<Req, StreamObserver<Res>> biConsumer) {
		// Protobuf marshallers are derived from the request and response classes.
		return addMethod(methodName, new BinaryMarshallerWrapper<>(BinaryMarshaller.protoMarshaller(requestClass)), new BinaryMarshallerWrapper<>(BinaryMarshaller.protoMarshaller(responseClass)), biConsumer);
	}

	public OnFlyServiceBuilder addJSONMethod(String methodName, BiConsumer<JSONObject, StreamObserver<JSONObject>> biConsumer) {
		// The same kind of JSON marshaller handles both the request and the response.
		return addMethod(methodName, new BinaryMarshallerWrapper<>(BinaryMarshaller.jsonObjectMarshaller()), new BinaryMarshallerWrapper<>(BinaryMarshaller.jsonObjectMarshaller()), biConsumer);
	}

	public BindableService build() {
		return new BindableService() {
			// The definition is built once, when build() runs, so every bindService call returns
			// the same definition.
			private final ServerServiceDefinition serverServiceDefinition = builder.build();

			@Override
			public ServerServiceDefinition bindService() {
				return serverServiceDefinition;
			}
		};
	}
}

/*
 * Client and server plumbing for a gRPC service with two unary methods, Subscribe and UnSubscribe,
 * whose messages are protobuf types described by PubSub. The method descriptors and the service
 * descriptor are each built once, lazily, and cached in volatile fields. Every stub call and the
 * server binding reach them through the getters. Clients get one of four stub styles, each made by
 * a StubFactory over a Channel. On the server, bindService registers an AsyncService
 * implementation and routes each incoming call to a MethodHandlers instance, which dispatches on
 * an integer method id to the matching interface method.
 */
package com.zoho.toolkit.messaging.grpc;

import static io.grpc.MethodDescriptor.generateFullMethodName;

@io.grpc.stub.annotations.GrpcGenerated
public final class PublisherSubscriberServiceGrpc {

  /**
   * Private constructor, so the class is only a holder of static members and nested types and is
   * never instantiated.
   */
  private PublisherSubscriberServiceGrpc() {}

  /**
   * Prefix of every full method name, joined with a slash, e.g.
   * "com.zoho.toolkit.messaging.grpc.PublisherSubscriberService/Subscribe".
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.messaging.grpc.PublisherSubscriberService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<SubscribeRequest,
      SubscribeResponse> getSubscribeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Subscribe",
      requestType = SubscribeRequest.class,
      responseType = SubscribeResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<SubscribeRequest,
      SubscribeResponse> getSubscribeMethod() {
    // Reads the volatile field once into a local, so the fast path costs a single volatile read
    // and the returned value cannot change between the check and the return.
    io.grpc.MethodDescriptor<SubscribeRequest, SubscribeResponse> getSubscribeMethod;
    // The first check runs without the lock, so after the first call no thread ever synchronizes
    // here.
    if ((getSubscribeMethod = PublisherSubscriberServiceGrpc.getSubscribeMethod) == null) {
      synchronized (PublisherSubscriberServiceGrpc.class) {
        // Checked again under the lock, because another thread may have built and stored the
        // descriptor while this one waited; without this, a second descriptor would be built and
        // overwrite the first.
        if ((getSubscribeMethod = PublisherSubscriberServiceGrpc.getSubscribeMethod) == null) {
          // The descriptor is fully built before the volatile write, so any thread that later
          // reads a non-null field sees a complete object. The proto marshallers parse bytes using
          // the message types' default instances.
          PublisherSubscriberServiceGrpc.getSubscribeMethod = getSubscribeMethod =
              io.grpc.MethodDescriptor.<SubscribeRequest, SubscribeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Subscribe"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  SubscribeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  SubscribeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new PublisherSubscriberServiceMethodDescriptorSupplier("Subscribe"))
              .build();
        }
      }
    }
    // Returns the local rather than the field, which avoids a second volatile read.
    return getSubscribeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<UnSubscribeRequest,
      UnsubscribeResponse> getUnSubscribeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UnSubscribe",
      requestType = UnSubscribeRequest.class,
      responseType = UnsubscribeResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<UnSubscribeRequest,
      UnsubscribeResponse> getUnSubscribeMethod() {
    io.grpc.MethodDescriptor<UnSubscribeRequest, UnsubscribeResponse> getUnSubscribeMethod;
    // Same double-checked lazy initialization as getSubscribeMethod, guarded by the same class
    // lock, so both methods and getServiceDescriptor serialize their first builds.
    if ((getUnSubscribeMethod = PublisherSubscriberServiceGrpc.getUnSubscribeMethod) == null) {
      synchronized (PublisherSubscriberServiceGrpc.class) {
        if ((getUnSubscribeMethod = PublisherSubscriberServiceGrpc.getUnSubscribeMethod) == null) {
          PublisherSubscriberServiceGrpc.getUnSubscribeMethod = getUnSubscribeMethod =
              io.grpc.MethodDescriptor.<UnSubscribeRequest, UnsubscribeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UnSubscribe"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  UnSubscribeRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  UnsubscribeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new PublisherSubscriberServiceMethodDescriptorSupplier("UnSubscribe"))
              .build();
        }
      }
    }
    return getUnSubscribeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PublisherSubscriberServiceStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub calls this factory with the channel and default call options. The
    // factory gives the library a way to reach the stub's private constructor.
    io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceStub>() {
        @java.lang.Override
        public PublisherSubscriberServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PublisherSubscriberServiceStub(channel, callOptions);
        }
      };
    return PublisherSubscriberServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PublisherSubscriberServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub, producing the blocking stub whose calls declare a checked
    // StatusException.
    io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceBlockingV2Stub>() {
        @java.lang.Override
        public PublisherSubscriberServiceBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PublisherSubscriberServiceBlockingV2Stub(channel, callOptions);
        }
      };
    return PublisherSubscriberServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PublisherSubscriberServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the blocking stub whose failures surface as unchecked
    // exceptions.
    io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceBlockingStub>() {
        @java.lang.Override
        public PublisherSubscriberServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PublisherSubscriberServiceBlockingStub(channel, callOptions);
        }
      };
    return PublisherSubscriberServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static PublisherSubscriberServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern, producing the stub whose calls return ListenableFuture results.
    io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PublisherSubscriberServiceFutureStub>() {
        @java.lang.Override
        public PublisherSubscriberServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PublisherSubscriberServiceFutureStub(channel, callOptions);
        }
      };
    return PublisherSubscriberServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract. Each default method answers with an UNIMPLEMENTED status, so an
   * implementation only has to override the calls it supports.
   */
  public interface AsyncService {

    default void subscribe(SubscribeRequest request,
        io.grpc.stub.StreamObserver<SubscribeResponse> responseObserver) {
      // Completes the call on the observer with an UNIMPLEMENTED status naming the Subscribe
      // method; the request is ignored.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSubscribeMethod(), responseObserver);
    }

    default void unSubscribe(UnSubscribeRequest request,
        io.grpc.stub.StreamObserver<UnsubscribeResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUnSubscribeMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service PublisherSubscriberService.
   */
  public static abstract class PublisherSubscriberServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final so that subclasses cannot change how they are registered; it hands this instance to
     * the static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return PublisherSubscriberServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service PublisherSubscriberService.
   */
  public static final class PublisherSubscriberServiceStub
      extends io.grpc.stub.AbstractAsyncStub<PublisherSubscriberServiceStub> {
    private PublisherSubscriberServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when a with... method (deadline, executor, interceptors and so on)
     * needs a copy of this stub carrying new call options.
     */
    @java.lang.Override
    protected PublisherSubscriberServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PublisherSubscriberServiceStub(channel, callOptions);
    }

    public void subscribe(SubscribeRequest request,
        io.grpc.stub.StreamObserver<SubscribeResponse> responseObserver) {
      // Each invocation opens a new ClientCall. The single response, or the failure, is delivered
      // to the observer's callbacks rather than returned.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSubscribeMethod(), getCallOptions()), request, responseObserver);
    }

    public void unSubscribe(UnSubscribeRequest request,
        io.grpc.stub.StreamObserver<UnsubscribeResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUnSubscribeMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service PublisherSubscriberService.
   */
  public static final class PublisherSubscriberServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<PublisherSubscriberServiceBlockingV2Stub> {
    private PublisherSubscriberServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PublisherSubscriberServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PublisherSubscriberServiceBlockingV2Stub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply arrives. A non-OK status is thrown as the checked
     * StatusException declared here.
     */
    public SubscribeResponse subscribe(SubscribeRequest request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getSubscribeMethod(), getCallOptions(), request);
    }

    public UnsubscribeResponse unSubscribe(UnSubscribeRequest request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getUnSubscribeMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service PublisherSubscriberService.
   */
  public static final class PublisherSubscriberServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<PublisherSubscriberServiceBlockingStub> {
    private PublisherSubscriberServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PublisherSubscriberServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PublisherSubscriberServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the reply arrives. A failure surfaces as an unchecked StatusRuntimeException,
     * so callers are not forced to catch anything.
     */
    public SubscribeResponse subscribe(SubscribeRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSubscribeMethod(), getCallOptions(), request);
    }

    public UnsubscribeResponse unSubscribe(UnSubscribeRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUnSubscribeMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service PublisherSubscriberService.
   */
  public static final class PublisherSubscriberServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<PublisherSubscriberServiceFutureStub> {
    private PublisherSubscriberServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PublisherSubscriberServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PublisherSubscriberServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<SubscribeResponse> subscribe(
        SubscribeRequest request) {
      // Returns at once; the future completes with the response or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSubscribeMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<UnsubscribeResponse> unSubscribe(
        UnSubscribeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUnSubscribeMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids that bindService passes to MethodHandlers and that its invoke switch matches on. Each id
   * must stay paired with its method descriptor in bindService.
   */
  private static final int METHODID_SUBSCRIBE = 0;
  private static final int METHODID_UN_SUBSCRIBE = 1;

  /**
   * Implements all four handler shapes, so one class can serve any call kind. This service has
   * only unary methods, so only the request-taking invoke is used.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches on the id fixed at construction. The casts hold because bindService pairs each
      // id with the descriptor of the same request and response types.
      switch (methodId) {
        case METHODID_SUBSCRIBE:
          serviceImpl.subscribe((SubscribeRequest) request,
              (io.grpc.stub.StreamObserver<SubscribeResponse>) responseObserver);
          break;
        case METHODID_UN_SUBSCRIBE:
          serviceImpl.unSubscribe((UnSubscribeRequest) request,
              (io.grpc.stub.StreamObserver<UnsubscribeResponse>) responseObserver);
          break;
        default:
          // Reached only by an id that bindService never passes.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no client-streaming or bidirectional methods, so this switch has only a
      // default branch and any call here throws AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // Builds the definition from the cached service descriptor, then registers each method
    // descriptor with an asyncUnaryCall handler. Each handler wraps a MethodHandlers that carries
    // the matching id.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getSubscribeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              SubscribeRequest,
              SubscribeResponse>(
                service, METHODID_SUBSCRIBE)))
        .addMethod(
          getUnSubscribeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              UnSubscribeRequest,
              UnsubscribeResponse>(
                service, METHODID_UN_SUBSCRIBE)))
        .build();
  }

  /**
   * Supplies protobuf descriptors taken from PubSub's file descriptor, so that tools such as
   * server reflection can describe the service's schema.
   */
  private static abstract class PublisherSubscriberServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    PublisherSubscriberServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return PubSub.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the service by its short name in the file descriptor; protobuf returns null if
      // the name is not declared there.
      return getFileDescriptor().findServiceByName("PublisherSubscriberService");
    }
  }

  /**
   * Attached to the service descriptor as its schema; adds nothing beyond the base supplier.
   */
  private static final class PublisherSubscriberServiceFileDescriptorSupplier
      extends PublisherSubscriberServiceBaseDescriptorSupplier {
    PublisherSubscriberServiceFileDescriptorSupplier() {}
  }

  /**
   * Attached to each method descriptor. It keeps only the method name and resolves the protobuf
   * method descriptor when asked.
   */
  private static final class PublisherSubscriberServiceMethodDescriptorSupplier
      extends PublisherSubscriberServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    PublisherSubscriberServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves through the service descriptor each time, so the supplier itself holds no
      // protobuf descriptor state.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, built on the first call to getServiceDescriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Same double-checked lazy initialization as the method getters. Calling getSubscribeMethod
   * inside the synchronized block is safe because Java monitors are reentrant and both use the
   * same class lock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (PublisherSubscriberServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Both method descriptors are added here. The gRPC builder checks that each method's
          // full name belongs to SERVICE_NAME and rejects the descriptor if one does not.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new PublisherSubscriberServiceFileDescriptorSupplier())
              .addMethod(getSubscribeMethod())
              .addMethod(getUnSubscribeMethod())
              .build();
        }
      }
    }
    return result;
  }
}

/*
 * Provides the client stubs and server binding for one unary RPC, PullMessage, which takes a
 * PubSubTopic and returns a PubSubPullResp. A method descriptor is built once on first use and
 * shared by everything else. Each client stub hands it to the gRPC ClientCalls helpers together
 * with its channel and call options. On the server side, bindService pairs it with a
 * MethodHandlers dispatcher so incoming calls reach an AsyncService implementation. The service
 * descriptor is also built once and wraps that same method descriptor, while the schema suppliers
 * look up the matching protobuf descriptors by name.
 */
package com.zoho.toolkit.messaging.grpc;

@io.grpc.stub.annotations.GrpcGenerated
public final class PubSubPullServiceGrpc {

  /**
   * The private constructor leaves the class as a holder of static members and nested types, with
   * no instances.
   */
  private PubSubPullServiceGrpc() {}

  /**
   * generateFullMethodName joins this with "PullMessage" into SERVICE_NAME + "/PullMessage", and
   * client and server must agree on that path for a call to be routed.
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.messaging.grpc.PubSubPullService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.messaging.grpc.PubSubTopic,
      com.zoho.toolkit.messaging.grpc.PubSubPullResp> getPullMessageMethod;

  /**
   * The annotation restates the name, types and unary kind that the builder below sets, so the two
   * must be changed together.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PullMessage",
      requestType = com.zoho.toolkit.messaging.grpc.PubSubTopic.class,
      responseType = com.zoho.toolkit.messaging.grpc.PubSubPullResp.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.messaging.grpc.PubSubTopic,
      com.zoho.toolkit.messaging.grpc.PubSubPullResp> getPullMessageMethod() {
    // Reading the volatile field into a local means the fast path reads it only once.
    io.grpc.MethodDescriptor<com.zoho.toolkit.messaging.grpc.PubSubTopic, com.zoho.toolkit.messaging.grpc.PubSubPullResp> getPullMessageMethod;
    // This is double-checked locking: an unlocked check first, and the lock is taken only while
    // the descriptor is still null. The volatile field ensures another thread sees a fully built
    // descriptor.
    if ((getPullMessageMethod = PubSubPullServiceGrpc.getPullMessageMethod) == null) {
      synchronized (PubSubPullServiceGrpc.class) {
        // The check is repeated under the lock because another thread may have built the
        // descriptor between the first check and entering the lock. Without it, two different
        // descriptors could be created.
        if ((getPullMessageMethod = PubSubPullServiceGrpc.getPullMessageMethod) == null) {
          // The field and the local are set together. The marshallers are derived from each
          // message type's default instance and turn bytes into PubSubTopic and PubSubPullResp
          // objects.
          PubSubPullServiceGrpc.getPullMessageMethod = getPullMessageMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.messaging.grpc.PubSubTopic, com.zoho.toolkit.messaging.grpc.PubSubPullResp>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "PullMessage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.messaging.grpc.PubSubTopic.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.messaging.grpc.PubSubPullResp.getDefaultInstance()))
              .setSchemaDescriptor(new PubSubPullServiceMethodDescriptorSupplier("PullMessage"))
              .build();
        }
      }
    }
    // After the first call, the same instance is returned each time.
    return getPullMessageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PubSubPullServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory lets AbstractStub create this subtype, whose constructor is private
    // and only reachable inside this class.
    io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceStub>() {
        @java.lang.Override
        public PubSubPullServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PubSubPullServiceStub(channel, callOptions);
        }
      };
    // The stub is created over the given channel with default call options. Deadlines and other
    // options are added later through the with... methods.
    return PubSubPullServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PubSubPullServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub, but for the stub whose calls throw the checked
    // StatusException.
    io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceBlockingV2Stub>() {
        @java.lang.Override
        public PubSubPullServiceBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PubSubPullServiceBlockingV2Stub(channel, callOptions);
        }
      };
    return PubSubPullServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PubSubPullServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern, for the blocking stub whose calls fail with an unchecked
    // StatusRuntimeException.
    io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceBlockingStub>() {
        @java.lang.Override
        public PubSubPullServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PubSubPullServiceBlockingStub(channel, callOptions);
        }
      };
    return PubSubPullServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static PubSubPullServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern, for the stub that returns a ListenableFuture.
    io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<PubSubPullServiceFutureStub>() {
        @java.lang.Override
        public PubSubPullServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PubSubPullServiceFutureStub(channel, callOptions);
        }
      };
    return PubSubPullServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server implementations override pullMessage here. Any method left as the default answers the
   * client with an UNIMPLEMENTED status.
   */
  public interface AsyncService {

    default void pullMessage(com.zoho.toolkit.messaging.grpc.PubSubTopic request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.messaging.grpc.PubSubPullResp> responseObserver) {
      // The UNIMPLEMENTED status goes back to the caller through responseObserver, and no response
      // message is sent.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPullMessageMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service PubSubPullService.
   */
  public static abstract class PubSubPullServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * bindService is final so subclasses only supply pullMessage. Binding always goes through the
     * static bindService below.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return PubSubPullServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service PubSubPullService.
   */
  public static final class PubSubPullServiceStub
      extends io.grpc.stub.AbstractAsyncStub<PubSubPullServiceStub> {
    /**
     * The constructor is private, so instances come only from newStub or from build.
     */
    private PubSubPullServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with... method creates a copy with changed call options.
     * Each such call returns a new stub and leaves this one unchanged.
     */
    @java.lang.Override
    protected PubSubPullServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PubSubPullServiceStub(channel, callOptions);
    }

    public void pullMessage(com.zoho.toolkit.messaging.grpc.PubSubTopic request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.messaging.grpc.PubSubPullResp> responseObserver) {
      // The call starts and this method returns at once. The response, or the error status, is
      // delivered later to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPullMessageMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service PubSubPullService.
   */
  public static final class PubSubPullServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<PubSubPullServiceBlockingV2Stub> {
    private PubSubPullServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PubSubPullServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PubSubPullServiceBlockingV2Stub(channel, callOptions);
    }

    public com.zoho.toolkit.messaging.grpc.PubSubPullResp pullMessage(com.zoho.toolkit.messaging.grpc.PubSubTopic request) throws io.grpc.StatusException {
      // The calling thread blocks until the response arrives. A failed call surfaces as the
      // checked StatusException.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getPullMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service PubSubPullService.
   */
  public static final class PubSubPullServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<PubSubPullServiceBlockingStub> {
    private PubSubPullServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PubSubPullServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PubSubPullServiceBlockingStub(channel, callOptions);
    }

    public com.zoho.toolkit.messaging.grpc.PubSubPullResp pullMessage(com.zoho.toolkit.messaging.grpc.PubSubTopic request) {
      // The calling thread blocks until the response arrives. A failed call surfaces as an
      // unchecked StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPullMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service PubSubPullService.
   */
  public static final class PubSubPullServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<PubSubPullServiceFutureStub> {
    private PubSubPullServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PubSubPullServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PubSubPullServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.zoho.toolkit.messaging.grpc.PubSubPullResp> pullMessage(
        com.zoho.toolkit.messaging.grpc.PubSubTopic request) {
      // The future completes with the response, or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPullMessageMethod(), getCallOptions()), request);
    }
  }

  /**
   * MethodHandlers switches on this id to pick the target method. The service has a single method,
   * so 0 is the only id.
   */
  private static final int METHODID_PULL_MESSAGE = 0;

  /**
   * The class implements all four handler shapes so one type can serve any call kind, with
   * methodId choosing the target. bindService registers it only as a unary handler.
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
      // An id with no case means the handler was built with a wrong id, so it fails hard with
      // AssertionError.
      switch (methodId) {
        case METHODID_PULL_MESSAGE:
          // The casts are unchecked, but bindService only pairs this id with the PubSubTopic and
          // PubSubPullResp types, so they hold.
          serviceImpl.pullMessage((com.zoho.toolkit.messaging.grpc.PubSubTopic) request,
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.messaging.grpc.PubSubPullResp>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service defines no streaming methods, so this switch has no cases and any call throws
      // AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * A PullMessage request that reaches the server flows through asyncUnaryCall, then
   * MethodHandlers.invoke, then service.pullMessage. The service descriptor and method descriptor
   * come from the shared getters, so the names match what clients use.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPullMessageMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.messaging.grpc.PubSubTopic,
              com.zoho.toolkit.messaging.grpc.PubSubPullResp>(
                service, METHODID_PULL_MESSAGE)))
        .build();
  }

  /**
   * Both suppliers resolve protobuf descriptors by name from the PubSub file descriptor.
   */
  private static abstract class PubSubPullServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    PubSubPullServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.zoho.toolkit.messaging.grpc.PubSub.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null if the proto file has no service with this name.
      return getFileDescriptor().findServiceByName("PubSubPullService");
    }
  }

  /**
   * This file-level supplier is attached as the schema of the service descriptor.
   */
  private static final class PubSubPullServiceFileDescriptorSupplier
      extends PubSubPullServiceBaseDescriptorSupplier {
    PubSubPullServiceFileDescriptorSupplier() {}
  }

  /**
   * This supplier is attached to the method descriptor and keyed by the method name.
   */
  private static final class PubSubPullServiceMethodDescriptorSupplier
      extends PubSubPullServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    PubSubPullServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // findMethodByName returns null if the service has no method called methodName.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * The service descriptor is cached with the same lazy, double-checked scheme as the method
   * descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // The volatile field is read once into a local, so the unlocked path reads it only once.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (PubSubPullServiceGrpc.class) {
        // The field is read again under the lock, in case another thread set it first.
        result = serviceDescriptor;
        if (result == null) {
          // getPullMessageMethod is called while this thread already holds the class lock. It
          // takes the same monitor, and because Java monitors are reentrant this does not
          // deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new PubSubPullServiceFileDescriptorSupplier())
              .addMethod(getPullMessageMethod())
              .build();
        }
      }
    }
    return result;
  }
}

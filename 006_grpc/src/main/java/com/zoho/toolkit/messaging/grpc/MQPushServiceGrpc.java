/*
 * Defines the client and server bindings for one unary publish call, PushMessage, which sends an
 * MQPushReq and returns an MQPushResp. getPushMessageMethod lazily builds the shared method
 * descriptor with protobuf marshallers, and every stub and the server binding route their calls
 * through it. Clients get one of four stub styles (async, blocking, blocking with checked errors,
 * future) from a Channel through the static factories. Servers extend MQPushServiceImplBase or
 * implement AsyncService, then call bindService, which wraps the implementation in MethodHandlers
 * that dispatch by method id. getServiceDescriptor lazily builds the service descriptor, which
 * pulls in the method descriptor, and both are guarded by the class lock.
 */
package com.zoho.toolkit.messaging.grpc;

/**
 * <pre>
 *Publisher API
 * </pre>
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class MQPushServiceGrpc {

  /**
   * The private constructor keeps this class a holder of static members only.
   */
  private MQPushServiceGrpc() {}

  /**
   * The fully qualified service name prefixes every method path, so PushMessage resolves to
   * "com.zoho.toolkit.messaging.grpc.MQPushService/PushMessage".
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.messaging.grpc.MQPushService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<MQPushReq,
      MQPushResp> getPushMessageMethod;

  /**
   * Creates the unary descriptor on first use and caches it in the volatile field, using
   * double-checked locking on the class object so that concurrent first callers publish a single
   * instance.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PushMessage",
      requestType = MQPushReq.class,
      responseType = MQPushResp.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<MQPushReq,
      MQPushResp> getPushMessageMethod() {
    io.grpc.MethodDescriptor<MQPushReq, MQPushResp> getPushMessageMethod;
    // The fast path reads the volatile field without locking, and only a null value enters the
    // synchronized block.
    if ((getPushMessageMethod = MQPushServiceGrpc.getPushMessageMethod) == null) {
      synchronized (MQPushServiceGrpc.class) {
        // The second check inside the lock stops a thread that waited on the lock from building a
        // second descriptor after another thread has already stored one.
        if ((getPushMessageMethod = MQPushServiceGrpc.getPushMessageMethod) == null) {
          // Assigns the local and the field in one step. The marshallers parse bytes using the
          // default instances of the request and response messages, and the schema supplier lets
          // reflection find PushMessage in the proto file descriptor.
          MQPushServiceGrpc.getPushMessageMethod = getPushMessageMethod =
              io.grpc.MethodDescriptor.<MQPushReq, MQPushResp>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "PushMessage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  MQPushReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  MQPushResp.getDefaultInstance()))
              .setSchemaDescriptor(new MQPushServiceMethodDescriptorSupplier("PushMessage"))
              .build();
        }
      }
    }
    return getPushMessageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static MQPushServiceStub newStub(io.grpc.Channel channel) {
    // Each factory tells AbstractStub how to build this stub type, so the returned stub starts
    // with default call options on the given channel.
    io.grpc.stub.AbstractStub.StubFactory<MQPushServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPushServiceStub>() {
        @java.lang.Override
        public MQPushServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPushServiceStub(channel, callOptions);
        }
      };
    return MQPushServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MQPushServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<MQPushServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPushServiceBlockingV2Stub>() {
        @java.lang.Override
        public MQPushServiceBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPushServiceBlockingV2Stub(channel, callOptions);
        }
      };
    return MQPushServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MQPushServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<MQPushServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPushServiceBlockingStub>() {
        @java.lang.Override
        public MQPushServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPushServiceBlockingStub(channel, callOptions);
        }
      };
    return MQPushServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static MQPushServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<MQPushServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPushServiceFutureStub>() {
        @java.lang.Override
        public MQPushServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPushServiceFutureStub(channel, callOptions);
        }
      };
    return MQPushServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   *Publisher API
   * </pre>
   */
  public interface AsyncService {

    /**
     * <pre>
     *Publish a message
     * </pre>
     */
    default void pushMessage(MQPushReq request,
        io.grpc.stub.StreamObserver<MQPushResp> responseObserver) {
      // When a server does not override pushMessage, the call is answered with an UNIMPLEMENTED
      // status instead of a response.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPushMessageMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service MQPushService.
   * <pre>
   *Publisher API
   * </pre>
   */
  public static abstract class MQPushServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * This method is final, so every subclass registers through the static bindService, with the
     * subclass instance as the handler.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return MQPushServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service MQPushService.
   * <pre>
   *Publisher API
   * </pre>
   */
  public static final class MQPushServiceStub
      extends io.grpc.stub.AbstractAsyncStub<MQPushServiceStub> {
    private MQPushServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when a with* method creates a copy carrying new call options; for
     * example, withDeadlineAfter returns a fresh stub over the same channel.
     */
    @java.lang.Override
    protected MQPushServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPushServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     *Publish a message
     * </pre>
     */
    public void pushMessage(MQPushReq request,
        io.grpc.stub.StreamObserver<MQPushResp> responseObserver) {
      // Opens a new ClientCall for each invocation and returns at once; the response or the error
      // arrives on responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPushMessageMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service MQPushService.
   * <pre>
   *Publisher API
   * </pre>
   */
  public static final class MQPushServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<MQPushServiceBlockingV2Stub> {
    private MQPushServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MQPushServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPushServiceBlockingV2Stub(channel, callOptions);
    }

    /**
     * <pre>
     *Publish a message
     * </pre>
     */
    public MQPushResp pushMessage(MQPushReq request) throws io.grpc.StatusException {
      // Blocks the caller until the single response arrives; a failed call is thrown as the
      // checked StatusException.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getPushMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service MQPushService.
   * <pre>
   *Publisher API
   * </pre>
   */
  public static final class MQPushServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<MQPushServiceBlockingStub> {
    private MQPushServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MQPushServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPushServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     *Publish a message
     * </pre>
     */
    public MQPushResp pushMessage(MQPushReq request) {
      // Blocks until the response arrives; a failed call is thrown as an unchecked
      // StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPushMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service MQPushService.
   * <pre>
   *Publisher API
   * </pre>
   */
  public static final class MQPushServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<MQPushServiceFutureStub> {
    private MQPushServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MQPushServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPushServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     *Publish a message
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<MQPushResp> pushMessage(
        MQPushReq request) {
      // Returns at once with a ListenableFuture that completes with the response or fails with the
      // call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPushMessageMethod(), getCallOptions()), request);
    }
  }

  /**
   * MethodHandlers uses this id to pick the service method; the service has one method, so 0 is
   * the only id.
   */
  private static final int METHODID_PUSH_MESSAGE = 0;

  /**
   * Adapts a service implementation to gRPC's server handler interfaces for all four call shapes,
   * but only the unary invoke handles an id, so any other id or streaming entry throws
   * AssertionError.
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
      // The casts back to MQPushReq and MQPushResp hold because bindService pairs
      // METHODID_PUSH_MESSAGE only with the PushMessage descriptor.
      switch (methodId) {
        case METHODID_PUSH_MESSAGE:
          serviceImpl.pushMessage((MQPushReq) request,
              (io.grpc.stub.StreamObserver<MQPushResp>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no streaming methods, so this switch has no cases and always throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition by registering PushMessage with a unary handler that forwards
   * each request to service.pushMessage.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPushMessageMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              MQPushReq,
              MQPushResp>(
                service, METHODID_PUSH_MESSAGE)))
        .build();
  }

  /**
   * Supplies protobuf reflection data: the file descriptor comes from MessageQueue, and the
   * service is looked up by the name "MQPushService", which must match the service declared in
   * that file.
   */
  private static abstract class MQPushServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    MQPushServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return MessageQueue.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("MQPushService");
    }
  }

  /**
   * Supplies the service-level schema and adds nothing beyond the base lookups.
   */
  private static final class MQPushServiceFileDescriptorSupplier
      extends MQPushServiceBaseDescriptorSupplier {
    MQPushServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier that resolves methodName within the service descriptor each time it is
   * asked.
   */
  private static final class MQPushServiceMethodDescriptorSupplier
      extends MQPushServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    MQPushServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * The cached service descriptor is published through this volatile field under the same
   * double-checked locking as the method descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (MQPushServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Building the descriptor calls getPushMessageMethod, which takes the same class lock;
          // Java monitors are reentrant, so the nested lock does not deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new MQPushServiceFileDescriptorSupplier())
              .addMethod(getPushMessageMethod())
              .build();
        }
      }
    }
    return result;
  }
}

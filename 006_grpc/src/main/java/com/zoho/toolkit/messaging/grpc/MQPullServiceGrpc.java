/*
 * Client and server plumbing for one unary gRPC call, PullMessage, which sends an MQTopic and gets
 * back an MQPullResp. The method descriptor and the service descriptor are each built lazily, at
 * most once, under a lock on this class, and then cached in volatile fields. Every stub call and
 * the server binding reach the wire through getPullMessageMethod. Clients pick one of four stub
 * styles, each built from a Channel. Servers implement AsyncService or extend
 * MQPullServiceImplBase, and bindService routes incoming calls through MethodHandlers to
 * pullMessage, while the descriptor suppliers look up the service and method by name in
 * MessageQueue's file descriptor.
 */
package com.zoho.toolkit.messaging.grpc;

import static io.grpc.MethodDescriptor.generateFullMethodName;

@io.grpc.stub.annotations.GrpcGenerated
public final class MQPullServiceGrpc {

  private MQPullServiceGrpc() {}

  /**
   * The method's full name is this value, then '/', then "PullMessage". Both the annotation and
   * generateFullMethodName build that same string, so a change here renames the call on the wire
   * for clients and servers alike.
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.messaging.grpc.MQPullService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.messaging.grpc.MQTopic,
      com.zoho.toolkit.messaging.grpc.MQPullResp> getPullMessageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PullMessage",
      requestType = com.zoho.toolkit.messaging.grpc.MQTopic.class,
      responseType = com.zoho.toolkit.messaging.grpc.MQPullResp.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.messaging.grpc.MQTopic,
      com.zoho.toolkit.messaging.grpc.MQPullResp> getPullMessageMethod() {
    // Copying the volatile field into a local means the common path, where the descriptor already
    // exists, reads the field only once and takes no lock.
    io.grpc.MethodDescriptor<com.zoho.toolkit.messaging.grpc.MQTopic, com.zoho.toolkit.messaging.grpc.MQPullResp> getPullMessageMethod;
    if ((getPullMessageMethod = MQPullServiceGrpc.getPullMessageMethod) == null) {
      synchronized (MQPullServiceGrpc.class) {
        // The field is checked again inside the lock because another thread may have built the
        // descriptor while this one waited; without this check two different descriptors could be
        // handed out.
        if ((getPullMessageMethod = MQPullServiceGrpc.getPullMessageMethod) == null) {
          // Both marshallers parse bytes using the message's default instance as the prototype.
          // The schema supplier lets reflection-based tools resolve this method by its name,
          // "PullMessage".
          MQPullServiceGrpc.getPullMessageMethod = getPullMessageMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.messaging.grpc.MQTopic, com.zoho.toolkit.messaging.grpc.MQPullResp>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "PullMessage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.messaging.grpc.MQTopic.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.messaging.grpc.MQPullResp.getDefaultInstance()))
              .setSchemaDescriptor(new MQPullServiceMethodDescriptorSupplier("PullMessage"))
              .build();
        }
      }
    }
    return getPullMessageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static MQPullServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory gives AbstractStub.newStub a way to call the private constructor. That
    // library call pairs the channel with default call options, which can later be changed through
    // the stub's with... methods.
    io.grpc.stub.AbstractStub.StubFactory<MQPullServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPullServiceStub>() {
        @java.lang.Override
        public MQPullServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPullServiceStub(channel, callOptions);
        }
      };
    return MQPullServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MQPullServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // The V2 blocking stub reports a failed call as the checked StatusException rather than as a
    // runtime exception.
    io.grpc.stub.AbstractStub.StubFactory<MQPullServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPullServiceBlockingV2Stub>() {
        @java.lang.Override
        public MQPullServiceBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPullServiceBlockingV2Stub(channel, callOptions);
        }
      };
    return MQPullServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MQPullServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking call waits for the reply on the calling thread, and a non-OK status surfaces as
    // a StatusRuntimeException.
    io.grpc.stub.AbstractStub.StubFactory<MQPullServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPullServiceBlockingStub>() {
        @java.lang.Override
        public MQPullServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPullServiceBlockingStub(channel, callOptions);
        }
      };
    return MQPullServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static MQPullServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Future stubs return at once, and the reply or the failure arrives through a
    // ListenableFuture.
    io.grpc.stub.AbstractStub.StubFactory<MQPullServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MQPullServiceFutureStub>() {
        @java.lang.Override
        public MQPullServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MQPullServiceFutureStub(channel, callOptions);
        }
      };
    return MQPullServiceFutureStub.newStub(factory, channel);
  }

  public interface AsyncService {

    /**
     * An implementation that does not override this method answers every call with an
     * UNIMPLEMENTED status, so it only needs to override the calls it actually supports.
     */
    default void pullMessage(com.zoho.toolkit.messaging.grpc.MQTopic request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.messaging.grpc.MQPullResp> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPullMessageMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service MQPullService.
   */
  public static abstract class MQPullServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * This method is final so a subclass cannot change how it is registered; it always passes
     * itself to the static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return MQPullServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service MQPullService.
   */
  public static final class MQPullServiceStub
      extends io.grpc.stub.AbstractAsyncStub<MQPullServiceStub> {
    /**
     * The constructor is private, so instances come only from the newStub factory or from build.
     */
    private MQPullServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Stubs never change their own options; the with... methods call build to make a copy that
     * carries the new channel or call options.
     */
    @java.lang.Override
    protected MQPullServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPullServiceStub(channel, callOptions);
    }

    public void pullMessage(com.zoho.toolkit.messaging.grpc.MQTopic request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.messaging.grpc.MQPullResp> responseObserver) {
      // This call returns at once, and the reply or error is delivered later to responseObserver
      // on a gRPC thread.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPullMessageMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service MQPullService.
   */
  public static final class MQPullServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<MQPullServiceBlockingV2Stub> {
    private MQPullServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MQPullServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPullServiceBlockingV2Stub(channel, callOptions);
    }

    /**
     * A non-OK status is thrown as StatusException, and the caller must handle it.
     */
    public com.zoho.toolkit.messaging.grpc.MQPullResp pullMessage(com.zoho.toolkit.messaging.grpc.MQTopic request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getPullMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service MQPullService.
   */
  public static final class MQPullServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<MQPullServiceBlockingStub> {
    private MQPullServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MQPullServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPullServiceBlockingStub(channel, callOptions);
    }

    public com.zoho.toolkit.messaging.grpc.MQPullResp pullMessage(com.zoho.toolkit.messaging.grpc.MQTopic request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPullMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service MQPullService.
   */
  public static final class MQPullServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<MQPullServiceFutureStub> {
    private MQPullServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MQPullServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MQPullServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.zoho.toolkit.messaging.grpc.MQPullResp> pullMessage(
        com.zoho.toolkit.messaging.grpc.MQTopic request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPullMessageMethod(), getCallOptions()), request);
    }
  }

  /**
   * This id links the handler registered in bindService to the matching case in
   * MethodHandlers.invoke; the two must stay in step.
   */
  private static final int METHODID_PULL_MESSAGE = 0;

  /**
   * One handler type covers all four call shapes so that a single dispatcher can serve any method.
   * This service has only a unary method, so only the unary invoke is ever reached.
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
      // The casts are unchecked, but bindService only pairs METHODID_PULL_MESSAGE with MQTopic and
      // MQPullResp, so they hold. Any other id is treated as impossible and raises an
      // AssertionError.
      switch (methodId) {
        case METHODID_PULL_MESSAGE:
          serviceImpl.pullMessage((com.zoho.toolkit.messaging.grpc.MQTopic) request,
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.messaging.grpc.MQPullResp>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No streaming method is registered, so this overload should never be called, and it always
      // throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // The server definition is keyed by getServiceDescriptor, so the method added here must be one
    // of that descriptor's methods. Both come from getPullMessageMethod, so they match.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPullMessageMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.messaging.grpc.MQTopic,
              com.zoho.toolkit.messaging.grpc.MQPullResp>(
                service, METHODID_PULL_MESSAGE)))
        .build();
  }

  /**
   * These suppliers share a single lookup: the file descriptor comes from MessageQueue, and the
   * service is found in it by the literal name "MQPullService".
   */
  private static abstract class MQPullServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    MQPullServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.zoho.toolkit.messaging.grpc.MessageQueue.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("MQPullService");
    }
  }

  private static final class MQPullServiceFileDescriptorSupplier
      extends MQPullServiceBaseDescriptorSupplier {
    MQPullServiceFileDescriptorSupplier() {}
  }

  /**
   * The method name is stored as given and resolved only when it is asked for, so the name passed
   * in must match a method in the proto service.
   */
  private static final class MQPullServiceMethodDescriptorSupplier
      extends MQPullServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    MQPullServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * This field is set once by getServiceDescriptor and read without a lock afterwards; being
   * volatile, it is seen fully built once it is non-null.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (MQPullServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // getPullMessageMethod takes the same class monitor that is already held here. Java
          // locks are reentrant, so this nested call cannot deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new MQPullServiceFileDescriptorSupplier())
              .addMethod(getPullMessageMethod())
              .build();
        }
      }
    }
    return result;
  }
}

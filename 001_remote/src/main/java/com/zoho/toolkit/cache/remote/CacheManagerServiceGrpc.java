/*
 * Describes the CacheManagerService gRPC contract and builds both the client stubs and the server
 * binding for it. There are three unary calls: CreateCacheIfNotExists and DestroyCache take a
 * CacheName and return a BoolValue, and GetCacheNames takes Empty and returns CacheNames. Each
 * call has a method descriptor that is built on first use and cached in a volatile static field.
 * Clients get one of four stub styles from a Channel, and each stub turns a call into a
 * ClientCalls invocation on that descriptor. On the server, bindService wraps an AsyncService in
 * MethodHandlers keyed by integer ids, and getServiceDescriptor gathers the three descriptors with
 * the proto file schema.
 */
package com.zoho.toolkit.cache.remote;

import static io.grpc.MethodDescriptor.generateFullMethodName;

@io.grpc.stub.annotations.GrpcGenerated
public final class CacheManagerServiceGrpc {

  /**
   * Private so the class serves only as a holder for static descriptors, stub factories and nested
   * types; it is never instantiated.
   */
  private CacheManagerServiceGrpc() {}

  /**
   * Each method's full name is this value plus '/' plus the method name, for example
   * com.zoho.toolkit.cache.remote.CacheManagerService/DestroyCache. Client and server must agree
   * on it for calls to route.
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.cache.remote.CacheManagerService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.CacheName,
      com.google.protobuf.BoolValue> getCreateCacheIfNotExistsMethod;

  /**
   * Returns the CreateCacheIfNotExists descriptor, building it on the first call. It is a UNARY
   * method named from SERVICE_NAME, its ProtoUtils marshallers parse through the CacheName and
   * BoolValue default instances, and a schema supplier names the method so reflection can locate
   * it. Later calls return the cached instance.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CreateCacheIfNotExists",
      requestType = com.zoho.toolkit.cache.remote.CacheName.class,
      responseType = com.google.protobuf.BoolValue.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.CacheName,
      com.google.protobuf.BoolValue> getCreateCacheIfNotExistsMethod() {
    // Reads the volatile field into a local once, so after initialisation the common path costs
    // one volatile read and returns exactly the value it checked.
    io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.CacheName, com.google.protobuf.BoolValue> getCreateCacheIfNotExistsMethod;
    if ((getCreateCacheIfNotExistsMethod = CacheManagerServiceGrpc.getCreateCacheIfNotExistsMethod) == null) {
      synchronized (CacheManagerServiceGrpc.class) {
        // Checked again under the class lock because another thread may have finished building
        // between the unlocked check and entering this block; without this second check, two
        // distinct descriptors could be built and handed out.
        if ((getCreateCacheIfNotExistsMethod = CacheManagerServiceGrpc.getCreateCacheIfNotExistsMethod) == null) {
          // The chained assignment stores into both the field and the local. The volatile write
          // publishes the finished descriptor, so any thread that later sees it non-null also sees
          // its fields fully set.
          CacheManagerServiceGrpc.getCreateCacheIfNotExistsMethod = getCreateCacheIfNotExistsMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.cache.remote.CacheName, com.google.protobuf.BoolValue>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CreateCacheIfNotExists"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.cache.remote.CacheName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.BoolValue.getDefaultInstance()))
              .setSchemaDescriptor(new CacheManagerServiceMethodDescriptorSupplier("CreateCacheIfNotExists"))
              .build();
        }
      }
    }
    return getCreateCacheIfNotExistsMethod;
  }

  /**
   * Null until getDestroyCacheMethod first runs; volatile for the same publication reason as the
   * CreateCacheIfNotExists field.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.CacheName,
      com.google.protobuf.BoolValue> getDestroyCacheMethod;

  /**
   * Builds and caches the DestroyCache descriptor with the same double-checked locking as
   * getCreateCacheIfNotExistsMethod. The request and response types are again CacheName and
   * BoolValue; only the method name differs.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DestroyCache",
      requestType = com.zoho.toolkit.cache.remote.CacheName.class,
      responseType = com.google.protobuf.BoolValue.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.CacheName,
      com.google.protobuf.BoolValue> getDestroyCacheMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.CacheName, com.google.protobuf.BoolValue> getDestroyCacheMethod;
    if ((getDestroyCacheMethod = CacheManagerServiceGrpc.getDestroyCacheMethod) == null) {
      synchronized (CacheManagerServiceGrpc.class) {
        if ((getDestroyCacheMethod = CacheManagerServiceGrpc.getDestroyCacheMethod) == null) {
          CacheManagerServiceGrpc.getDestroyCacheMethod = getDestroyCacheMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.cache.remote.CacheName, com.google.protobuf.BoolValue>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "DestroyCache"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.cache.remote.CacheName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.BoolValue.getDefaultInstance()))
              .setSchemaDescriptor(new CacheManagerServiceMethodDescriptorSupplier("DestroyCache"))
              .build();
        }
      }
    }
    return getDestroyCacheMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.google.protobuf.Empty,
      com.zoho.toolkit.cache.remote.CacheNames> getGetCacheNamesMethod;

  /**
   * Same lazy pattern for GetCacheNames, but the request marshaller uses Empty, so a client sends
   * no fields, and the response marshaller parses CacheNames.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCacheNames",
      requestType = com.google.protobuf.Empty.class,
      responseType = com.zoho.toolkit.cache.remote.CacheNames.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.google.protobuf.Empty,
      com.zoho.toolkit.cache.remote.CacheNames> getGetCacheNamesMethod() {
    io.grpc.MethodDescriptor<com.google.protobuf.Empty, com.zoho.toolkit.cache.remote.CacheNames> getGetCacheNamesMethod;
    if ((getGetCacheNamesMethod = CacheManagerServiceGrpc.getGetCacheNamesMethod) == null) {
      synchronized (CacheManagerServiceGrpc.class) {
        if ((getGetCacheNamesMethod = CacheManagerServiceGrpc.getGetCacheNamesMethod) == null) {
          CacheManagerServiceGrpc.getGetCacheNamesMethod = getGetCacheNamesMethod =
              io.grpc.MethodDescriptor.<com.google.protobuf.Empty, com.zoho.toolkit.cache.remote.CacheNames>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetCacheNames"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.cache.remote.CacheNames.getDefaultInstance()))
              .setSchemaDescriptor(new CacheManagerServiceMethodDescriptorSupplier("GetCacheNames"))
              .build();
        }
      }
    }
    return getGetCacheNamesMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CacheManagerServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous StubFactory lets AbstractStub.newStub create a stub of this exact type for the
    // channel, starting from default CallOptions.
    io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceStub>() {
        @java.lang.Override
        public CacheManagerServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheManagerServiceStub(channel, callOptions);
        }
      };
    return CacheManagerServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CacheManagerServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // BlockingV2 methods declare the checked StatusException, so callers must handle call failures
    // explicitly, unlike the older blocking stub below.
    io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceBlockingV2Stub>() {
        @java.lang.Override
        public CacheManagerServiceBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheManagerServiceBlockingV2Stub(channel, callOptions);
        }
      };
    return CacheManagerServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CacheManagerServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Failures in this stub's calls surface as the unchecked StatusRuntimeException thrown by
    // ClientCalls.blockingUnaryCall.
    io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceBlockingStub>() {
        @java.lang.Override
        public CacheManagerServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheManagerServiceBlockingStub(channel, callOptions);
        }
      };
    return CacheManagerServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CacheManagerServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Future stubs return at once; the caller waits on the returned ListenableFuture or attaches
    // callbacks to it.
    io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheManagerServiceFutureStub>() {
        @java.lang.Override
        public CacheManagerServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheManagerServiceFutureStub(channel, callOptions);
        }
      };
    return CacheManagerServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Each default method replies with an UNIMPLEMENTED status through asyncUnimplementedUnaryCall,
   * so an implementation needs to override only the calls it supports. MethodHandlers dispatches
   * into these methods.
   */
  public interface AsyncService {

    default void createCacheIfNotExists(com.zoho.toolkit.cache.remote.CacheName request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateCacheIfNotExistsMethod(), responseObserver);
    }

    default void destroyCache(com.zoho.toolkit.cache.remote.CacheName request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDestroyCacheMethod(), responseObserver);
    }

    default void getCacheNames(com.google.protobuf.Empty request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.cache.remote.CacheNames> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCacheNamesMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service CacheManagerService.
   */
  public static abstract class CacheManagerServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final so subclasses cannot change how they are registered. It hands this instance, as an
     * AsyncService, to the static bindService. CacheManagerService extends this base and overrides
     * all three calls.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return CacheManagerServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service CacheManagerService.
   */
  public static final class CacheManagerServiceStub
      extends io.grpc.stub.AbstractAsyncStub<CacheManagerServiceStub> {
    private CacheManagerServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when an option changes, for example through withDeadline, to produce
     * a copy on the same channel with the new CallOptions. The original stub is left unchanged.
     */
    @java.lang.Override
    protected CacheManagerServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheManagerServiceStub(channel, callOptions);
    }

    public void createCacheIfNotExists(com.zoho.toolkit.cache.remote.CacheName request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      // Starts the call and returns immediately; the single reply, or the error status, is
      // delivered to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateCacheIfNotExistsMethod(), getCallOptions()), request, responseObserver);
    }

    public void destroyCache(com.zoho.toolkit.cache.remote.CacheName request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDestroyCacheMethod(), getCallOptions()), request, responseObserver);
    }

    public void getCacheNames(com.google.protobuf.Empty request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.cache.remote.CacheNames> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCacheNamesMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service CacheManagerService.
   */
  public static final class CacheManagerServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<CacheManagerServiceBlockingV2Stub> {
    private CacheManagerServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CacheManagerServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheManagerServiceBlockingV2Stub(channel, callOptions);
    }

    public com.google.protobuf.BoolValue createCacheIfNotExists(com.zoho.toolkit.cache.remote.CacheName request) throws io.grpc.StatusException {
      // Blocks the calling thread until the reply arrives, and throws StatusException if the call
      // fails.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getCreateCacheIfNotExistsMethod(), getCallOptions(), request);
    }

    public com.google.protobuf.BoolValue destroyCache(com.zoho.toolkit.cache.remote.CacheName request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getDestroyCacheMethod(), getCallOptions(), request);
    }

    public com.zoho.toolkit.cache.remote.CacheNames getCacheNames(com.google.protobuf.Empty request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetCacheNamesMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service CacheManagerService.
   */
  public static final class CacheManagerServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<CacheManagerServiceBlockingStub> {
    private CacheManagerServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CacheManagerServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheManagerServiceBlockingStub(channel, callOptions);
    }

    public com.google.protobuf.BoolValue createCacheIfNotExists(com.zoho.toolkit.cache.remote.CacheName request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateCacheIfNotExistsMethod(), getCallOptions(), request);
    }

    public com.google.protobuf.BoolValue destroyCache(com.zoho.toolkit.cache.remote.CacheName request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDestroyCacheMethod(), getCallOptions(), request);
    }

    public com.zoho.toolkit.cache.remote.CacheNames getCacheNames(com.google.protobuf.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCacheNamesMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service CacheManagerService.
   */
  public static final class CacheManagerServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<CacheManagerServiceFutureStub> {
    private CacheManagerServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CacheManagerServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheManagerServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.BoolValue> createCacheIfNotExists(
        com.zoho.toolkit.cache.remote.CacheName request) {
      // Returns a future that completes with the reply or fails with the call's status; cancelling
      // the future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateCacheIfNotExistsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.BoolValue> destroyCache(
        com.zoho.toolkit.cache.remote.CacheName request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDestroyCacheMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.zoho.toolkit.cache.remote.CacheNames> getCacheNames(
        com.google.protobuf.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCacheNamesMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids select a branch in MethodHandlers.invoke. Each must equal the id that bindService
   * pairs with that method's descriptor; for example, DestroyCache is registered with 1 and
   * reaches the destroyCache case.
   */
  private static final int METHODID_CREATE_CACHE_IF_NOT_EXISTS = 0;
  private static final int METHODID_DESTROY_CACHE = 1;
  private static final int METHODID_GET_CACHE_NAMES = 2;

  /**
   * One handler class implements all four handler interfaces so any call kind could be served.
   * Here every method is registered through asyncUnaryCall, so only the unary invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * These fields hold the shared implementation and the id that picks which of its methods this
     * handler calls.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The casts below are unchecked, but they hold because bindService builds each handler with
      // the id whose descriptor has exactly these request and response types.
      switch (methodId) {
        case METHODID_CREATE_CACHE_IF_NOT_EXISTS:
          serviceImpl.createCacheIfNotExists((com.zoho.toolkit.cache.remote.CacheName) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue>) responseObserver);
          break;
        case METHODID_DESTROY_CACHE:
          serviceImpl.destroyCache((com.zoho.toolkit.cache.remote.CacheName) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue>) responseObserver);
          break;
        case METHODID_GET_CACHE_NAMES:
          serviceImpl.getCacheNames((com.google.protobuf.Empty) request,
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.cache.remote.CacheNames>) responseObserver);
          break;
        // Reached only with an id not listed above, which bindService never supplies.
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition by pairing each descriptor with a MethodHandlers that carries the
   * service and the matching id. It is built against getServiceDescriptor, and the gRPC builder
   * expects the methods added here to be the same set listed there, so adding a call means
   * updating both.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getCreateCacheIfNotExistsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.cache.remote.CacheName,
              com.google.protobuf.BoolValue>(
                service, METHODID_CREATE_CACHE_IF_NOT_EXISTS)))
        .addMethod(
          getDestroyCacheMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.cache.remote.CacheName,
              com.google.protobuf.BoolValue>(
                service, METHODID_DESTROY_CACHE)))
        .addMethod(
          getGetCacheNamesMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.google.protobuf.Empty,
              com.zoho.toolkit.cache.remote.CacheNames>(
                service, METHODID_GET_CACHE_NAMES)))
        .build();
  }

  /**
   * Supplies the proto file descriptor from CacheManagerServiceOuterClass and the
   * CacheManagerService entry inside it, which gRPC reflection uses to describe the service.
   */
  private static abstract class CacheManagerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    CacheManagerServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.zoho.toolkit.cache.remote.CacheManagerServiceOuterClass.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName takes the simple service name, not SERVICE_NAME, and looks it up within
      // the file's package.
      return getFileDescriptor().findServiceByName("CacheManagerService");
    }
  }

  /**
   * Schema attached to the whole service descriptor in getServiceDescriptor; it adds nothing to
   * the base class.
   */
  private static final class CacheManagerServiceFileDescriptorSupplier
      extends CacheManagerServiceBaseDescriptorSupplier {
    CacheManagerServiceFileDescriptorSupplier() {}
  }

  /**
   * Schema attached to each method descriptor, carrying that method's simple name, such as
   * "DestroyCache".
   */
  private static final class CacheManagerServiceMethodDescriptorSupplier
      extends CacheManagerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    CacheManagerServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved on every call rather than stored, by looking the name up in the service
      // descriptor.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Null until getServiceDescriptor first runs; volatile so the built descriptor is safely
   * published to other threads.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once with the same double-checked locking used for the method
   * descriptors, then returns the cached instance.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (CacheManagerServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The get*Method calls here may lock CacheManagerServiceGrpc.class again while this
          // thread already holds it. Java monitors are reentrant, so the lock nests rather than
          // deadlocks.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new CacheManagerServiceFileDescriptorSupplier())
              .addMethod(getCreateCacheIfNotExistsMethod())
              .addMethod(getDestroyCacheMethod())
              .addMethod(getGetCacheNamesMethod())
              .build();
        }
      }
    }
    return result;
  }
}

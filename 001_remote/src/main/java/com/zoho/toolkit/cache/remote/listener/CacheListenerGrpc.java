/*
 * Defines the client and server bindings for the CacheListener gRPC service, whose three unary
 * calls each take an event message (AddEvent, RemoveEvent or ClearEvent) and answer with a
 * BoolValue. Each method descriptor is built lazily once and cached in a volatile static. Stubs,
 * the server binding and the service descriptor all fetch descriptors through the same getters, so
 * every side agrees on names and marshallers. Clients pick one of four stub styles built from a
 * Channel; servers implement AsyncService, usually through CacheListenerImplBase, and bindService
 * routes each incoming call to it through MethodHandlers by a numeric id. Schema lookups go
 * through descriptor suppliers that read the file descriptor held by CacheListner.
 */
package com.zoho.toolkit.cache.remote.listener;

import static io.grpc.MethodDescriptor.generateFullMethodName;

@io.grpc.stub.annotations.GrpcGenerated
public final class CacheListenerGrpc {

  private CacheListenerGrpc() {}

  /**
   * Fully qualified service name. generateFullMethodName joins it with each method name as
   * "service/method", and the RpcMethod annotations build the same string, so changing it changes
   * the call path that every client and server must share.
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.cache.remote.listener.CacheListener";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.AddEvent,
      com.google.protobuf.BoolValue> getAddCacheEntryMethod;

  /**
   * Returns the AddCacheEntry descriptor, creating it on first use with double-checked locking.
   * The volatile field is read once into a local; only if that is null does the thread lock the
   * class and read again. Concurrent first callers therefore build at most one instance, and later
   * calls skip the lock.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "AddCacheEntry",
      requestType = com.zoho.toolkit.cache.remote.listener.AddEvent.class,
      responseType = com.google.protobuf.BoolValue.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.AddEvent,
      com.google.protobuf.BoolValue> getAddCacheEntryMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.AddEvent, com.google.protobuf.BoolValue> getAddCacheEntryMethod;
    // Assigning inside the condition keeps the common path to a single volatile read.
    if ((getAddCacheEntryMethod = CacheListenerGrpc.getAddCacheEntryMethod) == null) {
      synchronized (CacheListenerGrpc.class) {
        // Second check under the lock: another thread may have built the descriptor while this one
        // waited.
        if ((getAddCacheEntryMethod = CacheListenerGrpc.getAddCacheEntryMethod) == null) {
          // The field is written only after build() returns, so other threads never see a
          // half-configured descriptor. Marshallers come from the default instances of AddEvent
          // and BoolValue. The schema supplier lets reflection find this method in the file
          // descriptor by its name.
          CacheListenerGrpc.getAddCacheEntryMethod = getAddCacheEntryMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.cache.remote.listener.AddEvent, com.google.protobuf.BoolValue>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "AddCacheEntry"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.cache.remote.listener.AddEvent.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.BoolValue.getDefaultInstance()))
              .setSchemaDescriptor(new CacheListenerMethodDescriptorSupplier("AddCacheEntry"))
              .build();
        }
      }
    }
    // Returns the local rather than reading the field again, so the caller gets the instance it
    // checked or built.
    return getAddCacheEntryMethod;
  }

  /**
   * Cached RemoveCacheEntry descriptor: null until getRemoveCacheEntryMethod first runs, and
   * volatile so a built instance is visible to other threads.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.RemoveEvent,
      com.google.protobuf.BoolValue> getRemoveCacheEntryMethod;

  /**
   * Same lazy, lock-guarded construction as getAddCacheEntryMethod, for RemoveCacheEntry with
   * RemoveEvent requests and BoolValue replies.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "RemoveCacheEntry",
      requestType = com.zoho.toolkit.cache.remote.listener.RemoveEvent.class,
      responseType = com.google.protobuf.BoolValue.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.RemoveEvent,
      com.google.protobuf.BoolValue> getRemoveCacheEntryMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.RemoveEvent, com.google.protobuf.BoolValue> getRemoveCacheEntryMethod;
    if ((getRemoveCacheEntryMethod = CacheListenerGrpc.getRemoveCacheEntryMethod) == null) {
      synchronized (CacheListenerGrpc.class) {
        if ((getRemoveCacheEntryMethod = CacheListenerGrpc.getRemoveCacheEntryMethod) == null) {
          CacheListenerGrpc.getRemoveCacheEntryMethod = getRemoveCacheEntryMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.cache.remote.listener.RemoveEvent, com.google.protobuf.BoolValue>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RemoveCacheEntry"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.cache.remote.listener.RemoveEvent.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.BoolValue.getDefaultInstance()))
              .setSchemaDescriptor(new CacheListenerMethodDescriptorSupplier("RemoveCacheEntry"))
              .build();
        }
      }
    }
    return getRemoveCacheEntryMethod;
  }

  /**
   * Cached ClearEntries descriptor, filled on the first call to getClearEntriesMethod.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.ClearEvent,
      com.google.protobuf.BoolValue> getClearEntriesMethod;

  /**
   * Same lazy, lock-guarded construction, for ClearEntries with ClearEvent requests and BoolValue
   * replies.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ClearEntries",
      requestType = com.zoho.toolkit.cache.remote.listener.ClearEvent.class,
      responseType = com.google.protobuf.BoolValue.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.ClearEvent,
      com.google.protobuf.BoolValue> getClearEntriesMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.cache.remote.listener.ClearEvent, com.google.protobuf.BoolValue> getClearEntriesMethod;
    if ((getClearEntriesMethod = CacheListenerGrpc.getClearEntriesMethod) == null) {
      synchronized (CacheListenerGrpc.class) {
        if ((getClearEntriesMethod = CacheListenerGrpc.getClearEntriesMethod) == null) {
          CacheListenerGrpc.getClearEntriesMethod = getClearEntriesMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.cache.remote.listener.ClearEvent, com.google.protobuf.BoolValue>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ClearEntries"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.cache.remote.listener.ClearEvent.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.BoolValue.getDefaultInstance()))
              .setSchemaDescriptor(new CacheListenerMethodDescriptorSupplier("ClearEntries"))
              .build();
        }
      }
    }
    return getClearEntriesMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CacheListenerStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub calls this factory with default CallOptions. The stub constructors are
    // private, so these static methods are the only way to create stubs.
    io.grpc.stub.AbstractStub.StubFactory<CacheListenerStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheListenerStub>() {
        @java.lang.Override
        public CacheListenerStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheListenerStub(channel, callOptions);
        }
      };
    return CacheListenerStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking v2-style stub that supports unary and streaming output calls on the service
   */
  public static CacheListenerBlockingV2Stub newBlockingV2Stub(io.grpc.Channel channel) {
    // Same factory pattern as newStub, producing the blocking stub whose calls throw a checked
    // StatusException.
    io.grpc.stub.AbstractStub.StubFactory<CacheListenerBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheListenerBlockingV2Stub>() {
        @java.lang.Override
        public CacheListenerBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheListenerBlockingV2Stub(channel, callOptions);
        }
      };
    return CacheListenerBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CacheListenerBlockingStub newBlockingStub(io.grpc.Channel channel) {
    // Same factory pattern, producing the blocking stub whose failures surface as unchecked
    // exceptions.
    io.grpc.stub.AbstractStub.StubFactory<CacheListenerBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheListenerBlockingStub>() {
        @java.lang.Override
        public CacheListenerBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheListenerBlockingStub(channel, callOptions);
        }
      };
    return CacheListenerBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CacheListenerFutureStub newFutureStub(io.grpc.Channel channel) {
    // Same factory pattern, producing the stub whose calls return ListenableFutures.
    io.grpc.stub.AbstractStub.StubFactory<CacheListenerFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CacheListenerFutureStub>() {
        @java.lang.Override
        public CacheListenerFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CacheListenerFutureStub(channel, callOptions);
        }
      };
    return CacheListenerFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract. Each default method answers with an UNIMPLEMENTED status through
   * asyncUnimplementedUnaryCall, so an implementation overrides only the calls it supports, and
   * the rest still get a well-formed error reply.
   */
  public interface AsyncService {

    default void addCacheEntry(com.zoho.toolkit.cache.remote.listener.AddEvent request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAddCacheEntryMethod(), responseObserver);
    }

    default void removeCacheEntry(com.zoho.toolkit.cache.remote.listener.RemoveEvent request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRemoveCacheEntryMethod(), responseObserver);
    }

    default void clearEntries(com.zoho.toolkit.cache.remote.listener.ClearEvent request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getClearEntriesMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service CacheListener.
   */
  public static abstract class CacheListenerImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final, so subclasses cannot change the binding. It passes this object to the static
     * bindService, which routes calls to whichever methods the subclass overrides.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return CacheListenerGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service CacheListener.
   */
  public static final class CacheListenerStub
      extends io.grpc.stub.AbstractAsyncStub<CacheListenerStub> {
    private CacheListenerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when a with... method needs a copy carrying new call options. It
     * must return the same stub type over the given channel and options.
     */
    @java.lang.Override
    protected CacheListenerStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheListenerStub(channel, callOptions);
    }

    /**
     * Starts the call and returns at once; the BoolValue or an error arrives later on
     * responseObserver. getCallOptions supplies any deadline or settings applied to this stub.
     */
    public void addCacheEntry(com.zoho.toolkit.cache.remote.listener.AddEvent request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAddCacheEntryMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Non-blocking RemoveCacheEntry call; the result is delivered to responseObserver.
     */
    public void removeCacheEntry(com.zoho.toolkit.cache.remote.listener.RemoveEvent request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRemoveCacheEntryMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Non-blocking ClearEntries call; the result is delivered to responseObserver.
     */
    public void clearEntries(com.zoho.toolkit.cache.remote.listener.ClearEvent request,
        io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getClearEntriesMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service CacheListener.
   */
  public static final class CacheListenerBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<CacheListenerBlockingV2Stub> {
    private CacheListenerBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CacheListenerBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheListenerBlockingV2Stub(channel, callOptions);
    }

    /**
     * Blocks until the reply arrives. A failed call is reported as the checked StatusException
     * declared here, so callers must handle it.
     */
    public com.google.protobuf.BoolValue addCacheEntry(com.zoho.toolkit.cache.remote.listener.AddEvent request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getAddCacheEntryMethod(), getCallOptions(), request);
    }

    /**
     * Blocking RemoveCacheEntry call, with the same checked StatusException on failure.
     */
    public com.google.protobuf.BoolValue removeCacheEntry(com.zoho.toolkit.cache.remote.listener.RemoveEvent request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getRemoveCacheEntryMethod(), getCallOptions(), request);
    }

    /**
     * Blocking ClearEntries call, with the same checked StatusException on failure.
     */
    public com.google.protobuf.BoolValue clearEntries(com.zoho.toolkit.cache.remote.listener.ClearEvent request) throws io.grpc.StatusException {
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getClearEntriesMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service CacheListener.
   */
  public static final class CacheListenerBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<CacheListenerBlockingStub> {
    private CacheListenerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CacheListenerBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheListenerBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the reply arrives. Unlike the V2 stub, no checked exception is declared;
     * blockingUnaryCall reports failure as a StatusRuntimeException.
     */
    public com.google.protobuf.BoolValue addCacheEntry(com.zoho.toolkit.cache.remote.listener.AddEvent request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAddCacheEntryMethod(), getCallOptions(), request);
    }

    /**
     * Blocking RemoveCacheEntry call with unchecked failure reporting.
     */
    public com.google.protobuf.BoolValue removeCacheEntry(com.zoho.toolkit.cache.remote.listener.RemoveEvent request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRemoveCacheEntryMethod(), getCallOptions(), request);
    }

    /**
     * Blocking ClearEntries call with unchecked failure reporting.
     */
    public com.google.protobuf.BoolValue clearEntries(com.zoho.toolkit.cache.remote.listener.ClearEvent request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getClearEntriesMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service CacheListener.
   */
  public static final class CacheListenerFutureStub
      extends io.grpc.stub.AbstractFutureStub<CacheListenerFutureStub> {
    private CacheListenerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CacheListenerFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CacheListenerFutureStub(channel, callOptions);
    }

    /**
     * Returns a future at once. It completes with the BoolValue, or fails with the call's error
     * status.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.BoolValue> addCacheEntry(
        com.zoho.toolkit.cache.remote.listener.AddEvent request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getAddCacheEntryMethod(), getCallOptions()), request);
    }

    /**
     * Future-based RemoveCacheEntry call.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.BoolValue> removeCacheEntry(
        com.zoho.toolkit.cache.remote.listener.RemoveEvent request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRemoveCacheEntryMethod(), getCallOptions()), request);
    }

    /**
     * Future-based ClearEntries call.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.BoolValue> clearEntries(
        com.zoho.toolkit.cache.remote.listener.ClearEvent request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getClearEntriesMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids that bindService gives each MethodHandlers and that invoke switches on. Each must be
   * distinct and have a matching case there, or invoke throws AssertionError.
   */
  private static final int METHODID_ADD_CACHE_ENTRY = 0;
  private static final int METHODID_REMOVE_CACHE_ENTRY = 1;
  private static final int METHODID_CLEAR_ENTRIES = 2;

  /**
   * One handler object per registered method. It implements every ServerCalls method shape, but
   * bindService registers each one only through asyncUnaryCall, so only the request-taking invoke
   * is reached.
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
      // The unchecked casts hold because bindService pairs each id with the descriptor of the
      // matching request type. For example, id 1 is registered with the RemoveCacheEntry
      // descriptor, so its request is a RemoveEvent.
      switch (methodId) {
        case METHODID_ADD_CACHE_ENTRY:
          serviceImpl.addCacheEntry((com.zoho.toolkit.cache.remote.listener.AddEvent) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue>) responseObserver);
          break;
        case METHODID_REMOVE_CACHE_ENTRY:
          serviceImpl.removeCacheEntry((com.zoho.toolkit.cache.remote.listener.RemoveEvent) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue>) responseObserver);
          break;
        case METHODID_CLEAR_ENTRIES:
          serviceImpl.clearEntries((com.zoho.toolkit.cache.remote.listener.ClearEvent) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.BoolValue>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Entry point for the streaming shapes. No streaming method is registered, so every id falls
      // to the default branch.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition for the given implementation. Each of the three descriptors is
   * paired with a unary handler that wraps the service and its id. The service descriptor passed
   * to builder lists the same three methods in the same getters.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getAddCacheEntryMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.cache.remote.listener.AddEvent,
              com.google.protobuf.BoolValue>(
                service, METHODID_ADD_CACHE_ENTRY)))
        .addMethod(
          getRemoveCacheEntryMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.cache.remote.listener.RemoveEvent,
              com.google.protobuf.BoolValue>(
                service, METHODID_REMOVE_CACHE_ENTRY)))
        .addMethod(
          getClearEntriesMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.zoho.toolkit.cache.remote.listener.ClearEvent,
              com.google.protobuf.BoolValue>(
                service, METHODID_CLEAR_ENTRIES)))
        .build();
  }

  /**
   * Schema lookup for reflection. The file descriptor comes from CacheListner, and the service is
   * found in it by the name CacheListener.
   */
  private static abstract class CacheListenerBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    CacheListenerBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.zoho.toolkit.cache.remote.listener.CacheListner.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null when the file holds no service with this name.
      return getFileDescriptor().findServiceByName("CacheListener");
    }
  }

  /**
   * Supplies only the file and service descriptors. getServiceDescriptor attaches it to the
   * service as a whole.
   */
  private static final class CacheListenerFileDescriptorSupplier
      extends CacheListenerBaseDescriptorSupplier {
    CacheListenerFileDescriptorSupplier() {}
  }

  /**
   * Adds lookup of a single method, by the same names passed in from the descriptor getters, e.g.
   * "AddCacheEntry".
   */
  private static final class CacheListenerMethodDescriptorSupplier
      extends CacheListenerBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    CacheListenerMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, null until getServiceDescriptor first runs.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Same double-checked locking as the method getters. It calls those getters while holding the
   * class lock; they lock the same monitor, which Java permits because intrinsic locks are
   * reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (CacheListenerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new CacheListenerFileDescriptorSupplier())
              .addMethod(getAddCacheEntryMethod())
              .addMethod(getRemoveCacheEntryMethod())
              .addMethod(getClearEntriesMethod())
              .build();
        }
      }
    }
    return result;
  }
}

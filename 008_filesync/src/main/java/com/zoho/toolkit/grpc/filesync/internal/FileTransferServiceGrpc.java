/*
 * Defines the client and server wiring for a file-transfer RPC service with seven calls: two
 * server-streaming listings, four bidirectional streams for metadata, comparison and file content
 * in each direction, and one client-streaming delete. Each call's descriptor is built once, on
 * first use, and is then shared by the stubs, the server binding and the service descriptor.
 * Clients pick one of four stub classes, all of which send through a channel using these
 * descriptors. On the server side, an AsyncService implementation is bound through MethodHandlers,
 * which dispatches on an integer method id. getServiceDescriptor assembles all seven descriptors
 * under the same class lock that the per-call getters use.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * <pre>
 * A service to manage file transfers between instances
 * </pre>
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class FileTransferServiceGrpc {

  /**
   * A private constructor keeps the class from being instantiated, since every member is static or
   * a nested type.
   */
  private FileTransferServiceGrpc() {}

  /**
   * Every full method name is built as SERVICE_NAME plus a slash plus the call name, for example
   * SERVICE_NAME + "/ListFiles". Client and server must use the same string or calls will not
   * match, so changing it breaks interoperation with peers that still use the old value.
   */
  public static final java.lang.String SERVICE_NAME = "com.zoho.toolkit.grpc.filesync.internal.FileTransferService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName,
      com.zoho.toolkit.grpc.filesync.internal.FileName> getListFilesMethod;

  /**
   * The descriptor for ListFiles: one FileName request and a stream of FileName responses. The
   * field above starts out null and is filled the first time this getter runs.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "ListFiles",
      requestType = com.zoho.toolkit.grpc.filesync.internal.FileName.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.FileName.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName,
      com.zoho.toolkit.grpc.filesync.internal.FileName> getListFilesMethod() {
    // The volatile field is read once into this local, so the fast path costs one volatile read
    // and the return at the end needs no second read.
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.FileName> getListFilesMethod;
    // This is double-checked locking. Once the descriptor exists, callers skip the lock entirely,
    // and only the first callers contend for it.
    if ((getListFilesMethod = FileTransferServiceGrpc.getListFilesMethod) == null) {
      // The lock is the class object. It is the same monitor used by every other descriptor getter
      // and by getServiceDescriptor, so those can nest without deadlock because Java monitors are
      // reentrant.
      synchronized (FileTransferServiceGrpc.class) {
        // The field is checked again under the lock, because another thread may have built and
        // published the descriptor between the first check and getting the lock. Without this
        // check, two different descriptor instances could end up handed out.
        if ((getListFilesMethod = FileTransferServiceGrpc.getListFilesMethod) == null) {
          // The descriptor is fully built before it is written to the volatile field, so no thread
          // ever sees a half-built one. Each marshaller takes the message's default instance as a
          // prototype for parsing incoming bytes. The schema supplier resolves the proto method by
          // the same "ListFiles" name.
          FileTransferServiceGrpc.getListFilesMethod = getListFilesMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.FileName>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ListFiles"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileName.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("ListFiles"))
              .build();
        }
      }
    }
    // The method returns the local, which holds either the value read on the fast path or the one
    // just built under the lock.
    return getListFilesMethod;
  }

  /**
   * This field caches the ListFilesWithInfo descriptor and is filled by the getter below using the
   * same double-checked pattern.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName,
      com.zoho.toolkit.grpc.filesync.internal.FileInfo> getListFilesWithInfoMethod;

  /**
   * ListFilesWithInfo takes a FileName, like ListFiles, but streams back FileInfo messages instead
   * of FileName messages. Its request marshaller is therefore built from FileName and its response
   * marshaller from FileInfo.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "ListFilesWithInfo",
      requestType = com.zoho.toolkit.grpc.filesync.internal.FileName.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.FileInfo.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName,
      com.zoho.toolkit.grpc.filesync.internal.FileInfo> getListFilesWithInfoMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.FileInfo> getListFilesWithInfoMethod;
    if ((getListFilesWithInfoMethod = FileTransferServiceGrpc.getListFilesWithInfoMethod) == null) {
      synchronized (FileTransferServiceGrpc.class) {
        if ((getListFilesWithInfoMethod = FileTransferServiceGrpc.getListFilesWithInfoMethod) == null) {
          FileTransferServiceGrpc.getListFilesWithInfoMethod = getListFilesWithInfoMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.FileInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ListFilesWithInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileInfo.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("ListFilesWithInfo"))
              .build();
        }
      }
    }
    return getListFilesWithInfoMethod;
  }

  /**
   * This field caches the GetMetaData descriptor and is null until the first getter call.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileNames,
      com.zoho.toolkit.grpc.filesync.internal.MetaData> getGetMetaDataMethod;

  /**
   * GetMetaData is bidirectional. The client streams FileNames messages and the server streams
   * MetaData messages back, so neither side has to wait for the other to finish before sending.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetMetaData",
      requestType = com.zoho.toolkit.grpc.filesync.internal.FileNames.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.MetaData.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileNames,
      com.zoho.toolkit.grpc.filesync.internal.MetaData> getGetMetaDataMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileNames, com.zoho.toolkit.grpc.filesync.internal.MetaData> getGetMetaDataMethod;
    if ((getGetMetaDataMethod = FileTransferServiceGrpc.getGetMetaDataMethod) == null) {
      synchronized (FileTransferServiceGrpc.class) {
        if ((getGetMetaDataMethod = FileTransferServiceGrpc.getGetMetaDataMethod) == null) {
          FileTransferServiceGrpc.getGetMetaDataMethod = getGetMetaDataMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.FileNames, com.zoho.toolkit.grpc.filesync.internal.MetaData>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetMetaData"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileNames.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.MetaData.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("GetMetaData"))
              .build();
        }
      }
    }
    return getGetMetaDataMethod;
  }

  /**
   * This field caches the CompareFiles descriptor and is written only under the class lock.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileInfos,
      com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult> getCompareFilesMethod;

  /**
   * CompareFiles is bidirectional, with FileInfos requests and FileComparisonResult responses. The
   * descriptor's type must stay BIDI_STREAMING to match the asyncBidiStreamingCall adapter used in
   * bindService.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "CompareFiles",
      requestType = com.zoho.toolkit.grpc.filesync.internal.FileInfos.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileInfos,
      com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult> getCompareFilesMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileInfos, com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult> getCompareFilesMethod;
    if ((getCompareFilesMethod = FileTransferServiceGrpc.getCompareFilesMethod) == null) {
      synchronized (FileTransferServiceGrpc.class) {
        if ((getCompareFilesMethod = FileTransferServiceGrpc.getCompareFilesMethod) == null) {
          FileTransferServiceGrpc.getCompareFilesMethod = getCompareFilesMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.FileInfos, com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CompareFiles"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileInfos.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("CompareFiles"))
              .build();
        }
      }
    }
    return getCompareFilesMethod;
  }

  /**
   * This field caches the GetFile descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileNames,
      com.zoho.toolkit.grpc.filesync.internal.Chunk> getGetFileMethod;

  /**
   * GetFile is bidirectional. The client streams FileNames and receives Chunk messages, so one
   * call can carry the content of several requested files.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetFile",
      requestType = com.zoho.toolkit.grpc.filesync.internal.FileNames.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.Chunk.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileNames,
      com.zoho.toolkit.grpc.filesync.internal.Chunk> getGetFileMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileNames, com.zoho.toolkit.grpc.filesync.internal.Chunk> getGetFileMethod;
    if ((getGetFileMethod = FileTransferServiceGrpc.getGetFileMethod) == null) {
      synchronized (FileTransferServiceGrpc.class) {
        if ((getGetFileMethod = FileTransferServiceGrpc.getGetFileMethod) == null) {
          FileTransferServiceGrpc.getGetFileMethod = getGetFileMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.FileNames, com.zoho.toolkit.grpc.filesync.internal.Chunk>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetFile"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileNames.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.Chunk.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("GetFile"))
              .build();
        }
      }
    }
    return getGetFileMethod;
  }

  /**
   * This field caches the SendFile descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.Chunk,
      com.zoho.toolkit.grpc.filesync.internal.TransferStatus> getSendFileMethod;

  /**
   * SendFile is bidirectional in the opposite direction to GetFile: the client streams Chunk
   * messages and receives TransferStatus messages.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "SendFile",
      requestType = com.zoho.toolkit.grpc.filesync.internal.Chunk.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.TransferStatus.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.Chunk,
      com.zoho.toolkit.grpc.filesync.internal.TransferStatus> getSendFileMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.Chunk, com.zoho.toolkit.grpc.filesync.internal.TransferStatus> getSendFileMethod;
    if ((getSendFileMethod = FileTransferServiceGrpc.getSendFileMethod) == null) {
      synchronized (FileTransferServiceGrpc.class) {
        if ((getSendFileMethod = FileTransferServiceGrpc.getSendFileMethod) == null) {
          FileTransferServiceGrpc.getSendFileMethod = getSendFileMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.Chunk, com.zoho.toolkit.grpc.filesync.internal.TransferStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SendFile"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.Chunk.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.TransferStatus.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("SendFile"))
              .build();
        }
      }
    }
    return getSendFileMethod;
  }

  /**
   * This field caches the DeleteFiles descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName,
      com.zoho.toolkit.grpc.filesync.internal.TransferStatus> getDeleteFilesMethod;

  /**
   * DeleteFiles is the only client-streaming call. The client sends any number of FileName
   * messages, and the server answers with a single TransferStatus once the client half-closes.
   */
  @io.grpc.stub.annotations.RpcMethod(fullMethodName = SERVICE_NAME + '/' + "DeleteFiles",
      requestType = com.zoho.toolkit.grpc.filesync.internal.FileName.class,
      responseType = com.zoho.toolkit.grpc.filesync.internal.TransferStatus.class,
      methodType = io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
  public static io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName,
      com.zoho.toolkit.grpc.filesync.internal.TransferStatus> getDeleteFilesMethod() {
    io.grpc.MethodDescriptor<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.TransferStatus> getDeleteFilesMethod;
    if ((getDeleteFilesMethod = FileTransferServiceGrpc.getDeleteFilesMethod) == null) {
      synchronized (FileTransferServiceGrpc.class) {
        if ((getDeleteFilesMethod = FileTransferServiceGrpc.getDeleteFilesMethod) == null) {
          FileTransferServiceGrpc.getDeleteFilesMethod = getDeleteFilesMethod =
              io.grpc.MethodDescriptor.<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.TransferStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "DeleteFiles"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.FileName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.zoho.toolkit.grpc.filesync.internal.TransferStatus.getDefaultInstance()))
              .setSchemaDescriptor(new FileTransferServiceMethodDescriptorSupplier("DeleteFiles"))
              .build();
        }
      }
    }
    // Like every other getter, this returns the shared instance, so callers can compare
    // descriptors by identity.
    return getDeleteFilesMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static FileTransferServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory lets the library's static newStub create the concrete stub type
    // without knowing its private constructor.
    io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceStub>() {
        @java.lang.Override
        public FileTransferServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FileTransferServiceStub(channel, callOptions);
        }
      };
    // AbstractStub.newStub invokes the factory with the given channel and the default call
    // options. Deadlines or other options are added afterwards through the stub's with* methods,
    // each of which returns a new stub.
    return FileTransferServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static FileTransferServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // This factory produces the blocking stub whose streaming calls return a BlockingClientCall
    // handle, which is how it can offer client-streaming and bidirectional calls in blocking form.
    io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceBlockingV2Stub>() {
        @java.lang.Override
        public FileTransferServiceBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FileTransferServiceBlockingV2Stub(channel, callOptions);
        }
      };
    // The channel is stored, not owned. Shutting it down remains the caller's job, and many stubs
    // may share one channel.
    return FileTransferServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static FileTransferServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // This factory produces the older blocking stub, which exposes only the two server-streaming
    // listings as iterators.
    io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceBlockingStub>() {
        @java.lang.Override
        public FileTransferServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FileTransferServiceBlockingStub(channel, callOptions);
        }
      };
    // The stub returned here has no methods for the bidirectional or client-streaming calls, so
    // those must go through newStub or newBlockingV2Stub.
    return FileTransferServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static FileTransferServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // This factory produces the future stub.
    io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<FileTransferServiceFutureStub>() {
        @java.lang.Override
        public FileTransferServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FileTransferServiceFutureStub(channel, callOptions);
        }
      };
    // The future stub is returned even though it offers no RPC methods, because every call in this
    // service streams and a future-style stub only handles single-response calls.
    return FileTransferServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   * A service to manage file transfers between instances
   * </pre>
   */
  public interface AsyncService {

    /**
     * <pre>
     *    Returns the requested file entry. 
     *    If the path is a directory returns all files and folders inside the requested directory.
     *    If the path is a file, it returns only the file entry.
     * </pre>
     */
    default void listFiles(com.zoho.toolkit.grpc.filesync.internal.FileName request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileName> responseObserver) {
      // By default the call fails with status UNIMPLEMENTED through the observer, so an
      // implementation that skips this method still answers clients instead of hanging them. The
      // request is ignored.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListFilesMethod(), responseObserver);
    }

    /**
     * <pre>
     *    Returns the requested file with metadata. 
     * </pre>
     */
    default void listFilesWithInfo(com.zoho.toolkit.grpc.filesync.internal.FileName request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileInfo> responseObserver) {
      // Unless overridden, listFilesWithInfo closes the response stream with UNIMPLEMENTED and
      // sends no FileInfo.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListFilesWithInfoMethod(), responseObserver);
    }

    /**
     * <pre>
     *    Returns the metadata for the requested files.
     * </pre>
     */
    default io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileNames> getMetaData(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.MetaData> responseObserver) {
      // For streaming calls, the default fails the call with UNIMPLEMENTED and returns a request
      // observer that discards whatever FileNames the client sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getGetMetaDataMethod(), responseObserver);
    }

    /**
     * <pre>
     *    Compares the metadata of two files.
     * </pre>
     */
    default io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileInfos> compareFiles(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult> responseObserver) {
      // An implementation must return its own observer to receive the FileInfos stream. With this
      // default, the client gets UNIMPLEMENTED and its messages are dropped.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getCompareFilesMethod(), responseObserver);
    }

    /**
     * <pre>
     *    Returns the content for the requested file.
     * </pre>
     */
    default io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileNames> getFile(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.Chunk> responseObserver) {
      // If getFile is not overridden, no Chunk is ever sent and the call ends with UNIMPLEMENTED.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getGetFileMethod(), responseObserver);
    }

    /**
     * <pre>
     *    send the file to the replica.
     * </pre>
     */
    default io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.Chunk> sendFile(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.TransferStatus> responseObserver) {
      // An override must return an observer that consumes incoming Chunk messages and writes
      // TransferStatus replies to responseObserver. This default returns one that drops every
      // chunk.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getSendFileMethod(), responseObserver);
    }

    /**
     * <pre>
     *    delete the requested file(s) from the replica.
     * </pre>
     */
    default io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileName> deleteFiles(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.TransferStatus> responseObserver) {
      // For this client-streaming call, an override should send exactly one TransferStatus, after
      // the returned observer's onCompleted. The default fails the call immediately.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getDeleteFilesMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service FileTransferService.
   * <pre>
   * A service to manage file transfers between instances
   * </pre>
   */
  public static abstract class FileTransferServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * This method is final, so a subclass overrides only the AsyncService call methods. The
     * routing table itself stays in the static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return FileTransferServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service FileTransferService.
   * <pre>
   * A service to manage file transfers between instances
   * </pre>
   */
  public static final class FileTransferServiceStub
      extends io.grpc.stub.AbstractAsyncStub<FileTransferServiceStub> {
    /**
     * The constructor is private, so instances come only from the factories above or from build.
     */
    private FileTransferServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with* method, such as withDeadlineAfter, derives a stub
     * with changed CallOptions. The original stub is left unchanged.
     */
    @java.lang.Override
    protected FileTransferServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FileTransferServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     *    Returns the requested file entry. 
     *    If the path is a directory returns all files and folders inside the requested directory.
     *    If the path is a file, it returns only the file entry.
     * </pre>
     */
    public void listFiles(com.zoho.toolkit.grpc.filesync.internal.FileName request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileName> responseObserver) {
      // A new ClientCall is opened with the stub's current options. The one request is sent and
      // the stream is half-closed, and each FileName response is then delivered to
      // responseObserver. The call finishes with onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getListFilesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     *    Returns the requested file with metadata. 
     * </pre>
     */
    public void listFilesWithInfo(com.zoho.toolkit.grpc.filesync.internal.FileName request,
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileInfo> responseObserver) {
      // This works the same way as listFiles, but each response delivered to the observer is a
      // FileInfo.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getListFilesWithInfoMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     *    Returns the metadata for the requested files.
     * </pre>
     */
    public io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileNames> getMetaData(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.MetaData> responseObserver) {
      // The call starts immediately and returns the request-side observer. The caller writes
      // FileNames messages with onNext and must call onCompleted, or the server is never told that
      // the requests are finished. MetaData replies arrive on responseObserver, possibly
      // interleaved with sends.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getGetMetaDataMethod(), getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     *    Compares the metadata of two files.
     * </pre>
     */
    public io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileInfos> compareFiles(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult> responseObserver) {
      // The returned observer takes FileInfos messages, and comparison results arrive on
      // responseObserver. Calling onError on the returned observer cancels the call.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getCompareFilesMethod(), getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     *    Returns the content for the requested file.
     * </pre>
     */
    public io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileNames> getFile(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.Chunk> responseObserver) {
      // Requests and chunks flow independently. The caller keeps writing FileNames while Chunk
      // messages come back on responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getGetFileMethod(), getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     *    send the file to the replica.
     * </pre>
     */
    public io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.Chunk> sendFile(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.TransferStatus> responseObserver) {
      // The caller streams Chunk messages into the returned observer and reads TransferStatus
      // replies from responseObserver. onCompleted should follow the last chunk so the server can
      // finish the transfer.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getSendFileMethod(), getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     *    delete the requested file(s) from the replica.
     * </pre>
     */
    public io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileName> deleteFiles(
        io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.TransferStatus> responseObserver) {
      // Unlike the bidirectional calls, this call yields a single TransferStatus on
      // responseObserver. It arrives only after the caller completes the returned FileName stream.
      return io.grpc.stub.ClientCalls.asyncClientStreamingCall(
          getChannel().newCall(getDeleteFilesMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service FileTransferService.
   * <pre>
   * A service to manage file transfers between instances
   * </pre>
   */
  public static final class FileTransferServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<FileTransferServiceBlockingV2Stub> {
    /**
     * This stub holds the same channel and options as the other stubs. Its methods return blocking
     * handles instead of taking observers.
     */
    private FileTransferServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * build lets with* methods produce copies of this stub type with changed options, as in the
     * async stub.
     */
    @java.lang.Override
    protected FileTransferServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FileTransferServiceBlockingV2Stub(channel, callOptions);
    }

    /**
     * <pre>
     *    Returns the requested file entry. 
     *    If the path is a directory returns all files and folders inside the requested directory.
     *    If the path is a file, it returns only the file entry.
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<?, com.zoho.toolkit.grpc.filesync.internal.FileName>
        listFiles(com.zoho.toolkit.grpc.filesync.internal.FileName request) {
      // The request is sent at once. The returned BlockingClientCall yields FileName responses,
      // and each read blocks until a message, the end of the stream, or an error is available.
      return io.grpc.stub.ClientCalls.blockingV2ServerStreamingCall(
          getChannel(), getListFilesMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     *    Returns the requested file with metadata. 
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<?, com.zoho.toolkit.grpc.filesync.internal.FileInfo>
        listFilesWithInfo(com.zoho.toolkit.grpc.filesync.internal.FileName request) {
      // The caller reads FileInfo values from the returned handle until it reports the end of the
      // stream.
      return io.grpc.stub.ClientCalls.blockingV2ServerStreamingCall(
          getChannel(), getListFilesWithInfoMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     *    Returns the metadata for the requested files.
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<com.zoho.toolkit.grpc.filesync.internal.FileNames, com.zoho.toolkit.grpc.filesync.internal.MetaData>
        getMetaData() {
      // No messages are sent yet. The caller writes FileNames and reads MetaData through the
      // returned handle and must half-close it after the last write.
      return io.grpc.stub.ClientCalls.blockingBidiStreamingCall(
          getChannel(), getGetMetaDataMethod(), getCallOptions());
    }

    /**
     * <pre>
     *    Compares the metadata of two files.
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<com.zoho.toolkit.grpc.filesync.internal.FileInfos, com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult>
        compareFiles() {
      // Writes of FileInfos and reads of FileComparisonResult both go through the returned handle,
      // and each may block while the other side catches up.
      return io.grpc.stub.ClientCalls.blockingBidiStreamingCall(
          getChannel(), getCompareFilesMethod(), getCallOptions());
    }

    /**
     * <pre>
     *    Returns the content for the requested file.
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<com.zoho.toolkit.grpc.filesync.internal.FileNames, com.zoho.toolkit.grpc.filesync.internal.Chunk>
        getFile() {
      // The caller writes FileNames requests and reads the resulting Chunk messages through this
      // handle.
      return io.grpc.stub.ClientCalls.blockingBidiStreamingCall(
          getChannel(), getGetFileMethod(), getCallOptions());
    }

    /**
     * <pre>
     *    send the file to the replica.
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<com.zoho.toolkit.grpc.filesync.internal.Chunk, com.zoho.toolkit.grpc.filesync.internal.TransferStatus>
        sendFile() {
      // The caller writes Chunk messages and reads TransferStatus replies, all through the one
      // BlockingClientCall.
      return io.grpc.stub.ClientCalls.blockingBidiStreamingCall(
          getChannel(), getSendFileMethod(), getCallOptions());
    }

    /**
     * <pre>
     *    delete the requested file(s) from the replica.
     * </pre>
     */
    @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/10918")
    public io.grpc.stub.BlockingClientCall<com.zoho.toolkit.grpc.filesync.internal.FileName, com.zoho.toolkit.grpc.filesync.internal.TransferStatus>
        deleteFiles() {
      // This is the blocking client-streaming form. The caller writes FileName messages,
      // half-closes, and then reads the single TransferStatus.
      return io.grpc.stub.ClientCalls.blockingClientStreamingCall(
          getChannel(), getDeleteFilesMethod(), getCallOptions());
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service FileTransferService.
   * <pre>
   * A service to manage file transfers between instances
   * </pre>
   */
  public static final class FileTransferServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<FileTransferServiceBlockingStub> {
    /**
     * The constructor is private, so instances come only from newBlockingStub or build.
     */
    private FileTransferServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * This stub type is rebuilt whenever options change through a with* method.
     */
    @java.lang.Override
    protected FileTransferServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FileTransferServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     *    Returns the requested file entry. 
     *    If the path is a directory returns all files and folders inside the requested directory.
     *    If the path is a file, it returns only the file entry.
     * </pre>
     */
    public java.util.Iterator<com.zoho.toolkit.grpc.filesync.internal.FileName> listFiles(
        com.zoho.toolkit.grpc.filesync.internal.FileName request) {
      // The request is sent, and the returned iterator's hasNext and next block until the next
      // FileName or the end of the stream. A failed call surfaces as a StatusRuntimeException
      // thrown from the iterator.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getListFilesMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     *    Returns the requested file with metadata. 
     * </pre>
     */
    public java.util.Iterator<com.zoho.toolkit.grpc.filesync.internal.FileInfo> listFilesWithInfo(
        com.zoho.toolkit.grpc.filesync.internal.FileName request) {
      // This call yields FileInfo values through the same blocking iterator pattern as listFiles.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getListFilesWithInfoMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service FileTransferService.
   * <pre>
   * A service to manage file transfers between instances
   * </pre>
   */
  public static final class FileTransferServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<FileTransferServiceFutureStub> {
    /**
     * This stub exposes no calls, because a future-style stub covers only single-response calls
     * and every call here streams.
     */
    private FileTransferServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * build keeps the with* methods working on this otherwise empty stub.
     */
    @java.lang.Override
    protected FileTransferServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FileTransferServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * These ids select the branch in MethodHandlers.invoke. Each value must match the id passed for
   * that call in bindService, or the request reaches the wrong implementation method or the
   * AssertionError.
   */
  private static final int METHODID_LIST_FILES = 0;
  private static final int METHODID_LIST_FILES_WITH_INFO = 1;
  private static final int METHODID_GET_META_DATA = 2;
  private static final int METHODID_COMPARE_FILES = 3;
  /**
   * GetFile, SendFile and DeleteFiles use ids 4 to 6 and go through the streaming invoke overload,
   * along with ids 2 and 3.
   */
  private static final int METHODID_GET_FILE = 4;
  private static final int METHODID_SEND_FILE = 5;
  private static final int METHODID_DELETE_FILES = 6;

  /**
   * One adapter class implements every server call shape. The ServerCalls wrapper chosen in
   * bindService decides which invoke overload actually runs, and methodId then picks the
   * AsyncService method.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the user implementation that receives every call. It is shared by all seven handler
     * instances built in bindService.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    /**
     * Each handler is fixed to one call at construction, so the switch in invoke always takes the
     * same branch for a given handler.
     */
    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * This request/observer overload serves the unary and server-streaming wrappers. Only the two
     * listing ids are registered that way, so only they appear here.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The unchecked casts are valid only because bindService pairs each id with the matching
      // generic types. A mismatch would fail at run time with a ClassCastException.
      switch (methodId) {
        case METHODID_LIST_FILES:
          serviceImpl.listFiles((com.zoho.toolkit.grpc.filesync.internal.FileName) request,
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileName>) responseObserver);
          break;
        case METHODID_LIST_FILES_WITH_INFO:
          serviceImpl.listFilesWithInfo((com.zoho.toolkit.grpc.filesync.internal.FileName) request,
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileInfo>) responseObserver);
          break;
        // This branch is reached only if an id is wired to the wrong adapter shape in bindService,
        // for example a bidirectional id registered as server-streaming.
        default:
          throw new AssertionError();
      }
    }

    /**
     * This overload serves the client-streaming and bidirectional wrappers. It hands back the
     * implementation's request observer, which then receives the client's messages.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Each branch casts the response observer to the call's concrete type and casts the returned
      // request observer back to the generic type Req.
      switch (methodId) {
        case METHODID_GET_META_DATA:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.getMetaData(
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.MetaData>) responseObserver);
        case METHODID_COMPARE_FILES:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.compareFiles(
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult>) responseObserver);
        case METHODID_GET_FILE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.getFile(
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.Chunk>) responseObserver);
        case METHODID_SEND_FILE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.sendFile(
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.TransferStatus>) responseObserver);
        // DeleteFiles is the only client-streaming call, yet it shares this overload with the
        // bidirectional calls, because both shapes return a request observer.
        case METHODID_DELETE_FILES:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.deleteFiles(
              (io.grpc.stub.StreamObserver<com.zoho.toolkit.grpc.filesync.internal.TransferStatus>) responseObserver);
        // The two listing ids never reach this switch, since they are registered only with the
        // server-streaming wrapper.
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server-side table that maps each descriptor to a handler. The ServerCalls wrapper
   * chosen for each entry must match that descriptor's MethodType, because the wrapper decides
   * which invoke overload runs. All seven calls are registered, so the default UNIMPLEMENTED
   * bodies answer any that the service leaves alone.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // The definition is built from getServiceDescriptor, so it lists the same seven descriptor
    // instances that are added below. The registry requires the service descriptor and the
    // registered methods to correspond.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getListFilesMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.FileName,
              com.zoho.toolkit.grpc.filesync.internal.FileName>(
                service, METHODID_LIST_FILES)))
        .addMethod(
          getListFilesWithInfoMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.FileName,
              com.zoho.toolkit.grpc.filesync.internal.FileInfo>(
                service, METHODID_LIST_FILES_WITH_INFO)))
        .addMethod(
          getGetMetaDataMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.FileNames,
              com.zoho.toolkit.grpc.filesync.internal.MetaData>(
                service, METHODID_GET_META_DATA)))
        .addMethod(
          getCompareFilesMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.FileInfos,
              com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult>(
                service, METHODID_COMPARE_FILES)))
        .addMethod(
          getGetFileMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.FileNames,
              com.zoho.toolkit.grpc.filesync.internal.Chunk>(
                service, METHODID_GET_FILE)))
        .addMethod(
          getSendFileMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.Chunk,
              com.zoho.toolkit.grpc.filesync.internal.TransferStatus>(
                service, METHODID_SEND_FILE)))
        .addMethod(
          getDeleteFilesMethod(),
          io.grpc.stub.ServerCalls.asyncClientStreamingCall(
            new MethodHandlers<
              com.zoho.toolkit.grpc.filesync.internal.FileName,
              com.zoho.toolkit.grpc.filesync.internal.TransferStatus>(
                service, METHODID_DELETE_FILES)))
        .build();
  }

  /**
   * This base supplier lets tools such as server reflection find the proto schema for the service
   * through the outer-class file descriptor.
   */
  private static abstract class FileTransferServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    FileTransferServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // The descriptor of the proto file that declares this service and its messages.
      return com.zoho.toolkit.grpc.filesync.internal.FileTransferServiceOuterClass.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // The service is looked up by its short name within that file. findServiceByName returns
      // null if the file has no service of that name.
      return getFileDescriptor().findServiceByName("FileTransferService");
    }
  }

  /**
   * This supplier attaches file- and service-level schema to the service descriptor and adds
   * nothing to its base class.
   */
  private static final class FileTransferServiceFileDescriptorSupplier
      extends FileTransferServiceBaseDescriptorSupplier {
    FileTransferServiceFileDescriptorSupplier() {}
  }

  /**
   * Each call descriptor gets one of these, carrying the call name passed in when the descriptor
   * was built.
   */
  private static final class FileTransferServiceMethodDescriptorSupplier
      extends FileTransferServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * This is the bare call name, such as "GetFile", not the full slash-separated name.
     */
    private final String methodName;

    FileTransferServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // The proto method is resolved lazily on each call. The result is null if the service lacks
      // a method with this name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * This field caches the service descriptor. It is filled once by getServiceDescriptor and then
   * read without locking.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Returns the one ServiceDescriptor that lists all seven calls, using the same double-checked
   * locking as the descriptor getters.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    // The lock is skipped once the descriptor has been published.
    if (result == null) {
      synchronized (FileTransferServiceGrpc.class) {
        result = serviceDescriptor;
        // The field is re-read under the lock, so that only one thread builds the descriptor.
        if (result == null) {
          // The per-call getters are invoked while the class lock is held. This is safe because
          // they take the same reentrant monitor. ServiceDescriptor checks that each added method
          // belongs to SERVICE_NAME, so the names must agree.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new FileTransferServiceFileDescriptorSupplier())
              .addMethod(getListFilesMethod())
              .addMethod(getListFilesWithInfoMethod())
              .addMethod(getGetMetaDataMethod())
              .addMethod(getCompareFilesMethod())
              .addMethod(getGetFileMethod())
              .addMethod(getSendFileMethod())
              .addMethod(getDeleteFilesMethod())
              .build();
        }
      }
    }
    // This returns the cached instance, so bindService and any other caller share one descriptor.
    return result;
  }
}

/*
 * Serves a gRPC file-sync service over local directories that are registered under string aliases
 * in a shared map. Each public RPC method hands a private *Impl method to ServerBPHandler, and the
 * Impl does the work. The streaming Impls return an observer that expects a message carrying a
 * RemoteDir first. That message is resolved through getRelativeBasePath against the alias map, and
 * the messages after it go to an operation built by LocalDirectory for that path. Aliases are
 * added through fileMapping(), and every Impl looks them up, so a directory is reachable only
 * after its alias is mapped.
 */
package com.zoho.toolkit.grpc.filesync;

import com.zoho.toolkit.grpc.filesync.internal.Chunk;
import com.zoho.toolkit.grpc.filesync.internal.CompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult;
import com.zoho.toolkit.grpc.filesync.internal.FileInfo;
import com.zoho.toolkit.grpc.filesync.internal.FileInfos;
import com.zoho.toolkit.grpc.filesync.internal.FileName;
import com.zoho.toolkit.grpc.filesync.internal.FileNames;
import com.zoho.toolkit.grpc.filesync.internal.FileTransferServiceGrpc;
import com.zoho.toolkit.grpc.filesync.internal.FileTransferUtils;
import com.zoho.toolkit.grpc.filesync.internal.MetaData;
import com.zoho.toolkit.grpc.filesync.internal.RemoteDir;
import com.zoho.toolkit.grpc.filesync.internal.TransferStatus;
import com.zoho.toolkit.grpc.filesync.internal.backpressure.ServerBPHandler;
import com.zoho.toolkit.grpc.filesync.internal.directory.FileComparisonOperation;
import com.zoho.toolkit.grpc.filesync.internal.directory.GetFileOperation;
import com.zoho.toolkit.grpc.filesync.internal.directory.GetMetaDataOperation;
import com.zoho.toolkit.grpc.filesync.internal.directory.LocalDirectory;
import com.zoho.toolkit.grpc.filesync.internal.directory.SynchronizedGetFileOperation;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileTransferService extends FileTransferServiceGrpc.FileTransferServiceImplBase {

  /**
   * Maps each alias to a normalized absolute base directory. A ConcurrentHashMap lets addMapping
   * run while RPC handlers are reading the map, with no extra locking.
   */
  private final Map<String, Path> syncBase;

  public FileTransferService() {
    syncBase = new ConcurrentHashMap<>();
  }

  @Override
  @ApiStatus.Internal
  public void listFiles(FileName request, StreamObserver<FileName> responseObserver) {
    ServerBPHandler.wrapUnaryCall(request, responseObserver, this::listFilesImpl);
  }

  private void listFilesImpl(FileName request, StreamObserver<FileName> responseObserver) {
    // Listing requires the resolved directory to exist (mustExist is true). On null the error has
    // already been sent, so the method only returns.
    Path relativeBasePath = getRelativeBasePath(request.getRemoteDir(), responseObserver, true);
    if (relativeBasePath == null) {
      return;
    }
    // The result of LocalDirectory.listFiles writes itself to the observer through accept.
    new LocalDirectory(relativeBasePath)
        .listFiles(request.getRelativeFileName())
        .accept(responseObserver);
  }

  @Override
  @ApiStatus.Internal
  public StreamObserver<FileInfos> compareFiles(StreamObserver<FileComparisonResult> responseObserver) {
    return ServerBPHandler.wrapAsyncCall(this::compareFilesImpl, responseObserver);
  }

  private StreamObserver<FileInfos> compareFilesImpl(StreamObserver<FileComparisonResult> fileComparisonStreamObserver) {
    return new StreamObserver<>() {

      // Stays null until the stream's first RemoteDir message arrives; a null here means no
      // directory header has been received yet.
      FileComparisonOperation fileComparison = null;

      @Override
      public void onNext(FileInfos value) {
        if (value.hasRemoteDir()) {
          // The path is resolved before the duplicate check, so a second header with an unknown
          // alias reports the alias error, not the duplicate one. Comparison does not need the
          // directory to exist.
          Path relativeBasePath = getRelativeBasePath(value.getRemoteDir(), fileComparisonStreamObserver, false);
          if (relativeBasePath == null) {
            return;
          }
          // Only one directory is compared per stream.
          if (fileComparison != null) {
            fileComparisonStreamObserver.onError(Status.INVALID_ARGUMENT.withDescription("Multiple Remote Dir should not be sent in single stream").asRuntimeException());
            return;
          }
          fileComparison = new LocalDirectory(relativeBasePath).getFileComparison(fileComparisonStreamObserver);
        } else {
          if (fileComparison == null) {
            fileComparisonStreamObserver.onError(Status.INVALID_ARGUMENT.withDescription("Remote Dir is not sent").asRuntimeException());
            return;
          }
          // Each later message compares one FileInfo against the chosen directory.
          fileComparison.compareFiles(value.getFileInfo());
        }
      }

      @Override
      public void onError(Throwable t) {
        fileComparisonStreamObserver.onError(t);
      }

      @Override
      public void onCompleted() {
        // If an operation exists, completion is passed to it; otherwise the response is completed
        // here, because nothing else would close it.
        if (fileComparison != null) {
          fileComparison.completed();
        } else {
          fileComparisonStreamObserver.onCompleted();
        }
      }
    };
  }

  @Override
  @ApiStatus.Internal
  public void listFilesWithInfo(FileName request, StreamObserver<FileInfo> responseObserver) {
    ServerBPHandler.wrapUnaryCall(request, responseObserver, this::listFilesWithInfoImpl);
  }

  private void listFilesWithInfoImpl(FileName request, StreamObserver<FileInfo> responseObserver) {

    Path relativeBasePath = getRelativeBasePath(request.getRemoteDir(), responseObserver, true);
    if (relativeBasePath == null) {
      return;
    }
    new LocalDirectory(relativeBasePath)
        .listFilesWithInfo(request.getRelativeFileName())
        .accept(responseObserver);
  }

  @Override
  @ApiStatus.Internal
  public StreamObserver<FileNames> getFile(StreamObserver<Chunk> responseObserver) {
    return ServerBPHandler.wrapAsyncCall(this::getFileImpl, responseObserver);
  }

  private StreamObserver<FileNames> getFileImpl(StreamObserver<Chunk> responseObserver) {
    return new StreamObserver<>() {

      GetFileOperation getFileOperation = null;

      @Override
      public void onNext(FileNames getFileRequest) {
        if (getFileRequest.hasRemoteDir()) {
          // A new RemoteDir is allowed here, unlike in compareFiles. The current operation is
          // completed first, so a stream such as dirA, x, dirB, y fetches x from A and then y from
          // B.
          if (getFileOperation != null) {
            getFileOperation.completed();
          }
          Path relativeBasePath = getRelativeBasePath(getFileRequest.getRemoteDir(), responseObserver, true);
          if (relativeBasePath == null) {
            return;
          }
          // The operation from LocalDirectory is wrapped in SynchronizedGetFileOperation before it
          // is kept for the following file names.
          getFileOperation = new SynchronizedGetFileOperation(new LocalDirectory(relativeBasePath).getFile(responseObserver));
        } else {
          if (getFileOperation == null) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Remote Dir is not sent").asRuntimeException());
            return;
          }
          getFileOperation.getFile(getFileRequest.getRelativeFileName());
        }
      }

      @Override
      public void onError(Throwable throwable) {
        // A client error only completes the current operation; this handler sends nothing on
        // responseObserver.
        if (getFileOperation != null) {
          getFileOperation.completed();
        }
      }

      @Override
      public void onCompleted() {
        if (getFileOperation != null) {
          getFileOperation.completed();
        }
      }

    };
  }

  @Override
  @ApiStatus.Internal
  public StreamObserver<Chunk> sendFile(StreamObserver<TransferStatus> responseObserver) {
    return ServerBPHandler.wrapAsyncCall(this::sendFileImpl, responseObserver);
  }

  private StreamObserver<Chunk> sendFileImpl(StreamObserver<TransferStatus> responseObserver) {
    return new StreamObserver<>() {

      // Receives the data chunks for the directory named by the most recent RemoteDir chunk.
      private StreamObserver<Chunk> chunkStreamObserver = null;

      @Override
      public void onNext(Chunk chunk) {
        if (chunk.hasRemoteDir()) {
          // A new header chunk finishes the previous directory's upload before it switches to the
          // next one.
          if (chunkStreamObserver != null) {
            chunkStreamObserver.onCompleted();
          }
          Path relativeBasePath = getRelativeBasePath(chunk.getRemoteDir(), responseObserver, false);
          if (relativeBasePath == null) {
            return;
          }
          chunkStreamObserver = new LocalDirectory(relativeBasePath).sendFile(responseObserver);
        } else if (chunkStreamObserver != null) {
          chunkStreamObserver.onNext(chunk);
        }
      }

      @Override
      public void onError(Throwable throwable) {
        if (chunkStreamObserver != null) {
          chunkStreamObserver.onCompleted();
        } else {
          // No directory was opened, so the response is closed directly.
          responseObserver.onCompleted();
        }
      }

      @Override
      public void onCompleted() {
        // The directory's observer completes the response itself, as in onError.
        if (chunkStreamObserver != null) {
          chunkStreamObserver.onCompleted();
        } else {
          responseObserver.onCompleted();
        }
      }
    };
  }

  @Override
  @ApiStatus.Internal
  public StreamObserver<FileNames> getMetaData(StreamObserver<MetaData> responseObserver) {
    return ServerBPHandler.wrapAsyncCall(this::getMetaDataImpl, responseObserver);
  }

  private StreamObserver<FileNames> getMetaDataImpl(StreamObserver<MetaData> responseObserver) {
    return new StreamObserver<>() {

      // Created once by the stream's first RemoteDir message. A second header is rejected, as in
      // compareFiles.
      GetMetaDataOperation getMetaDataOperation = null;

      @Override
      public void onNext(FileNames value) {
        if (value.hasRemoteDir()) {
          Path relativeBasePath = getRelativeBasePath(value.getRemoteDir(), responseObserver, false);
          if (relativeBasePath == null) {
            return;
          }
          if (getMetaDataOperation != null) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Multiple Remote Dir should not be sent in single stream").asRuntimeException());
            return;
          }
          getMetaDataOperation =  new LocalDirectory(relativeBasePath).getFileInfo(responseObserver);
        } else {
          if (getMetaDataOperation == null) {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Remote Dir is not sent").asRuntimeException());
            return;
          }
          // Each later message asks for the metadata of one relative file name in the chosen
          // directory.
          getMetaDataOperation.getMetadata(value.getRelativeFileName());
        }
      }

      @Override
      public void onError(Throwable throwable) {
        if (getMetaDataOperation != null) {
          getMetaDataOperation.completed();
        } else {
          responseObserver.onCompleted();
        }
      }

      @Override
      public void onCompleted() {
        if (getMetaDataOperation != null) {
          getMetaDataOperation.completed();
        } else {
          responseObserver.onCompleted();
        }
      }
    };
  }

  /**
   * Each call returns a new object, but all of them read and write this service's single syncBase
   * map.
   */
  public BaseMapping fileMapping() {
    return new BaseMapping() {
      @Override
      public void addMapping(@NotNull String mappingAlias, @NotNull Path baseDir) {
        // Normalizing before making the path absolute turns a base such as data/../sync into the
        // working directory plus sync. Adding an existing alias again replaces its base.
        syncBase.put(mappingAlias, baseDir.normalize().toAbsolutePath());
      }

      @Override
      public Collection<String> mappings() {
        // A read-only view of the live key set, so aliases added later appear in it too.
        return Collections.unmodifiableSet(syncBase.keySet());
      }

      @Override
      public Path baseDirFor(@NotNull String mappingAlias) {
        Path path = syncBase.get(mappingAlias);
        // A local caller gets an exception for an unknown alias, while RPC callers get
        // INVALID_ARGUMENT from getRelativeBasePath.
        if (path == null) {
          throw new IllegalArgumentException("Mapping not found: " + mappingAlias);
        }
        return path;
      }
    };
  }

  @Override
  @ApiStatus.Internal
  public StreamObserver<FileName> deleteFiles(StreamObserver<TransferStatus> responseObserver) {
    return ServerBPHandler.wrapAsyncCall(this::deleteFilesImpl, responseObserver);
  }

  private StreamObserver<FileName> deleteFilesImpl(StreamObserver<TransferStatus> transferStatusStreamObserver) {
    return new StreamObserver<>() {

      // The delete operation for the most recent RemoteDir message. It is replaced when a new
      // header arrives.
      CompletableStreamObserver<FileName> currentDeleteStreamObserver = null;

      @Override
      public void onNext(FileName value) {
        if (value.hasRemoteDir()) {
          // Deletion requires the resolved directory to exist.
          Path relativeBasePath = getRelativeBasePath(value.getRemoteDir(), transferStatusStreamObserver, true);
          if (relativeBasePath == null) {
            return;
          }
          if (currentDeleteStreamObserver != null) {
            // The previous directory's observer gets both onCompleted and complete() before it is
            // replaced, the same sequence as in onCompleted below.
            currentDeleteStreamObserver.onCompleted();
            currentDeleteStreamObserver.complete();
          }
          currentDeleteStreamObserver = new LocalDirectory(relativeBasePath).deleteFiles();
        } else {
          if (currentDeleteStreamObserver == null) {
            // File names sent before any RemoteDir message fail the whole call.
            transferStatusStreamObserver.onError(Status.INVALID_ARGUMENT.withDescription("RemoteDir not found").asRuntimeException());
            return;
          }
          currentDeleteStreamObserver.onNext(value);
        }
      }

      @Override
      public void onError(Throwable throwable) {
        if (currentDeleteStreamObserver != null) {
          // The error goes to the open delete observer and to the response, so both sides end.
          currentDeleteStreamObserver.onError(throwable);
        }
        transferStatusStreamObserver.onError(throwable);
      }

      @Override
      public void onCompleted() {
        if (currentDeleteStreamObserver != null) {
          currentDeleteStreamObserver.onCompleted();
          currentDeleteStreamObserver.complete();
        }
        // The response is one default TransferStatus followed by completion, whatever happened to
        // the individual deletions.
        transferStatusStreamObserver.onNext(TransferStatus.getDefaultInstance());
        transferStatusStreamObserver.onCompleted();
      }
    };
  }

  // Resolves the remote dir against its mapped base; reports the error on the observer and returns null on failure.
  @Nullable
  private <T> Path getRelativeBasePath(RemoteDir remoteDir, StreamObserver<T> responseObserver, boolean mustExist) {
    // The alias is the only key into syncBase; the RemoteDir's base directory is applied to the
    // mapped path below.
    Path basePath = syncBase.get(remoteDir.getMappingAlias());
    if (basePath == null) {
      responseObserver.onError(Status.INVALID_ARGUMENT.withDescription(String.format("Id %s not found in this server", remoteDir.getMappingAlias())).asRuntimeException());
      return null;
    }
    // For example, alias docs mapped to /srv/docs with baseDir a/b resolves to /srv/docs/a/b. An
    // absolute baseDir comes back from resolve unchanged, and the check against basePath that
    // follows decides whether it is accepted.
    Path relativeBasePath = basePath.resolve(remoteDir.getBaseDir());
    // mustExist is true for listing, listing with info, getting and deleting, and false for
    // comparing, sending and metadata.
    if (!FileTransferUtils.isChildAndExist(basePath, relativeBasePath, mustExist, responseObserver)) {
      return null;
    }
    return relativeBasePath;
  }
}

/*
 * Exposes a directory on a remote server through the generated FileTransferService asynchronous
 * stub, turning each Directory operation into a gRPC call. The constructor fixes a RemoteDir made
 * of the mapping alias and base path, and every request names it. The two listing calls put it
 * inside each FileName. The streaming calls send it alone as their first message, and later
 * messages then hold only relative names, file infos or chunks. The returned operation objects
 * write into the request stream of a call that has already started, so they are only usable until
 * their completed method half-closes that stream.
 */
package com.zoho.toolkit.grpc.filesync.internal.directory;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.filesync.internal.Chunk;
import com.zoho.toolkit.grpc.filesync.internal.CompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.DefaultClientCompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult;
import com.zoho.toolkit.grpc.filesync.internal.FileInfo;
import com.zoho.toolkit.grpc.filesync.internal.FileInfos;
import com.zoho.toolkit.grpc.filesync.internal.FileName;
import com.zoho.toolkit.grpc.filesync.internal.FileNames;
import com.zoho.toolkit.grpc.filesync.internal.FileTransferServiceGrpc;
import com.zoho.toolkit.grpc.filesync.internal.MetaData;
import com.zoho.toolkit.grpc.filesync.internal.PipedCompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.RemoteDir;
import com.zoho.toolkit.grpc.filesync.internal.TransferStatus;
import com.zoho.toolkit.grpc.filesync.internal.backpressure.ClientBPHandler;

import io.grpc.stub.StreamObserver;

import java.util.function.Consumer;

public class RemoteDirectory implements Directory {

    /**
     * Kept so that deleteFiles can build its own stub from it instead of using the shared field
     * stub.
     */
    private final GrpcChannel grpcChannel;
    private final RemoteDir remoteDir;

    /**
     * Created once over the channel and used by every call except deleteFiles.
     */
    private final FileTransferServiceGrpc.FileTransferServiceStub fileTransferServiceStub;

    public RemoteDirectory(String mappingAlias, GrpcChannel grpcChannel, String relativePath) {
        this.grpcChannel = grpcChannel;
        // relativePath is stored as the base directory, and every request from this instance names
        // it together with the alias.
        this.remoteDir = RemoteDir.newBuilder().setMappingAlias(mappingAlias).setBaseDir(relativePath).build();
        this.fileTransferServiceStub = FileTransferServiceGrpc.newStub(grpcChannel.channel());
    }


    @Override
    public Consumer<StreamObserver<FileName>> listFiles(String relativeDirectory) {
        // Built once here, so every accept of the returned consumer sends the same FileName.
        FileName fileName = FileName.newBuilder().setRemoteDir(remoteDir).setRelativeFileName(relativeDirectory).build();
        return new Consumer<StreamObserver<FileName>>() {
            @Override
            public void accept(StreamObserver<FileName> fileInfoStreamObserver) {
                // Nothing is sent until accept runs, and each accept starts a separate call whose
                // results go to the given observer.
                fileTransferServiceStub.listFiles(fileName, fileInfoStreamObserver);
            }
        };
    }

    @Override
    public Consumer<StreamObserver<FileInfo>> listFilesWithInfo(String relativeDirectory) {
        return new Consumer<StreamObserver<FileInfo>>() {
            @Override
            public void accept(StreamObserver<FileInfo> fileInfoStreamObserver) {
                // Unlike listFiles, the request is rebuilt on every accept, with the same content
                // each time because remoteDir and relativeDirectory do not change.
                FileName fileName = FileName.newBuilder().setRemoteDir(remoteDir).
                        setRelativeFileName(relativeDirectory).build();
                fileTransferServiceStub.listFilesWithInfo(fileName, fileInfoStreamObserver);
            }
        };
    }

    @Override
    public GetMetaDataOperation getFileInfo(StreamObserver<MetaData> responseObserver) {
        // Opens the bidirectional call before any request exists, and responses arrive
        // asynchronously on responseObserver.
        StreamObserver<FileNames> metaData = fileTransferServiceStub.getMetaData(responseObserver);
        // This header names only the directory, while later messages set only the relative name,
        // so it must precede every getMetadata.
        metaData.onNext(FileNames.newBuilder().setRemoteDir(remoteDir).build());
        return new GetMetaDataOperation() {
            @Override
            public void getMetadata(String relativeFileName) {
                metaData.onNext(FileNames.newBuilder().setRelativeFileName(relativeFileName).build());
            }

            @Override
            public void completed() {
                // Half-closes the request stream, so no getMetadata may follow.
                metaData.onCompleted();
            }
        };
    }

    @Override
    public FileComparisonOperation getFileComparison(StreamObserver<FileComparisonResult> responseObserver) {
        StreamObserver<FileInfos> fileInfosStreamObserver = fileTransferServiceStub.compareFiles(responseObserver);
        // Sends the directory first, and each later message carries only one source FileInfo.
        fileInfosStreamObserver.onNext(FileInfos.newBuilder().setRemoteDir(remoteDir).build());
        return new FileComparisonOperation() {
            @Override
            public void compareFiles(FileInfo sourceFileInfo) {
                fileInfosStreamObserver.onNext(FileInfos.newBuilder().setFileInfo(sourceFileInfo).build());
            }
            @Override
            public void completed() {
                fileInfosStreamObserver.onCompleted();
            }
        };
    }

    @Override
    public GetFileOperation getFile(StreamObserver<Chunk> responseObserver) {
        StreamObserver<FileNames> fileNamesStreamObserver = fileTransferServiceStub.getFile(responseObserver);
        // Sends the directory header before any file request, following the same pattern as
        // getFileInfo.
        fileNamesStreamObserver.onNext(FileNames.newBuilder().setRemoteDir(remoteDir).build());
        return new GetFileOperation() {
            @Override
            public void getFile(String relativeFileName) {
                FileNames getFileRequest = FileNames.newBuilder().setRelativeFileName(relativeFileName).build();
                fileNamesStreamObserver.onNext(getFileRequest);
            }

            @Override
            public void completed() {
                // Ends the request stream, and the requested chunks still arrive on
                // responseObserver.
                fileNamesStreamObserver.onCompleted();
            }
        };
    }

    @Override
    public CompletableStreamObserver<Chunk> sendFile(StreamObserver<TransferStatus> streamObserver) {
        // The request stream is the one returned by ClientBPHandler.wrapAsyncCall around the
        // stub's sendFile, and every chunk goes through it.
        StreamObserver<Chunk> chunkStreamObserver = ClientBPHandler.wrapAsyncCall(fileTransferServiceStub::sendFile,streamObserver);
        try {
            // The first chunk carries only the RemoteDir, ahead of any data chunk written through
            // the returned observer.
            chunkStreamObserver.onNext(Chunk.newBuilder().setRemoteDir(remoteDir).build());
        }
        catch(Exception e){
        }
        return new PipedCompletableStreamObserver<Chunk>(chunkStreamObserver) {
            @Override
            public void complete() {
                // nothing extra to do on completion
            }
        };
    }

    @Override
    public CompletableStreamObserver<FileName> deleteFiles() {
        // Kept in a local variable so that complete on the returned object can reach it.
        DefaultClientCompletableStreamObserver<TransferStatus> responseObserver =
                new DefaultClientCompletableStreamObserver<>();
        StreamObserver<FileName> fileNameStreamObserver = grpcChannel.newStub(FileTransferServiceGrpc::newStub)
                .deleteFiles(responseObserver);
        // Sends the directory-only header before any FileName the caller writes.
        fileNameStreamObserver.onNext(FileName.newBuilder().setRemoteDir(remoteDir).build());
        return new PipedCompletableStreamObserver<FileName>(fileNameStreamObserver) {
            @Override
            public void complete() {
                // Completing the returned observer also completes this response observer, which
                // sendFile's version does not do.
                responseObserver.complete();
            }
        };
    }
}

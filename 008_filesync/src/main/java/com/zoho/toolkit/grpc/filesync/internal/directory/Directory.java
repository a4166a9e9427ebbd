/*
 * Describes a file tree that the sync calls work on. Listings come back as consumers that stream
 * results into an observer supplied later. Per-file lookups, comparisons and reads return
 * operation objects fed one name per call and closed with completed(). Uploads and deletions
 * return observers that take the incoming stream.
 */
package com.zoho.toolkit.grpc.filesync.internal.directory;

import com.zoho.toolkit.grpc.filesync.internal.Chunk;
import com.zoho.toolkit.grpc.filesync.internal.CompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult;
import com.zoho.toolkit.grpc.filesync.internal.FileInfo;
import com.zoho.toolkit.grpc.filesync.internal.FileName;
import com.zoho.toolkit.grpc.filesync.internal.MetaData;
import com.zoho.toolkit.grpc.filesync.internal.TransferStatus;

import io.grpc.stub.StreamObserver;

import java.util.function.Consumer;

public interface Directory {

	Consumer<StreamObserver<FileName>> listFiles(String relativeDirectory);

	Consumer<StreamObserver<FileInfo>> listFilesWithInfo(String relativeDirectory);

	GetMetaDataOperation getFileInfo(StreamObserver<MetaData> responseObserver);

	FileComparisonOperation getFileComparison(StreamObserver<FileComparisonResult> responseObserver);

	GetFileOperation getFile(StreamObserver<Chunk> responseObserver);

	CompletableStreamObserver<Chunk> sendFile(StreamObserver<TransferStatus> responseObserver);

	CompletableStreamObserver<FileName> deleteFiles();

}

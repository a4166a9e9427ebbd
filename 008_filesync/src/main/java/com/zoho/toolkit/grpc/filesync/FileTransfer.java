/*
 * Public entry point for copying files between a local path and a location on the remote side of a
 * gRPC channel, where the remote location is named relative to a mapping alias.
 */
package com.zoho.toolkit.grpc.filesync;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;

import java.nio.file.Path;

import lombok.NonNull;

public interface FileTransfer {

	static FileTransfer newFileTransfer(@NonNull String mappingAlias,
	                                    @NonNull GrpcChannel grpcChannel) {
        // Every FileTransfer from this factory shares the one channel passed in and targets the
        // given alias.
        return new FileTransferImpl(mappingAlias, grpcChannel);
	}

	/**
	 * Two-argument overloads use FileTransferOptions.builder().build(), so they apply all the
	 * default options.
	 */
	FileTransferResult sendFile(@NonNull Path source, @NonNull String relativeDestination);
	FileTransferResult sendFile(@NonNull Path source, @NonNull String relativeDestination, @NonNull FileTransferOptions fileTransferOptions);
	FileTransferResult getFile(@NonNull String relativeSource, @NonNull Path destination);
	FileTransferResult getFile(@NonNull String relativeSource, @NonNull Path destination, @NonNull FileTransferOptions fileTransferOptions);
}

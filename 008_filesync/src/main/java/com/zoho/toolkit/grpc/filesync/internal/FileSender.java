/*
 * Streams one file to a StreamObserver as Chunk messages. It first sends a chunk with the
 * FileInfo, then one content chunk for each buffer read that FileUtils.forBytes reports. send()
 * resolves the relative name against the normalized base and accepts only regular files.
 * Directories and other paths throw. onCompleted is never called here, so the caller ends the
 * stream.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import com.google.protobuf.ByteString;

import io.grpc.stub.StreamObserver;

import java.nio.file.Files;
import java.nio.file.Path;

public class FileSender {
    private final Path baseDirectory;
    private final FileInfo fileInfo;
    private final StreamObserver<Chunk> responseObserver;

    public FileSender(Path baseDirectory, FileInfo fileInfo, StreamObserver<Chunk> responseObserver) {
        this.baseDirectory = baseDirectory.normalize().toAbsolutePath();
        this.fileInfo = fileInfo;
        this.responseObserver = responseObserver;
    }

    public void send() {
        Path entry =baseDirectory.resolve(fileInfo.getRelativeFileName());
        // A name that FileUtils.isChild rejects is refused before any chunk is sent.
        if (!FileUtils.isChild(baseDirectory, entry)) {
            throw new java.lang.IllegalArgumentException("Invalid relative path: " + fileInfo.getRelativeFileName());
        }
        if (Files.isRegularFile(entry)) {
            sendFile(entry, fileInfo);
        } else if(Files.isDirectory(entry)) {
            throw new java.lang.IllegalArgumentException("Sending directory [" + entry +"] is not supported");
        } else {
            throw new java.lang.IllegalStateException("Provided path [" + entry +"] is not a regular file");
        }

    }

    /**
     * One 2 MB buffer is reused for every read of this sender, which bounds each content chunk at
     * its size.
     */
    private final byte[] bytes = new byte[2_097_152]; // 2 MB

    private void sendFile(Path actualFile, FileInfo fileInfo) {
        // The info chunk must go first, because the receiver treats it as the start of a new file.
        sendFileInfo(fileInfo);
        sendFileContent(actualFile);
    }

    private void sendFileContent(Path actualFile) {
        FileUtils.forBytes(actualFile, bytes , (buffer, len) -> {
                    // Only the first len bytes are copied, so a final short read carries no
                    // leftover bytes from the previous read.
                    ByteString byteString = ByteString.copyFrom(buffer, 0, len);
                    Chunk chunk = Chunk.newBuilder().setContent(byteString).build();
                    responseObserver.onNext(chunk);
                }
        );
    }

    private void sendFileInfo(FileInfo fileInfo) {
        Chunk fileInfoChunk = Chunk.newBuilder().setFileInfo(fileInfo).build();
        responseObserver.onNext(fileInfoChunk);
    }
}

/*
 * Runs one transfer between a local and a remote location in either direction, with both sides
 * behind the Directory abstraction, so sending and getting share a single routine. Source files
 * are listed with their info; each is reported to the mirror handler, tested against the exclude
 * filter, then compared with the destination. Only files the comparison does not report as SAME
 * are requested from the source and streamed as chunks to the destination, and per-file statuses
 * from the destination fill the result builder. A latch holds the caller until the source listing
 * ends, then the stages are completed in turn and any captured error is rethrown.
 */
package com.zoho.toolkit.grpc.filesync;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.filesync.internal.Chunk;
import com.zoho.toolkit.grpc.filesync.internal.CompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.DefaultClientCompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.FileComparison;
import com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult;
import com.zoho.toolkit.grpc.filesync.internal.FileInfo;
import com.zoho.toolkit.grpc.filesync.internal.FileTransferMirrorHandler;
import com.zoho.toolkit.grpc.filesync.internal.TransferStatus;
import com.zoho.toolkit.grpc.filesync.internal.directory.Directory;
import com.zoho.toolkit.grpc.filesync.internal.directory.FileComparisonOperation;
import com.zoho.toolkit.grpc.filesync.internal.directory.GetFileOperation;
import com.zoho.toolkit.grpc.filesync.internal.directory.LocalDirectory;
import com.zoho.toolkit.grpc.filesync.internal.directory.RemoteDirectory;

import io.grpc.stub.StreamObserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import lombok.NonNull;

class FileTransferImpl implements FileTransfer {
    /**
     * Latch count, matching the single source listing whose onError or onCompleted counts it down.
     */
    private static final int TOTAL_THREAD = 1;

    private final String mappingAlias;
    private final GrpcChannel grpcChannel;

    public FileTransferImpl(String mappingAlias, GrpcChannel grpcChannel) {
        this.mappingAlias = mappingAlias;
        this.grpcChannel = grpcChannel;
    }

    @Override
    public FileTransferResult sendFile(@NonNull Path source, @NonNull String relativeDestination) {
        return sendFile(source, relativeDestination, FileTransferOptions.builder().build());
    }

    @Override
    public FileTransferResult sendFile(@NonNull Path source,
                                       @NonNull String relativeDestination,
                                       @NonNull FileTransferOptions fileTransferOptions) {
        // Both directories are built before the existence check, but a missing local source throws
        // before any remote call is made through them.
        Directory sourceDirectory = new LocalDirectory(source);
        Directory destinationDirectory =
                new RemoteDirectory(mappingAlias, grpcChannel, relativeDestination);
        if (!Files.exists(source)) {
            throw new RuntimeException("Invalid source path, file does not exist at: " + source);
        }
        return transferFile(sourceDirectory, destinationDirectory, fileTransferOptions);

    }

    @Override
    public FileTransferResult getFile(@NonNull String relativeSource, @NonNull Path destination) {
        return getFile(relativeSource, destination, FileTransferOptions.builder().build());
    }

    @Override
    public FileTransferResult getFile(@NonNull String relativeSource,
                                      @NonNull Path destination,
                                      @NonNull FileTransferOptions fileTransferOptions) {
        // Unlike sendFile, neither path is checked for existence here.
        Directory sourceDirectory = new RemoteDirectory(mappingAlias, grpcChannel, relativeSource);
        Directory destinationDirectory = new LocalDirectory(destination);
        return transferFile(sourceDirectory, destinationDirectory, fileTransferOptions);
    }

    private FileTransferResult transferFile(Directory source,
                                            Directory destination,
                                            FileTransferOptions fileTransferOptions) {
        CountDownLatch countDownLatch = new CountDownLatch(TOTAL_THREAD);
        // Destination listing is passed as a lambda with an empty relative prefix, so it runs only
        // when the handler calls it.
        FileTransferMirrorHandler fileTransferMirrorHandler =
                new FileTransferMirrorHandler(() -> destination.listFiles(""), fileTransferOptions);
        // Only the requested result lists are allocated; with the default empty set the result
        // holds no lists and every list getter throws.
        FileTransferResult.Builder fileTransferResultBuilder =
                FileTransferResult.builder(fileTransferOptions.requiredResults().toArray(new FileTransferResult.Results[0]));

        // Shared by all callbacks so that an error from any stream can be rethrown on the calling
        // thread after the stages finish.
        AtomicReference<Throwable> throwable = new AtomicReference<>();

        DefaultClientCompletableStreamObserver<TransferStatus> transferResultStreamObserver =
                new DefaultClientCompletableStreamObserver<TransferStatus>() {
                    @Override
                    public void onNext(TransferStatus transferStatus) {
                        // A failed status marks the whole result FAILED and hands the reason to
                        // the error handler; the default handler throws, which is caught below.
                        if (transferStatus.getSuccess()) {
                            fileTransferResultBuilder.transferredFile(transferStatus.getRelativeFileName());
                        } else {
                            fileTransferResultBuilder.failedFile(transferStatus.getRelativeFileName());
                            fileTransferResultBuilder.transferredResult(FileTransferResult.TransferredResult.FAILED);
                            try {
                                fileTransferOptions.errorHandler().accept(transferStatus.getRelativeFileName(),
                                        new Exception(transferStatus.getFailureReason()));
                            } catch (Exception e) {
                                // Uses set, so a handler failure replaces any error recorded
                                // earlier.
                                throwable.set(e);
                            }
                        }
                    }
                };

        // Stages are wired from the sink backwards: the destination's chunk receiver exists before
        // the source getter that feeds it, and both exist before the comparison that triggers
        // fetches.
        CompletableStreamObserver<Chunk> chunkCompletableStreamObserver =
                destination.sendFile(transferResultStreamObserver);
        GetFileOperation getFileOperation = source.getFile(chunkCompletableStreamObserver);
        FileComparisonOperation fileComparisonOperation = destination.getFileComparison(new StreamObserver<FileComparisonResult>() {
            @Override
            public void onNext(FileComparisonResult fileComparisonResult) {
                // A SAME file is only recorded as skipped; any other comparison result makes the
                // source stream that file to the destination.
                if (fileComparisonResult.getFileComparison() == FileComparison.SAME) {
                    fileTransferResultBuilder.skippedFile(fileComparisonResult.getRelativeFileName());
                } else {
                    getFileOperation.getFile(fileComparisonResult.getRelativeFileName());
                }
            }

            @Override
            public void onError(Throwable t) {
                // compareAndSet keeps an earlier error instead of replacing it.
                throwable.compareAndSet(null, t);
            }

            @Override
            public void onCompleted() {
                try {
                    // Tells the source that no more files will be requested once every comparison
                    // has been answered.
                    getFileOperation.completed();
                } catch (Exception e) {
                    // failures while closing the transfer are recorded if no error exists yet
                    throwable.compareAndSet(null, e);
                }
            }
        });

        // Nothing is listed until accept is called on the returned consumer.
        Consumer<StreamObserver<FileInfo>> sourceFileNames = source.listFilesWithInfo("");

        sourceFileNames.accept(new StreamObserver<>() {
            @Override
            public void onNext(FileInfo sourceFileInfo) {
                // The mirror handler sees every source name before filtering, so excluded files
                // still count as present on the source side.
                fileTransferMirrorHandler.sourceFile(sourceFileInfo.getRelativeFileName());

                // Excluded files stop here and never reach the comparison or the transfer.
                if (fileTransferOptions.excludeFileFilter().test(sourceFileInfo.getRelativeFileName())) {
                    fileTransferResultBuilder.excludedFiles(sourceFileInfo.getRelativeFileName());
                    return;
                }
                fileComparisonOperation.compareFiles(sourceFileInfo);
            }

            @Override
            public void onError(Throwable t) {
                throwable.set(t);
                // The latch is released on error too, so the completion steps below still run and
                // close the other streams.
                countDownLatch.countDown();
            }

            @Override
            public void onCompleted() {
                countDownLatch.countDown();
            }
        });
        try {
            // Blocks until the source listing has ended.
            countDownLatch.await();
            // Completion follows the data path: ending the comparison completes the file fetches
            // through its onCompleted, then the transfer status stream is completed, then
            // mirroring runs on the finished result builder.
            fileComparisonOperation.completed();

            transferResultStreamObserver.complete();

            fileTransferMirrorHandler.finish(fileTransferResultBuilder, destination, fileTransferOptions);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }

        // A captured error discards the partial result; the caller gets a RuntimeException
        // wrapping it instead of a FileTransferResult.
        if (throwable.get() != null) {
            throw new RuntimeException(throwable.get());
        }

        return fileTransferResultBuilder.build();
    }
}

/*
 * Deletes destination files that have no source counterpart when the transfer option is MIRROR.
 * The constructor fetches every destination file name through the supplied consumer and blocks
 * until that stream ends. Each sourceFile call strikes a transferred name, and finish streams the
 * remaining names to the destination's delete call and reports them. For example, with destination
 * files a, b and c and source files a and c, only b is deleted. In any other mode the set stays
 * null and both methods do nothing.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import com.zoho.toolkit.grpc.filesync.FileTransferOptions;
import com.zoho.toolkit.grpc.filesync.FileTransferResult;
import com.zoho.toolkit.grpc.filesync.constants.TransferOption;
import com.zoho.toolkit.grpc.filesync.internal.directory.Directory;

import io.grpc.stub.StreamObserver;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class FileTransferMirrorHandler {

    /**
     * Null means mirroring is off.
     */
    Set<String> destinationFiles = null;

    public FileTransferMirrorHandler(Supplier<Consumer<StreamObserver<FileName>>> destinationFileInfoConsumer, FileTransferOptions fileTransferOptions) {
        if (fileTransferOptions.transferOption() == TransferOption.MIRROR) {
            destinationFiles = new HashSet<>();
            // Released by either onError or onCompleted, so the wait below ends on success or
            // failure.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AtomicReference<Throwable> throwable = new AtomicReference<>();
            destinationFileInfoConsumer.get().accept(new StreamObserver<>() {
                @Override
                public void onNext(FileName value) {
                    // A HashSet, so a name listed twice is deleted and reported only once.
                    destinationFiles.add(value.getRelativeFileName());
                }

                @Override
                public void onError(Throwable t) {
                    throwable.set(t);
                    countDownLatch.countDown();
                }

                @Override
                public void onCompleted() {
                    countDownLatch.countDown();
                }
            });

            try {
                countDownLatch.await();
                // A failure whose message contains "Relative path Not found" is tolerated and
                // leaves the set empty, so nothing is deleted.
                if (throwable.get() != null && !throwable.get().getMessage().contains("Relative path Not found"))
                    throw new RuntimeException(throwable.get());
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into an unchecked
                // exception.
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
        }
    }

    public void sourceFile(String relativePath) {
        if (destinationFiles != null)
            destinationFiles.remove(relativePath);
    }

    public void finish(FileTransferResult.Builder fileTransferResultBuilder, Directory destinationDirectory, FileTransferOptions fileTransferOptions) {
        if (destinationFiles != null) {
            // Names matched by the exclude filter are dropped here, so they are neither deleted
            // nor reported.
            destinationFiles.removeIf(fileTransferOptions.excludeFileFilter());
            CompletableStreamObserver<FileName> fileNameCompletableStreamObserver = destinationDirectory.deleteFiles();
            destinationFiles.stream().map(relativeFile -> FileName.newBuilder().setRelativeFileName(relativeFile).build()).forEach(fileNameCompletableStreamObserver::onNext);
            // Marks the end of the name stream; complete() is called only afterwards.
            fileNameCompletableStreamObserver.onCompleted();
            fileNameCompletableStreamObserver.complete();
            // Reports exactly the set that was streamed for deletion.
            fileTransferResultBuilder.deletedFile(destinationFiles.toArray(new String[0]));
        }
    }
}

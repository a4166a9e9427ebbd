package com.zoho.toolkit.grpc.filesync.internal;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.nio.file.Files;
import java.nio.file.Path;

public class FileTransferUtils {

    private FileTransferUtils() {
    }

    /**
     * Reports a path outside base as INVALID_ARGUMENT, and a missing one, when it must exist, as
     * NOT_FOUND, on the given observer.
     */
    public static <T> boolean isChildAndExist(Path base, Path path, boolean mustExist, StreamObserver<T> observer) {
        if (!FileUtils.isChild(base, path)) {
            observer.onError(Status.INVALID_ARGUMENT
                    .withDescription(String.format("Invalid relative path - %s", relative(base, path)))
                    .asRuntimeException());
            return false;
        }
        if (mustExist && !Files.exists(path)) {
            // FileTransferMirrorHandler accepts this wording for a destination not created yet.
            observer.onError(Status.NOT_FOUND
                    .withDescription(String.format("Relative path Not found - %s", relative(base, path)))
                    .asRuntimeException());
            return false;
        }
        return true;
    }

    private static Path relative(Path base, Path path) {
        return base.toAbsolutePath().normalize().relativize(path.toAbsolutePath().normalize());
    }
}

package com.zoho.toolkit.grpc.filesync.internal;

import io.grpc.stub.StreamObserver;

/**
 * A StreamObserver whose complete() waits until the stream has ended.
 */
public interface CompletableStreamObserver<T> extends StreamObserver<T> {

    void complete();
}

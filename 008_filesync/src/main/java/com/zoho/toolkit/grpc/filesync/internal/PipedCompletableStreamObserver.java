package com.zoho.toolkit.grpc.filesync.internal;

import io.grpc.stub.StreamObserver;

/**
 * Passes every call straight to the target; subclasses decide what complete() waits for.
 */
public abstract class PipedCompletableStreamObserver<T> implements CompletableStreamObserver<T> {

    private final StreamObserver<T> target;

    protected PipedCompletableStreamObserver(StreamObserver<T> target) {
        this.target = target;
    }

    @Override
    public void onNext(T value) {
        target.onNext(value);
    }

    @Override
    public void onError(Throwable t) {
        target.onError(t);
    }

    @Override
    public void onCompleted() {
        target.onCompleted();
    }
}

/*
 * Wraps an outgoing stream so each onNext first waits on the shared BackPressureOnReadyHandler
 * until the call is ready, and throws instead of sending once the handler reports the stream
 * aborted. onError and onCompleted pass straight through without waiting.
 */
package com.zoho.toolkit.grpc.filesync.internal.backpressure;

import io.grpc.stub.StreamObserver;

/**
 * Ensures that async calls produce responses only when buffer is free
 */
public class BackPressureStreamObserver<T> implements StreamObserver<T> {

	private final StreamObserver<T> streamObserver;
	private final BackPressureOnReadyHandler<T> onReadyHandler;

	public static String streamAbortedErrorMessage = "Stream aborted";

	public BackPressureStreamObserver(StreamObserver<T> streamObserver, BackPressureOnReadyHandler<T> onReadyHandler) {
		this.streamObserver = streamObserver;
		this.onReadyHandler = onReadyHandler;
	}

	@Override
	public void onNext(T value) {
		// blockTillReadyToSend returns false only when the stream was marked aborted, so the value
		// is never written.
		if (!onReadyHandler.blockTillReadyToSend()) {
			throw new RuntimeException(streamAbortedErrorMessage);
		}

		streamObserver.onNext(value);
	}

	@Override
	public void onError(Throwable t) {
		streamObserver.onError(t);
	}

	@Override
	public void onCompleted() {
		streamObserver.onCompleted();
	}

}

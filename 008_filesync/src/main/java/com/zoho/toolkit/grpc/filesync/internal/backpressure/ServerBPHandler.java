package com.zoho.toolkit.grpc.filesync.internal.backpressure;

import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Ensures that server does not overflow the buffer when writing to client
 */
public class ServerBPHandler {

	/**
	 * Ensures that async calls produce responses only when buffer is free
	 */
	public static <Req, Res> void wrapUnaryCall(Req request, StreamObserver<Res> responseStreamObserver, BiConsumer<Req, StreamObserver<Res>> handleRequest) {
		// The handler runs on the common fork-join pool, so its writes may block for readiness
		// without holding up the thread that delivers on-ready callbacks.
		Result<Res> result = disableAutoRequest(responseStreamObserver);
		//noinspection FutureReturnValueIgnored
		CompletableFuture.runAsync(() -> {
			try {
				handleRequest.accept(request, result.responseObserverWithBackPressure);
			} catch (RuntimeException e) {
				responseStreamObserver.onError(e);
			}
		});
	}

	/**
	 * @param requestStreamObserverProducer function to get request stream observer. Input passed to this function must flow to the returned stream observer.
	 * @param responseStreamObserver        Response stream observer
	 * @return request stream observer that requests the next message after each one is handled
	 */
	public static <Req, Res> StreamObserver<Req> wrapAsyncCall(Function<StreamObserver<Res>, StreamObserver<Req>> requestStreamObserverProducer, StreamObserver<Res> responseStreamObserver) {
		Result<Res> result = disableAutoRequest(responseStreamObserver);

		// The producer must write into this wrapped observer so every response waits for
		// readiness.
		StreamObserver<Req> bpRequestStreamObserver = requestStreamObserverProducer.apply(result.responseObserverWithBackPressure);
		return new StreamObserver<Req>() {
			@Override
			public void onNext(Req value) {
				try {
					bpRequestStreamObserver.onNext(value);
				} finally {
					// Requests the next inbound message only after this one is handled, even when
					// it threw.
					result.onReadyHandler.acceptNextWhenAvailable();
				}
			}

			@Override
			public void onError(Throwable t) {
				bpRequestStreamObserver.onError(t);
			}

			@Override
			public void onCompleted() {
				bpRequestStreamObserver.onCompleted();
			}
		};
	}

	@NotNull
	private static <Res> Result<Res> disableAutoRequest(StreamObserver<Res> responseStreamObserver) {
		// Throws ClassCastException unless the observer comes from a server call.
		ServerCallStreamObserver<Res> serverCallStreamObserver = (ServerCallStreamObserver<Res>) responseStreamObserver;
		// From here no inbound message arrives until request(1), issued on the first on-ready run
		// and after each handled message.
		serverCallStreamObserver.disableAutoRequest();

		BackPressureOnReadyHandler<Res> onReadyHandler = new BackPressureOnReadyHandler<>(serverCallStreamObserver);
		// Installed before returning, so the first on-ready callback already finds the handler.
		serverCallStreamObserver.setOnReadyHandler(onReadyHandler);
		// A cancelled call never becomes ready again, so a writer waiting for readiness is woken and
		// fails instead of polling forever.
		serverCallStreamObserver.setOnCancelHandler(onReadyHandler::setStreamAborted);

		BackPressureStreamObserver<Res> resBackPressureStreamObserver = new BackPressureStreamObserver<>(serverCallStreamObserver, onReadyHandler);
		return new Result<>(onReadyHandler, resBackPressureStreamObserver);
	}

	private static class Result<Res> {
		public final BackPressureOnReadyHandler<Res> onReadyHandler;
		public final BackPressureStreamObserver<Res> responseObserverWithBackPressure;

		public Result(BackPressureOnReadyHandler<Res> onReadyHandler, BackPressureStreamObserver<Res> responseObserverWithBackPressure) {
			this.onReadyHandler = onReadyHandler;
			this.responseObserverWithBackPressure = responseObserverWithBackPressure;
		}
	}
}

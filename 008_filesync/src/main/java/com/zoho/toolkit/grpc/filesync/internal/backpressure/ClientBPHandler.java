/*
 * Adapts async client stub calls to flow control. Each call gets a response observer that turns
 * off automatic response requests and installs a BackPressureOnReadyHandler on the request stream
 * before the call starts. Responses are then requested one at a time as each is delivered, and for
 * streaming calls the returned request observer waits for readiness before every send.
 */
package com.zoho.toolkit.grpc.filesync.internal.backpressure;

import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;
import io.grpc.stub.StreamObserver;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Wraps client calls with back-pressure handling
 */
public class ClientBPHandler {

	/**
	 * @param grpcMethod eg: stub::method
	 */
	public static <Req, Res> void wrapUnaryCall(BiConsumer<Req, StreamObserver<Res>> grpcMethod, Req request, StreamObserver<Res> responseStreamObserver) {
		ClientResponseObserverImpl<Req, Res> resClientResponseObserver = new ClientResponseObserverImpl<>(responseStreamObserver);
		grpcMethod.accept(request, resClientResponseObserver);
	}

	/**
	 * @param grpcMethod eg: stub::method
	 */
	public static <Req, Res> StreamObserver<Req> wrapAsyncCall(Function<StreamObserver<Res>, StreamObserver<Req>> grpcMethod, StreamObserver<Res> responseStreamObserver) {
		ClientResponseObserverImpl<Req, Res> resClientResponseObserver = new ClientResponseObserverImpl<>(responseStreamObserver);
		StreamObserver<Req> reqStreamObserver = grpcMethod.apply(resClientResponseObserver);
		// beforeStart runs inside the stub call, so resOnReadyHandler is set by the time apply
		// returns.
		return new BackPressureStreamObserver<>(reqStreamObserver, resClientResponseObserver.resOnReadyHandler);
	}

	private static class ClientResponseObserverImpl<Req, Res> implements ClientResponseObserver<Req, Res> {
		private final StreamObserver<Res> responseStreamObserver;
		private BackPressureOnReadyHandler<Req> resOnReadyHandler = null;

		public ClientResponseObserverImpl(StreamObserver<Res> responseStreamObserver) {
			this.responseStreamObserver = responseStreamObserver;
		}

		@Override
		public void beforeStart(ClientCallStreamObserver<Req> requestStream) {
			// Only one response is requested up front; later ones come from
			// acceptNextWhenAvailable after each onNext.
			requestStream.disableAutoRequestWithInitial(1);

			this.resOnReadyHandler = new BackPressureOnReadyHandler<>(requestStream);
			requestStream.setOnReadyHandler(this.resOnReadyHandler);
		}

		@Override
		public void onNext(Res value) {
			try {
				responseStreamObserver.onNext(value);
			} finally {
				// In finally so the next response is requested even when the downstream observer
				// throws.
				resOnReadyHandler.acceptNextWhenAvailable();
			}
		}

		@Override
		public void onError(Throwable t) {
			// Marks the call aborted first so a sender blocked in blockTillReadyToSend wakes and
			// fails.
			resOnReadyHandler.setStreamAborted();
			responseStreamObserver.onError(t);
		}

		@Override
		public void onCompleted() {
			responseStreamObserver.onCompleted();
		}
	}
}

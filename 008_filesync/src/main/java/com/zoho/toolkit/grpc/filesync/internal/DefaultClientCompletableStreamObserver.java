/*
 * Lets a caller block until a stream ends. onNext discards values, onError records the failure,
 * and either terminal callback releases a one-count latch that complete() waits on, rethrowing any
 * recorded failure wrapped in a RuntimeException.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class DefaultClientCompletableStreamObserver<T> implements CompletableStreamObserver<T>{
	
	CountDownLatch countDownLatch=new CountDownLatch(1);
	AtomicReference<Throwable> throwable=new AtomicReference<>();

	@Override
	public void onNext(T value) {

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

	@Override
	public void complete() {
		try {
			countDownLatch.await();
			if(throwable.get()!=null) {
				throw new RuntimeException(throwable.get());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}

}

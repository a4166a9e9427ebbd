package com.zoho.toolkit.grpc.filesync.internal.backpressure;

import io.grpc.stub.CallStreamObserver;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

/**
 * On-ready handler that lets writers wait until the call is ready to accept more messages.
 */
class BackPressureOnReadyHandler<T> implements Runnable {
	private static final Logger LOGGER = Logger.getLogger(BackPressureOnReadyHandler.class.getName());
	/**
	 * Guards both flags; writers wait on readyToSend, and run() and setStreamAborted() each wake
	 * one waiting writer.
	 */
	final Lock lock = new ReentrantLock();
	final Condition readyToSend = lock.newCondition();

	private final CallStreamObserver<T> callStreamObserver;
	private boolean acceptRequestWhenBufferAvailable = true;
	private boolean isStreamAborted = false;

	public BackPressureOnReadyHandler(CallStreamObserver<T> callStreamObserver) {
		this.callStreamObserver = callStreamObserver;
	}

	@Override
	public void run() {
		try {
			lock.lock();
			// Only the first on-ready call requests the first inbound message; later calls only
			// wake a waiting writer.
			if (acceptRequestWhenBufferAvailable) {
				acceptRequestWhenBufferAvailable = false;

				// Since there is no inbuilt way of resetting request(1), we
				// relay on the application logic without worrying about request(1)
				callStreamObserver.request(1);
			}

			readyToSend.signal();
		} finally {
			lock.unlock();
		}
	}

	public boolean blockTillReadyToSend() {
		try {
			lock.lock();
			// Returns at once when the call is ready or already aborted; otherwise polls, since the
			// on-ready signal cannot arrive while the caller holds the call's own executor.
			while (!callStreamObserver.isReady() && !isStreamAborted) { // allow if aborted so that client receives the exception
				try {
					readyToSend.await(10, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new RuntimeException(e);
				}
			}

			// false tells the caller the stream was aborted, even when the wait ended on a ready
			// signal.
			return !isStreamAborted;
		} finally {
			lock.unlock();
		}
	}

	public void setStreamAborted() {
		try {
			lock.lock();
			this.isStreamAborted = true;
			readyToSend.signal();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Called once per handled inbound message, so at most one more message is requested each time.
	 */
	public void acceptNextWhenAvailable() {
		callStreamObserver.request(1); // allow on-ready to be called (now buffer is free)
	}
}

/*
 * Hands stream messages one at a time from the stream callbacks to a consumer calling
 * getNextMessage, through a single slot prev guarded by one lock, with consumed telling which side
 * may act next. onNext and onCompleted block until the previous item is taken, then fill the slot
 * and signal, while getNextMessage waits for a filled slot and empties it. After completion
 * getNextMessage returns null, and after onError it throws on that call and on every later one,
 * since the throw comes before consumed is reset.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FetchSingleResponseFromStream<T> implements StreamObserver<T>{
	
	T prev=null;
	AtomicReference<Throwable> throwable=new AtomicReference<>();
	Lock lock=new ReentrantLock();
	Condition produced=lock.newCondition();
	Condition consumedCondition=lock.newCondition();
	/**
	 * Starts true, meaning the slot is empty, so the first getNextMessage waits and the first
	 * onNext does not.
	 */
	boolean consumed=true;
	
	public T getNextMessage() {
		lock.lock();
		try {
			while(consumed) {
				try {
					produced.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new RuntimeException(e);
				}
			}
			if(throwable.get()!=null) {
				throw new RuntimeException(throwable.get());
			}
			consumed=true;
			// wake a producer waiting for the previous message to be taken
			consumedCondition.signal();
			return prev;
		}finally {
			lock.unlock();
		}
	}

	@Override
	public void onNext(T value) {
		lock.lock();
		try {
			awaitConsumed();
			prev=value;
			producerProduced();
		}finally {
			lock.unlock();
		}
	}

	private void awaitConsumed() {
		while(!consumed) {
			try {
				consumedCondition.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			}
		}
	}

	private void producerProduced() {
		consumed=false;
		produced.signal();
	}

	@Override
	public void onError(Throwable t) {
		lock.lock();
		try {
			throwable.set(t);
			producerProduced();
		}finally {
			lock.unlock();
		}
		
	}

	@Override
	public void onCompleted() {
		lock.lock();
		try {
			awaitConsumed();
			prev=null;
			producerProduced();
		}finally {
			lock.unlock();
		}
	}

}

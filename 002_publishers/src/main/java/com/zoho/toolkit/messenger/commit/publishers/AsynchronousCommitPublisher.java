package com.zoho.toolkit.messenger.commit.publishers;

import com.zoho.toolkit.messenger.Subscriber;
import com.zoho.toolkit.messenger.publishers.AsynchronousPublisher;

import jakarta.transaction.TransactionManager;

import java.util.concurrent.ExecutorService;

/**
 * Buffers messages per transaction and hands each of them to an executor-backed publisher only
 * after commit.
 */
public class AsynchronousCommitPublisher<T,M> extends CommitPublisher<T,M>{

	public AsynchronousCommitPublisher(Subscriber<T,M> subscriber, ExecutorService executor,TransactionManager transactionManager) {
		super(new AsynchronousPublisher<T,M>(subscriber, executor), transactionManager);
	}
}

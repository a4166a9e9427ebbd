package com.zoho.toolkit.messenger.commit.publishers;

import com.zoho.toolkit.messenger.Subscriber;
import com.zoho.toolkit.messenger.publishers.SynchronousPublisher;

import jakarta.transaction.TransactionManager;

/**
 * Buffers messages per transaction and passes each of them to a SynchronousPublisher only after
 * commit.
 */
public class SynchronousCommitPublisher<T,M> extends CommitPublisher<T,M>{

	public SynchronousCommitPublisher(Subscriber<T,M> subscriber, TransactionManager transactionManager) {
		super(new SynchronousPublisher<T,M>(subscriber), transactionManager);
	}
}

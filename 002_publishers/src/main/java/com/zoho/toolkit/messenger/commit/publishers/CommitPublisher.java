package com.zoho.toolkit.messenger.commit.publishers;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.exception.MessengerException;

import jakarta.transaction.RollbackException;
import jakarta.transaction.Status;
import jakarta.transaction.Synchronization;
import jakarta.transaction.SystemException;
import jakarta.transaction.Transaction;
import jakarta.transaction.TransactionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.NonNull;

//TODO : Make sure it works and handle/inform users of side effects while using the  AsynchronousPublisher

abstract class CommitPublisher<T,M> implements Publisher<T,M>, Synchronization{
	
	private static Logger logger = Logger.getLogger(CommitPublisher.class.getName());
	
	/* Transaction is a object which has the mapping for Topic and MessageAggregator */
	private Map<Transaction, Map<Object,List<M>>> messageAggregatorMap = Collections.synchronizedMap(new HashMap<>());
	private TransactionManager transMgr;
	private Publisher<T,M> publisher;
	
	protected CommitPublisher(Publisher<T,M> pub, @NonNull TransactionManager transactionManager){
		this.transMgr = transactionManager;
		this.publisher = pub;
	}
	
	//TODO : Abstract this method to be a Strategy pattern/behavioral design pattern
	/* This method aggregates all the message that has been posted to a particular topic
	 * against a transaction 
	 * "M messages" can be either a multiple messages or a single message*/
	private void aggregateMessageAndPublish(T topic, M message) {
		Transaction transaction;
		try {
			// Messages belong to the transaction bound to the calling thread; with none bound,
			// registration below fails.
			transaction = transMgr.getTransaction();
			List<M> messageAggregator = getMessageAggregatorForCurrentTransaction(transaction, topic);
			messageAggregator.add(message);
		} catch (Exception e) {
			throw new MessengerException("Exception when getting Transaction object from the set TransactionManager",e);
		}
	}
	
	//TODO : Make sure that the Transaction would not cause a memory leak
	/* This is a Load or Reload method of the in memory cache for messages */
	private List<M> getMessageAggregatorForCurrentTransaction(Transaction transaction, T topic){
		
		ConcurrentHashMap<Object,List<M>> messageAggregators = null;
		List<M> messageAggregator = null;
		
		// An existing entry means this instance is already registered with the transaction, so it
		// is not registered again.
		if (messageAggregatorMap.containsKey(transaction)) {
			messageAggregators = (ConcurrentHashMap<Object, List<M>>) messageAggregatorMap.get(transaction);
			messageAggregator = messageAggregators.get(topic);
		}

		/* Probable chance of erroneous caching */
		synchronized (messageAggregatorMap) {
			if (messageAggregators == null) {
				// Registration happens only for a transaction's first message, so afterCompletion
				// runs once per transaction.
				try {
					/* Registers the transaction on this first message post call only */
					registerTransaction(transaction);
					messageAggregators = new ConcurrentHashMap<>();
				} catch (Exception e) {
					throw new MessengerException("Exception occured while registering the transaction",e);
				}
			}
			
			if(messageAggregator == null)	//so that a new Array List is not created if not required.
				messageAggregator = new ArrayList<>();
			
			// Putting an existing list back changes nothing; a new list is stored so later
			// messages reach the same list.
			messageAggregators.put(topic, messageAggregator);
			messageAggregatorMap.put(transaction,messageAggregators);
		}
		return messageAggregator;
	}
	
	private void registerTransaction(Transaction transaction) throws IllegalStateException, RollbackException, SystemException{
		
		if(transaction == null)
			throw new IllegalStateException("Transaction is not associated with the thread.");
		
		transaction.registerSynchronization(this);
	}

	// Removes from in-memory cache
	private void remove(Transaction transaction) {
		synchronized (messageAggregatorMap) {
			messageAggregatorMap.remove(transaction);
		}
	}

	/**
	 * Called by the transaction manager when the transaction ends; only a committed status
	 * publishes the buffered messages.
	 */
	public void afterCompletion(int status){
		Transaction transaction = null;
		try {
			transaction = transMgr.getTransaction();
			if (status == Status.STATUS_COMMITTED) {
				Map<Object,List<M>> messageAggregator = messageAggregatorMap.get(transaction);
				notifyCommit(messageAggregator);
			} else {
				// Any other outcome discards the buffered messages, and the finally block still
				// clears the entry.
				return;
			}
		} catch (Exception e) {
			// Failures are logged rather than thrown because the transaction outcome is already
			// fixed.
			logger.log(Level.SEVERE, "Exception occured while publishing message to NotificationTopic", e);
		} finally {
			// Always removes the entry so completed transactions are not kept in the map.
			remove(transaction);
		}
	}

	public void beforeCompletion() {
		
	}
	
	/* This method should ensure that the messages have been posted on the respective topics
	 *  On failure the distributed system should be atomic in nature, that is , no publish or already published message should be committed */
	private void notifyCommit(Map<Object, List<M>> messageAggregators) throws Exception{
		
		// Each message is published on its own, in posting order within its topic; the topics
		// follow the map's iteration order rather than posting order.
		for(Map.Entry<Object,List<M>> entry :  messageAggregators.entrySet()){
			Object topic = entry.getKey();
			List<M> msg = entry.getValue();
			msg.forEach(message -> ((Publisher) publisher).publish(topic, message));
		}
	}
	
	/**
	 * Only buffers the message; nothing is published until the current transaction commits.
	 */
	@Override
	public void publish(T topicName, M messages) {
		aggregateMessageAndPublish(topicName, messages);
	}
}

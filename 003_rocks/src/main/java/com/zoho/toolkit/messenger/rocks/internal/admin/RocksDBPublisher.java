/*
 * Publishes messages to publisher-subscriber store topics. The constructor copies the topics and
 * starts auto eviction for each one through the handler's eviction manager. publish checks the
 * closed state and topic membership, and silently returns when the topic has no subscribers.
 * Otherwise it marshals the message and stores it under a per-topic "PUBLISHER_" lock from
 * LockManager, then notifies receivers outside the lock. close is idempotent and unregisters each
 * topic once.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Publisher;
import com.zoho.toolkit.messenger.api.manager.internal.MQManagerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

public class RocksDBPublisher<M> implements Publisher<M> {
	
	private final Collection<String> topics;
	private final BinaryMarshaller<M> valueMarshaller;
	private final PublisherSubscriberStoreHandler publisherSubscriberStoreHandler;
	private volatile boolean isClosed;

	/**
	 * Creates a RocksDB publisher
	 */
    public RocksDBPublisher(Collection<String> topics, BinaryMarshaller<M> valueMarshaller, PublisherSubscriberStoreHandler pbsh) {
		isClosed = false;
		this.topics = new ArrayList<>();
		this.topics.addAll(topics);
		this.valueMarshaller = valueMarshaller;
		this.publisherSubscriberStoreHandler = pbsh;
		// Starts eviction for every topic of each publisher that is built, so it runs for topics
		// that have no subscribers yet.
		registerAutoEviction();
	}
	
	@Override
	public Collection<String> topics() {
		checkClosed();
		return Collections.unmodifiableCollection(this.topics);
	}

	/**
	 * Skips the closed check. Publishing to the removed topic then fails checkIfConfigured, and
	 * close no longer unregisters it.
	 */
	public void remove(String topic) {
		this.topics.remove(topic);
	}

	/*
	 * Add a message to the queue/topic.
	 */
	@Override
	public void publish(String topic, M message) {
		checkClosed();
		checkIfConfigured(topic);
		
		// Returns before marshalling, so a message published while no subscriber exists is lost,
		// not stored for later subscribers.
		if(!publisherSubscriberStoreHandler.isSubscribersExist(topic)) {
			return;
		}
		
		// Every publisher on a topic shares this lock, because the key holds only the topic name.
		ReentrantLock lock = LockManager.getLock("PUBLISHER_" + topic);
		lock.lock();

		try {
			byte[] values = valueMarshaller.toBytes(message);
			
			// If marshalling or put throws, finally still unlocks, and the notification below is
			// skipped.
			publisherSubscriberStoreHandler.put(topic, values);
		} finally {
			lock.unlock();
		}
		
		/*
		 * Notify receivers that a new message is available.
		 */
		publisherSubscriberStoreHandler.handleNewMessageProduced(topic);
	}
	
	private void registerAutoEviction() {
		EvictionManager evictionManager = publisherSubscriberStoreHandler.getEvictionManager();
		this.topics.forEach(evictionManager::startAutoEviction);
	}


	/* 
	 * Unregister the publisher from all its topics and remove its local locks.
	 */
	@Override
	public void close()  {
		// Makes a second close a no-op.
		if(isClosed) {
			return;
		}
		
		topics.forEach(topic -> {
			publisherSubscriberStoreHandler.removePublisher(topic);
			LockManager.remove("PUBLISHER_" + topic);
		});
		
		isClosed = true;
	}

    private void checkClosed() {
        if(isClosed) {
            throw new IllegalStateException("Publisher already closed");
        }
    }

    private void checkIfConfigured(String topic) {
    	if(!this.topics.contains(topic)) {
    		 throw new IllegalStateException(MQManagerUtil.getInvalidTopicMessage(topic, "publisher"));
    	}
    }
}

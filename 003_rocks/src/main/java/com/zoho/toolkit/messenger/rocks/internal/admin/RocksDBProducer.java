/*
 * Sends values to producer-consumer store topics. The constructor copies the topics and starts
 * auto eviction for each one through the handler's eviction manager. send checks the closed state
 * and the topic, silently drops the value when no consumer exists, and otherwise marshals and
 * stores it under a per-topic "PRODUCER_" lock from LockManager. It signals the new message only
 * after the lock is released. close unregisters each topic and removes its lock once.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Producer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

public class RocksDBProducer<V> implements Producer<V> {
	
	private final Collection<String> topics;
	private final BinaryMarshaller<V> valueMarshaller;
	private final ProducerConsumerStoreHandler producerConsumerStoreHandler;
	private volatile boolean isClosed;

    public RocksDBProducer(Collection<String> topics, BinaryMarshaller<V> valueMarshaller, ProducerConsumerStoreHandler pcsh) {
	    isClosed = false;
	    this.topics = new ArrayList<>();
	    this.topics.addAll(topics);
	    this.valueMarshaller = valueMarshaller;
	    this.producerConsumerStoreHandler = pcsh;
	    registerAutoEviction();
	}
	
	@Override
	public Collection<String> topics() {
		checkClosed();
		return Collections.unmodifiableCollection(this.topics);
	}


	/**
	 * Skips the closed check. The topic stops passing checkIfConfigured and is left out of
	 * eviction-free close handling, so close no longer unregisters it.
	 */
	public void remove(String topic) {
		this.topics.remove(topic);
	}

	@Override
	public void send(String topic, V value) {
		checkClosed();
		checkIfConfigured(topic);
		if(!isConsumerExists(topic)) {
			// Returns before marshalling, so a value sent while no consumer is registered is lost,
			// not queued.
			return;
		}
		// The key depends only on the topic, so every producer on the same topic shares this lock
		// around the marshalling and the put.
		ReentrantLock lock = LockManager.getLock("PRODUCER_" + topic);
		lock.lock();
		
		try {
			byte[] values = valueMarshaller.toBytes(value);
			
			this.producerConsumerStoreHandler.put(topic, values);
		} finally {
			lock.unlock();
		}
		// Runs only after a successful put. An exception from marshalling or from put releases the
		// lock and skips the notification.
		this.producerConsumerStoreHandler.handleNewMessageProduced(topic);
	}
    
	private boolean isConsumerExists(String topic) {
		return this.producerConsumerStoreHandler.isConsumerExists(topic);
	}

	private void registerAutoEviction() {
		EvictionManager evictionManager = producerConsumerStoreHandler.getEvictionManager();
		this.topics.forEach(evictionManager::startAutoEviction);
	}


	@Override
	public void close(){
		// Makes close idempotent, so topics are unregistered and locks removed only once.
		if(isClosed) {
			return;
		}
		
		topics.forEach(topic -> {
			producerConsumerStoreHandler.removeProducer(topic);
			LockManager.remove("PRODUCER_" + topic);
		});
		
		isClosed = true;
	}
	
    private void checkClosed() {
        if(isClosed) {
            throw new IllegalStateException("Producer is already closed");
        }
    }
	
    private void checkIfConfigured(String topic) {
        if(!topics.contains(topic)) {
            throw new IllegalStateException("Topic " + topic + " has not been registed by the producer");
        }
    }
}

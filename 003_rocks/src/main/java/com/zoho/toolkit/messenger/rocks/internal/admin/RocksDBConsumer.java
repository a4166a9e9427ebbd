/*
 * Pulls messages from producer-consumer store topics. Every receive variant goes through the
 * callback form of receive, which checks the closed state and topic membership and then lets the
 * store handler supply raw bytes that the marshaller decodes. The value-returning variants capture
 * the decoded message, or the function's result, in an AtomicReference set from inside the
 * callback. close unregisters each topic and drops its "CONSUMER_" lock once. destroy clears the
 * consumer-exists state first and then closes.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.manager.internal.MQManagerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public class RocksDBConsumer<M> implements Consumer<M>{
	
	private final Collection<String> topics;
	private final BinaryMarshaller<M> valueMarshaller;
	private final ProducerConsumerStoreHandler producerConsumerStoreHandler;
	private volatile boolean isClosed;

    public RocksDBConsumer(Collection<String> topics, BinaryMarshaller<M> valueMarshaller, ProducerConsumerStoreHandler pcsh) {
		isClosed = false;
		this.topics = new ArrayList<>();
		this.topics.addAll(topics);
		this.valueMarshaller = valueMarshaller;
		this.producerConsumerStoreHandler = pcsh;
	}
	
	@Override
	public Collection<String> topics() {
		checkClosed();
		return Collections.unmodifiableCollection(this.topics);
	}


	/**
	 * Skips the closed check. Later receives on the removed topic fail checkIfConfigured, and
	 * close no longer unregisters that topic.
	 */
	public void remove(String topic) {
		this.topics.remove(topic);
	}


	@Override
	public M receiveNow(String topic) {
		try {
			// A zero timeout means no waiting. The TimeoutException becomes null, so null means no
			// message was available, or that the marshaller parsed the message to null.
			return doReceive(topic, 0, TimeUnit.MILLISECONDS);
		} catch(TimeoutException te) {
			return null;
		}
	}
	
	@Override
	public M receive(String topic, long timeout, TimeUnit timeUnit) throws TimeoutException {
		return doReceive(topic, timeout, timeUnit);
	}
	
	@Override
	public void receive(String topic, long timeout, TimeUnit timeUnit, java.util.function.Consumer<M> consumer) throws TimeoutException {
		checkClosed();
		checkIfConfigured(topic);
		producerConsumerStoreHandler.receive(topic, timeout, timeUnit, messageBytes -> {
			M message = valueMarshaller.parseBytes(messageBytes);
			consumer.accept(message);
		});
	}
	
	@Override
	public <R> R receive(String topic, long timeout, TimeUnit timeUnit, Function<M, R> function) throws TimeoutException {
		AtomicReference<R> result = new AtomicReference<>();
		receive(topic, timeout, timeUnit, message -> {
			result.set(function.apply(message));
		});
		// Stays null unless the callback ran and stored the function's result.
		return result.get();
	}
	
	@Override
	public void destroy() {
		// topics() throws once the consumer is closed, so calling destroy after close fails with
		// IllegalStateException.
		topics().forEach(topic -> producerConsumerStoreHandler.setConsumerExistsState(topic, false));
		close();
	}

    private M doReceive(String topic, long timeout, TimeUnit timeUnit) throws TimeoutException {
		AtomicReference<M> messageWithIndexRef = new AtomicReference<>();
		receive(topic, timeout, timeUnit, messageWithIndexRef::set);
		// Holds null unless the handler invoked the callback with a message.
		return messageWithIndexRef.get();
    }

	
	@Override
	public void close() {
		// Makes close idempotent, so a repeated call does not unregister topics again.
		if(isClosed) {
			return;
		}
		
		topics.forEach(topic -> {
			producerConsumerStoreHandler.removeConsumer(topic);
			LockManager.remove("CONSUMER_" + topic);
		});
		
		isClosed = true;
	}
	
    private void checkIfConfigured(String topic) {
    	if(!this.topics.contains(topic)) {
    		 throw new IllegalStateException(MQManagerUtil.getInvalidTopicMessage(topic, "consumer"));
    	}
    }

    private void checkClosed() {
        if(isClosed) {
            throw new IllegalStateException("Consumer is already closed");
        }
    }
}

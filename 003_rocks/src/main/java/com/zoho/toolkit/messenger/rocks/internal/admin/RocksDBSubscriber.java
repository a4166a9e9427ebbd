/*
 * Pulls messages for one subscriber id from publisher-subscriber store topics. The constructor
 * copies the topics and registers the subscriber with the handler. Every receive variant goes
 * through the callback form, which checks the closed state and topic membership and then receives
 * the bytes for this id from the handler and decodes them with the marshaller. unsubscribe removes
 * store entries for the given topics and closes the subscriber once all of its topics are covered.
 * close removes each topic registration and the per-id, per-topic lock.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Subscriber;
import com.zoho.toolkit.messenger.api.manager.internal.MQManagerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(fluent = true)
public class RocksDBSubscriber<M> implements Subscriber<M> {
	
	private final Collection<String> topics;
	private final BinaryMarshaller<M> valueMarshaller;
	private final PublisherSubscriberStoreHandler publisherSubscriberStoreHandler;
	@Getter
	private final String id;
	private volatile boolean isClosed;
	
	/**
	 * Creates an active subscriber
	 */
    public RocksDBSubscriber(String id, Collection<String> topics, BinaryMarshaller<M> valueMarshaller, PublisherSubscriberStoreHandler pbsh) {
		isClosed = false;
		this.id = id;
		this.topics = new ArrayList<>();
		this.topics.addAll(topics);
		this.valueMarshaller=valueMarshaller;
		publisherSubscriberStoreHandler = pbsh;
		// Registers the caller's collection, not the copy, and runs last so the handler receives a
		// fully initialised subscriber.
		subscribe(topics);
	}

    /**
     * Registers the subscriber with the given topic(s).
     * 
     */
    protected void subscribe(Collection<String> topics){
		publisherSubscriberStoreHandler.addSubscriber(topics, this);
	}

	void unsubscribe(Collection<String> toUnsubscribeTopics){
		// Does not remove the topics from the local list, so a later close still iterates over
		// them.
		toUnsubscribeTopics.forEach(topic -> publisherSubscriberStoreHandler.removeSubscriberFromStore(topic,id));
		// topics() throws if the subscriber is already closed. For example, with topics [a, b],
		// unsubscribe([a]) keeps it open, while unsubscribe([a, b]) or unsubscribe([a, b, c])
		// closes it.
		if(toUnsubscribeTopics.containsAll(topics())) {
			close();
		}// Close once every subscribed topic has been unsubscribed
	}

	@Override
	public Collection<String> topics() {
		checkClosed();
		return Collections.unmodifiableCollection(this.topics);
	}

	/**
	 * Skips the closed check; after this, receives on the topic fail checkIfConfigured, and close
	 * skips the topic.
	 */
	public void remove(String topic) {
		this.topics.remove(topic);
	}

	@Override
	public M receiveNow(String topic) {
		try {
			// Zero wait; a TimeoutException becomes null, which also covers a message that parses
			// to null.
			return receive(topic, 0L, TimeUnit.MILLISECONDS);
		} catch (TimeoutException te) {
			return null;
		}
	}
	
	@Override
	public M receive(String topic, long timeout, TimeUnit timeUnit) throws TimeoutException {
		AtomicReference<M> messageRef = new AtomicReference<>();
		receive(topic, timeout, timeUnit, messageRef::set);
		// Stays null unless the handler invoked the callback.
		return messageRef.get();
	}
	
	@Override
	public void receive(String topic, long timeout, TimeUnit timeUnit, Consumer<M> consumer) throws TimeoutException {
		checkClosed();
		checkIfConfigured(topic);
		
		// The handler receives for this subscriber's id, and decoding happens inside the callback
		// before the caller's consumer sees the message.
		publisherSubscriberStoreHandler.receive(topic, this.id(), timeout, timeUnit, msg -> consumer.accept(valueMarshaller.parseBytes(msg)));
	}
	
	@Override
	public <R> R receive(String topic, long timeout, TimeUnit timeUnit, Function<M, R> function) throws TimeoutException {
		AtomicReference<R> resultRef = new AtomicReference<>();
		receive(topic, timeout, timeUnit, msg -> {
			R result = function.apply(msg);
			resultRef.set(result);
		});
		// Holds the function's result only if the callback ran; otherwise it is null.
		return resultRef.get();
	}
	
	@Override
	public void destroy() {
		// Reads the field directly rather than topics(), so destroy still removes store entries
		// after close without throwing. close then returns early.
		topics.forEach(topic -> publisherSubscriberStoreHandler.removeSubscriberFromStore(topic, this.id));
		close();
	}

	@Override
	public void close() {
		if(isClosed) {
			return;
		}
		
		topics.forEach(topic -> {
			publisherSubscriberStoreHandler.removeSubscriber(topic, this.id());
			// The lock key holds both the id and the topic, so each subscriber owns a separate
			// lock for each topic.
			LockManager.remove("SUBSCRIBER_" + this.id() + "_" + topic);
		});
		
		if(!isClosed)
			isClosed = true;
	}
	
    private void checkClosed() {
        if(isClosed) {
            throw new IllegalStateException("Subscriber already closed");
        }
    }

    private void checkIfConfigured(String topic) {
    	if(!this.topics.contains(topic)) {
    		 throw new IllegalStateException(MQManagerUtil.getInvalidTopicMessage(topic, "subscriber - " + this.id()));
    	}
    }
}

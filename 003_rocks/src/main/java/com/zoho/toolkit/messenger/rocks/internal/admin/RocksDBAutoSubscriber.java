/*
 * Wraps a push-style subscriber around the publisher-subscriber store. The constructor registers
 * the subscriber under its id for all of its topics. When invokeAutoConsumerIfNeeded finds that
 * the inner mutex executor needs scheduling, it hands that executor to the runnable executor. The
 * task drains each topic with zero-wait receives for this id, decoding the bytes and passing the
 * topic and the message to the callback until a timeout or a cancellation. cancel throws if it is
 * repeated, close only sets the flag, and destroy removes the store entries and then closes.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.AutoSubscriber;
import com.zoho.toolkit.messenger.rocks.internal.executors.MutexTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(fluent = true)
public class RocksDBAutoSubscriber<M> implements AutoSubscriber {
	
	private final Collection<String> topics;
    @Getter
    private final String id;
	private final BinaryMarshaller<M> valueMarshaller;
	private final PublisherSubscriberStoreHandler publisherSubscriberStoreHandler;
	private final Consumer<Runnable> runnableExecutor;
	private final AutoConsumerExecutor autoConsumerExecutor;
	private volatile boolean cancelled;

    public RocksDBAutoSubscriber(String id, Collection<String> topics, BinaryMarshaller<M> valueMarshaller, PublisherSubscriberStoreHandler publisherSubscriberStoreHandler,
									Consumer<Runnable> runnableExecutor, BiConsumer<String, M> autoConsumer) {
    cancelled = false;
    this.id = id;
    this.topics = new ArrayList<>();
    this.topics.addAll(topics);
    this.valueMarshaller = valueMarshaller;
    this.publisherSubscriberStoreHandler = publisherSubscriberStoreHandler;
    this.runnableExecutor = runnableExecutor;
    // runnableExecutor must already be set, because the inner constructor throws
    // IllegalStateException when it is null.
    this.autoConsumerExecutor = new AutoConsumerExecutor(autoConsumer);
    // Registration runs last, once every field is set, because the handler receives this. It is
    // given the caller's collection, not the copy.
    publisherSubscriberStoreHandler.addSubscriber(topics, this);
	}
    
	@Override
    public Collection<String> topics() {
        return Collections.unmodifiableCollection(this.topics);
    }
    
	@Override
    public void cancel() {
        if(cancelled) {
            throw new IllegalStateException("Auto consumer is already cancelled");
        }
        
        cancelled = true;
    }

    @Override
    public void destroy() {
        // Removes this id's store entry for every topic before setting the cancelled flag.
        topics.forEach(topic -> publisherSubscriberStoreHandler.removeSubscriberFromStore(topic, id));
        close();
    }

    public void invokeAutoConsumerIfNeeded() {
        // Does not check cancelled, so a cancelled subscriber can still be scheduled. The task
        // then does nothing, because each topic's loop tests the flag first.
        if(autoConsumerExecutor != null && autoConsumerExecutor.needToSchedule()) {
            runnableExecutor.accept(autoConsumerExecutor);
        }
    }

	
	@Override
	public void close() {
        // Unlike cancel, close never throws when the subscriber is already cancelled; it neither
        // unregisters topics nor removes locks.
        if(!cancelled) {
            cancelled = true;
        }
	}

    private class AutoConsumerExecutor extends MutexTaskExecutor {

        private final BiConsumer<String, M> autoConsumer;
        
        public AutoConsumerExecutor(BiConsumer<String, M> autoConsumer) {
            if(runnableExecutor == null) {
                throw new IllegalStateException("Expected a non null runnable executor to set auto consumer");
            }
            this.autoConsumer = autoConsumer;
        }

        @Override
        public void taskAction() {
            topics().forEach(topic -> {
                // Each pass receives at most one message for this subscriber id without waiting;
                // the loop stops at a timeout or when a cancel is seen.
                while (!cancelled) {
                    try {
                        publisherSubscriberStoreHandler.receive(topic, id(), 0L, TimeUnit.MILLISECONDS, msgBytes -> {
                            autoConsumer.accept(topic, valueMarshaller.parseBytes(msgBytes));
                        });
                    } catch (TimeoutException ignored) {
                        // A timeout means this id has nothing pending on the topic, so draining
                        // continues with the next topic.
                        break;
                    }
                }
            });
        }
    }
}

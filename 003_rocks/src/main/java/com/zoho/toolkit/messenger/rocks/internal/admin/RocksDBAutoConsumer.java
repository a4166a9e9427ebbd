/*
 * Wraps a push-style consumer around the producer-consumer store's topics.
 * invokeAutoConsumerIfNeeded hands an inner MutexTaskExecutor to the supplied runnable executor,
 * and that task drains each topic in turn, decoding each message's bytes with the marshaller and
 * passing the topic and the message to the callback. Draining a topic ends when a zero-wait
 * receive times out or when the consumer is cancelled. The cancelled flag is volatile and is
 * shared with the running task. close cancels the consumer and unregisters its topics, and destroy
 * also marks each topic as having no consumer.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.AutoConsumer;
import com.zoho.toolkit.messenger.rocks.internal.executors.MutexTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.NonNull;

public class RocksDBAutoConsumer<M> implements AutoConsumer {
	
	private final Collection<String> topics;
	private final BinaryMarshaller<M> valueMarshaller;
	private final ProducerConsumerStoreHandler producerConsumerStoreHandler;
	private final Consumer<Runnable> runnableExecutor;
	private final AutoConsumerExecutor autoConsumerExecutor;
	private volatile boolean cancelled;

    public RocksDBAutoConsumer(Collection<String> topics, BinaryMarshaller<M> valueMarshaller, ProducerConsumerStoreHandler producerConsumerStoreHandler, 
									BiConsumer<String, M> autoConsumer, Consumer<Runnable> runnableExecutor) {
    cancelled = false;
    // Copies the caller's topics, so later changes to that collection do not change what this
    // consumer drains or unregisters.
    this.topics = new ArrayList<>();
    this.topics.addAll(topics);
    this.valueMarshaller = valueMarshaller;
    this.producerConsumerStoreHandler = producerConsumerStoreHandler;
    this.runnableExecutor = runnableExecutor;
    // Must come after runnableExecutor is assigned, because the inner constructor reads that field
    // and throws IllegalArgumentException when it is null.
    this.autoConsumerExecutor = new AutoConsumerExecutor(autoConsumer);
	}

    public void invokeAutoConsumerIfNeeded() {
        // Once cancelled, nothing new is scheduled; otherwise the mutex executor's needToSchedule
        // decides whether another run is handed to the executor.
        if(!cancelled && this.autoConsumerExecutor.needToSchedule()) {
            runnableExecutor.accept(autoConsumerExecutor);
        }
    }
    
    @Override
    public Collection<String> topics() {
        return Collections.unmodifiableCollection(this.topics);
    }
    
	@Override
    public void cancel() {
        // cancel is not idempotent and throws on a second call, which is why close checks the flag
        // before calling it.
        if(cancelled) {
            throw new IllegalStateException("Auto consumer is already cancelled");
        }
        
        cancelled = true;
    }

    @Override
    public void destroy() {
        close();
        // Runs after close, so the topics are already unregistered before their consumer-exists
        // state is cleared; topics() here has no closed check.
        this.topics().forEach(topic -> producerConsumerStoreHandler.setConsumerExistsState(topic, false));
    }

	
	@Override
	public void close() {
        if(!cancelled) {
            cancel();
        }

        topics.forEach(topic -> {
            producerConsumerStoreHandler.removeConsumer(topic);
            // Uses the same lock key form, "CONSUMER_" + topic, as RocksDBConsumer.close.
            LockManager.remove("CONSUMER_" + topic);
        });
	}

    private class AutoConsumerExecutor extends MutexTaskExecutor {

        private final BiConsumer<String, M> autoConsumer;
        
        public AutoConsumerExecutor(@NonNull BiConsumer<String, M> autoConsumer) {
            if(runnableExecutor == null) {
                throw new IllegalArgumentException("Expected a non null runnable executor to set auto consumer");
            }
            this.autoConsumer = autoConsumer;
        }

        @Override
        public void taskAction() {
            topics.forEach(topic -> {
                // Re-checked before each receive, so a cancel takes effect between messages and
                // also skips every remaining topic, whose loops exit at once.
                while (!cancelled) {
                    try {
                        producerConsumerStoreHandler.receive(topic, 0L, TimeUnit.MILLISECONDS, messageBytes -> {
                            var message = valueMarshaller.parseBytes(messageBytes);
                            autoConsumer.accept(topic, message);
                        });
                    } catch (TimeoutException ignored) {
                        break;
                    }
                }
            });
        }
    }
}

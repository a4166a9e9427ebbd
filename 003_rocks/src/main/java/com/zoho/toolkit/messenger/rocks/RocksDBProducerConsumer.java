/*
 * Offers point-to-point messaging over RocksDB. The constructor wraps the store pool in a
 * DataStoreManager and a ProducerConsumerStoreHandler, and the admin and every producer, consumer
 * and auto-consumer made here share that one handler. Each factory method checks that the service
 * is open and validates every requested topic: it must be configured through the admin and not
 * already owned by another endpoint of that kind. The method then builds the endpoint on the
 * shared handler and registers it per topic. Topics therefore have to be created through admin()
 * before any endpoint can use them, and both close and destroy end with the handler closed and the
 * service marked closed.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Admin;
import com.zoho.toolkit.messenger.api.entities.AutoConsumer;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.ConsumerOptions;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.api.entities.ProducerOptions;
import com.zoho.toolkit.messenger.api.service.ProducerConsumerService;
import com.zoho.toolkit.messenger.rocks.internal.admin.DefaultAdmin;
import com.zoho.toolkit.messenger.rocks.internal.admin.LockManager;
import com.zoho.toolkit.messenger.rocks.internal.admin.ProducerConsumerStoreHandler;
import com.zoho.toolkit.messenger.rocks.internal.admin.RocksDBAutoConsumer;
import com.zoho.toolkit.messenger.rocks.internal.admin.RocksDBConsumer;
import com.zoho.toolkit.messenger.rocks.internal.admin.RocksDBProducer;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStoreManager;

import java.util.Collection;
import java.util.concurrent.locks.Lock;
import java.util.function.BiConsumer;
import java.util.logging.Logger;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.Accessors;

public class RocksDBProducerConsumer implements ProducerConsumerService {

    private static final Logger LOGGER = Logger.getLogger(RocksDBProducerConsumer.class.getName());
    /**
     * Kept only to hand its runnable scheduler to each auto-consumer.
     */
    private final RocksDBProducerConsumerOptions producerConsumerOptions;
    @Getter(AccessLevel.PROTECTED)
    public ProducerConsumerStoreHandler producerConsumerStoreHandler;
    @Getter
    @Accessors(fluent = true)
    private Admin admin;
    /**
     * Volatile so that a close on one thread is seen by factory calls on others; it is set only
     * after the handler has closed.
     */
    private volatile boolean isClosed;
    public static final String SERVICE_NAME = "ROCKSDB_PRODUCER_CONSUMER";

    public RocksDBProducerConsumer(RocksDBProducerConsumerOptions options) {
        producerConsumerOptions = options;
        DataStoreManager dataStoreManager = new DataStoreManager(options.rocksStorePool());
        producerConsumerStoreHandler = new ProducerConsumerStoreHandler(dataStoreManager);
        admin = new DefaultAdmin(producerConsumerStoreHandler, options.rocksStorePool());
    }

    @Override
    public <M, PO extends ProducerOptions<M>> Producer<M> newProducer(PO options) {

        checkClosed();

        Collection<String> topics = options.topics();
        BinaryMarshaller<M> marshaller = options.marshaller();

        // Validation runs before anything is built or registered. If topics [a, b] are requested
        // and b is not configured, the exception leaves a unregistered as well.
        validateProducer(topics);

        RocksDBProducer<M> producer = new RocksDBProducer<>(topics, marshaller, producerConsumerStoreHandler);
        // Registering after validation is what makes a second newProducer for the same topic fail
        // in validateProducer.
        producerConsumerStoreHandler.addProducer(topics, producer);

        return producer;
    }

    private void validateProducer(Collection<String> topics) {
        topics.forEach(topic -> {
            if (producerConsumerStoreHandler.getProducer(topic) != null) {
                throw new IllegalArgumentException("Already a producer is created for this topic, " + topic);
            }
            if (!admin.topics().contains(topic)) {
               throw new IllegalArgumentException(topic + " has not been configured. Only configured topics are allowed to create a" +
                       " new instance of Producer");
            }
        });
    }

    /**
     * A topic may hold one consumer of either kind: a plain consumer blocks a later auto-consumer
     * and the reverse, both with the same message.
     */
    private void validateConsumer(Collection<String> topics) {
        topics.forEach(topic -> {
            if (producerConsumerStoreHandler.getConsumer(topic) != null) {
                throw new IllegalArgumentException("Already a consumer is created for this topic, " + topic);
            }
            if (producerConsumerStoreHandler.getAutoConsumer(topic) != null) {
                throw new IllegalArgumentException("Already a consumer is created for this topic, " + topic);
            }
            if (!admin.topics().contains(topic)) {
                throw new IllegalArgumentException(topic + " has not been configured by the admin. " +
                        "Only configured topics are allowed to create a new instance of Consumer");
            }
        });
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <M, CO extends ConsumerOptions<M>> Consumer<M> newConsumer(CO options) {

        checkClosed();

        // Options built for another backend are rejected before any topic is checked.
        if(! (options instanceof RocksDBConsumerOptions)){
            throw new IllegalArgumentException("Provide proper options to create a consumer instance for" +
                    " ROCKSDB_PRODUCER_CONSUMER");
        }

        Collection<String> topics = options.topics();
        BinaryMarshaller<M> marshaller = options.marshaller();
        validateConsumer(topics);

        RocksDBConsumer<M> consumer = new RocksDBConsumer<>(topics, marshaller, producerConsumerStoreHandler);
        producerConsumerStoreHandler.addConsumer(topics, consumer);

        return consumer;
    }

    @Override
    public <V, CO extends ConsumerOptions<V>> AutoConsumer newAutoConsumer(CO options,
                                                                           BiConsumer<String, V> autoConsumer) {

        checkClosed();

        if (!(options instanceof RocksDBConsumerOptions)) {
            throw new IllegalArgumentException("Provide proper options to create a consumer instance for" +
                    " ROCKSDB_PRODUCER_CONSUMER");
        }

        Collection<String> topics = options.topics();
        BinaryMarshaller<V> marshaller = options.marshaller();

        validateConsumer(topics);

        // The scheduler comes from the service options, where it is marked nullable, and is passed
        // on unchanged.
        RocksDBAutoConsumer<V> consumer = new RocksDBAutoConsumer<>(topics, marshaller,
                producerConsumerStoreHandler, autoConsumer, producerConsumerOptions.runnableScheduler());
        producerConsumerStoreHandler.addAutoConsumer(topics, consumer);

        return consumer;
    }

    @Override
    public void close() {
        // A repeated close returns quietly, unlike the factory methods and destroy, which throw
        // once closed.
        if (isClosed) {
            return;
        }
        Collection<String> topics = admin.topics();
        topics.forEach(topic -> {
            Consumer<?> consumer = producerConsumerStoreHandler.getConsumer(topic);
            if (consumer != null) {
                // hold the topic's consumer lock so an in-flight poll completes before closing
                Lock lock = LockManager.getLock("CONSUMER_" + topic);
                // The key is the string CONSUMER_ plus the topic, so for topic orders it is
                // CONSUMER_orders; any holder of that key makes this close wait.
                lock.lock();
                try {
                    consumer.close();
                } finally {
                    lock.unlock();
                }
            }
            Producer<?> producer = producerConsumerStoreHandler.getProducer(topic);
            if (producer != null) {
                producer.close();
            }
        });
        producerConsumerStoreHandler.close();
        // Set last, so if any close above throws, the flag stays false and close can be called
        // again.
        isClosed = true;
    }

    @Override
    public void destroy() {
        checkClosed();

        // The topic names are copied into an array, the form deleteTopics takes.
        String[] allTopics = admin.topics().toArray(new String[0]);
        // Unlike close, no endpoint is closed one by one here: every configured topic is deleted
        // and then the handler is closed.
        admin.deleteTopics(allTopics);

        producerConsumerStoreHandler.close();

        isClosed = true;
    }

    /**
     * Guard run first in every factory method and in destroy; it throws IllegalStateException.
     */
    private void checkClosed() {
        if (isClosed) {
            throw new IllegalStateException("The service is closed. No further actions can be performed.");
        }
    }

}

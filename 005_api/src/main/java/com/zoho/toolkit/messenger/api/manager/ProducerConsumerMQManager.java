/*
 * Entry point for producer/consumer messaging. Named ProducerConsumerService instances are
 * registered in the shared static MQManagerUtil registry, and topics are then created on a named
 * service. Producers and consumers are built afterwards from topic lists. getInstance returns one
 * static instance, so all callers share the same registry.
 */
package com.zoho.toolkit.messenger.api.manager;

import com.zoho.toolkit.messenger.api.entities.AutoConsumer;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.ConsumerOptions;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.api.entities.ProducerOptions;
import com.zoho.toolkit.messenger.api.entities.TopicOptions;
import com.zoho.toolkit.messenger.api.manager.internal.MQManagerUtil;
import com.zoho.toolkit.messenger.api.service.ProducerConsumerService;

import java.util.Collection;
import java.util.function.BiConsumer;

public interface ProducerConsumerMQManager extends AutoCloseable {

	public static ProducerConsumerMQManager getInstance() {
		return ProducerConsumerMQManagerImpl.MANAGER;
	}

	/**
	 * A name may be registered only once; a second addService with the same name throws
	 * IllegalArgumentException and keeps the first service.
	 */
	public default void addService(String serviceName, ProducerConsumerService service) {
		if (MQManagerUtil.hasProducerConsumerService(serviceName)) {
			throw new IllegalArgumentException("Already service is configured!");
		}
		MQManagerUtil.addProducerConsumerServiceInstance(serviceName, service);
	}

	public default boolean containsService(String serviceName) {
		return MQManagerUtil.hasProducerConsumerService(serviceName);
	}

	/**
	 * The named service must already have been added through addService, otherwise the call
	 * throws.
	 */
	public void createTopic(String serviceName, TopicOptions options);

	public void deleteTopic(Collection<String> topic);

	public boolean hasTopic(String topic);

	public <M> Producer<M> createProducer(ProducerOptions<M> options);

	public <M> Consumer<M> createConsumer(ConsumerOptions<M> options);

	public <M> AutoConsumer createAutoConsumer(ConsumerOptions<M> options, BiConsumer<String, M> consumer);

	public void destroy(String serviceName);

	public void close();
}

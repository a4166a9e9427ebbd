/*
 * Entry point for publish/subscribe messaging, built the same way as the producer/consumer
 * manager. PublisherSubscriberService instances are registered by name in the shared MQManagerUtil
 * registry, and topics are created on a named service. Publishers and subscribers are then built
 * from topic lists that must all belong to one service. getInstance returns the single static
 * instance.
 */
package com.zoho.toolkit.messenger.api.manager;

import com.zoho.toolkit.messenger.api.entities.AutoSubscriber;
import com.zoho.toolkit.messenger.api.entities.Publisher;
import com.zoho.toolkit.messenger.api.entities.PublisherOptions;
import com.zoho.toolkit.messenger.api.entities.Subscriber;
import com.zoho.toolkit.messenger.api.entities.SubscriberOptions;
import com.zoho.toolkit.messenger.api.entities.TopicOptions;
import com.zoho.toolkit.messenger.api.manager.internal.MQManagerUtil;
import com.zoho.toolkit.messenger.api.service.PublisherSubscriberService;

import java.util.Collection;
import java.util.function.BiConsumer;

public interface PublisherSubscriberMQManager extends AutoCloseable {

	public static PublisherSubscriberMQManager getInstance() {
		return PublisherSubscriberMQManagerImpl.MANAGER;
	}

	/**
	 * Duplicate names are rejected with IllegalArgumentException, leaving the earlier service
	 * registered.
	 */
	public default void addService(String serviceName, PublisherSubscriberService service) {
		if (MQManagerUtil.hasPublisherSubscriberService(serviceName)) {
			throw new IllegalArgumentException("Already service is configured!");
		}
		MQManagerUtil.addPublisherSubscriberServiceInstance(serviceName, service);
	}

	public default boolean containsService(String serviceName) {
		return MQManagerUtil.hasPublisherSubscriberService(serviceName);
	}

	/**
	 * The named service must already have been added, otherwise the call throws.
	 */
	public void createTopic(String serviceName, TopicOptions options);

	public void deleteTopic(Collection<String> topic);

	public boolean hasTopic(String topic);

	public <M> Publisher<M> createPublisher(PublisherOptions<M> options);

	public <M> Subscriber<M> createSubscriber(SubscriberOptions<M> options);

	public <M> AutoSubscriber createAutoSubscriber(SubscriberOptions<M> options, BiConsumer<String, M> consumer);

	public void destroy(String serviceName);

	public void close();
}

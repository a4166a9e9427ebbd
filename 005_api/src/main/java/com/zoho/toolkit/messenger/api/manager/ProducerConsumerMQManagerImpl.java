/*
 * Implements the producer/consumer manager as a stateless singleton whose services and topic
 * owners are held in the static MQManagerUtil registry. Topic creation is checked against that
 * registry before the named service's admin creates the topics. Producers, consumers and
 * auto-consumers are built by the single service that owns every requested topic, so services must
 * be added and topics created first.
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
import com.zoho.toolkit.messenger.api.service.internal.MessageDistributorService;

import java.util.Collection;
import java.util.function.BiConsumer;

class ProducerConsumerMQManagerImpl implements ProducerConsumerMQManager {

	static final ProducerConsumerMQManager MANAGER = new ProducerConsumerMQManagerImpl();

	/**
	 * Rejects an unknown service name, then checks every topic before creating any, so a rejected
	 * call creates none of them. A topic the registry knows but this service's admin lacks belongs
	 * to another service: with "orders" owned by A, createTopic("B", {"orders"}) throws.
	 */
	@Override
	public void createTopic(String serviceName, TopicOptions options) {
		ProducerConsumerService service = MQManagerUtil.getProducerConsumerService(serviceName);
		if (service == null) {
			throw new IllegalArgumentException("Service not found for the name: " + serviceName);
		}
		options.topics().forEach(topicName -> {
			if (!service.admin().containsTopic(topicName)) {
				if (MQManagerUtil.hasTopic(topicName)) {
					throw new IllegalArgumentException("Topic already configured for another service");
				}
			}
		});
		service.admin().createTopic(options);
	}

	/**
	 * Removes topics from the registry one at a time, so a failure partway leaves the earlier ones
	 * already deleted.
	 */
	@Override
	public void deleteTopic(Collection<String> topics) {
		topics.forEach(MQManagerUtil::deleteProducerConsumerTopic);
	}

	@Override
	public <M> Producer<M> createProducer(ProducerOptions<M> options) {
		Collection<String> allTopics = options.topics();
		// Only producers reject an empty list here; for consumers the same case reaches
		// validateAndGetService and fails there with a different message.
		if (allTopics.isEmpty()) {
			throw new IllegalArgumentException("The topic list is empty");
		}

		// All topics must share one owning service, which then builds the producer.
		ProducerConsumerService service = (ProducerConsumerService) validateAndGetService(allTopics);
		return service.newProducer(options);
	}

	@Override
	public <M> Consumer<M> createConsumer(ConsumerOptions<M> options) {

		Collection<String> allTopics = options.topics();

		ProducerConsumerService service = (ProducerConsumerService) validateAndGetService(allTopics);
		return service.newConsumer(options);
	}

	@Override
	public <M> AutoConsumer createAutoConsumer(ConsumerOptions<M> options, BiConsumer<String, M> consumer) {

		Collection<String> allTopics = options.topics();

		ProducerConsumerService service = (ProducerConsumerService) validateAndGetService(allTopics);
		return service.newAutoConsumer(options, consumer);
	}

	/**
	 * Unknown names are ignored; the service is destroyed before it is removed from the registry,
	 * so if destroy throws it stays registered.
	 */
	@Override
	public void destroy(String name) {
		ProducerConsumerService service = MQManagerUtil.getProducerConsumerService(name);
		if (service != null) {
			service.destroy();
			MQManagerUtil.removeProducerConsumerService(name);
		}
	}

	/**
	 * Resolves each topic's owner and requires all owners to be equal: for [a, b] both owned by S1
	 * it returns S1, while [a, c] with c owned by S2 throws at c.
	 */
	private MessageDistributorService validateAndGetService(Collection<String> allTopics) {
		MessageDistributorService expectedService = null;

		for (String topicName : allTopics) {
			var service = MQManagerUtil.getServiceForTopic(topicName);
			if (service == null) {
				throw new IllegalArgumentException(topicName + " has not been registered by any other service");
			}

			if (expectedService == null)
				expectedService = service;
			else {
				if (!expectedService.equals(service)) {
					throw new IllegalArgumentException(MQManagerUtil.getInvalidTopicMessage(topicName, "service"));
				}
			}
		}

		// Reached only for an empty topic collection, since any registered topic sets
		// expectedService and an unregistered one has already thrown.
		if (expectedService == null) {
			throw new IllegalArgumentException("No service found for the given topics");
		}

		return expectedService;
	}

	@Override
	public void close() {
		MQManagerUtil.closeProducerConsumerService();
	}

	/**
	 * Uses the producer/consumer-specific registry lookup, not the general MQManagerUtil.hasTopic
	 * that createTopic checks.
	 */
	@Override
	public boolean hasTopic(String topicName) {
		return MQManagerUtil.hasTopicInProducerConsumerService(topicName);
	}

}

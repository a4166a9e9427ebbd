/*
 * Implements the publish/subscribe manager as a stateless singleton backed by the static
 * MQManagerUtil registry. Topic creation is checked against topics the registry already knows
 * before the named service's admin creates them. Each publisher, subscriber or auto-subscriber is
 * built by the one service that owns all of its topics, so services must be added and topics
 * created first.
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
import com.zoho.toolkit.messenger.api.service.internal.MessageDistributorService;

import java.util.Collection;
import java.util.function.BiConsumer;

class PublisherSubscriberMQManagerImpl implements PublisherSubscriberMQManager {

	static final PublisherSubscriberMQManager MANAGER = new PublisherSubscriberMQManagerImpl();

	/**
	 * Rejects an unknown service name, then checks all topics before creating any. A topic the
	 * registry knows but this service's admin does not hold aborts the call: with "news" owned by
	 * A, createTopic("B", {"news"}) throws.
	 */
	@Override
	public void createTopic(String serviceName, TopicOptions options) {
		MessageDistributorService service = MQManagerUtil.getPublisherSubscriberService(serviceName);
		if (service == null) {
			throw new IllegalArgumentException("Service not found for the name: " + serviceName);
		}

		options.topics().forEach(topicName -> {
			if (MQManagerUtil.hasTopic(topicName)) {
				if (!service.admin().containsTopic(topicName)) {
					throw new IllegalArgumentException("Topic already configured for another service");
				}
			}
		});

		service.admin().createTopic(options);
	}

	/**
	 * Removes topics from the registry one at a time, so a failure leaves earlier ones already
	 * deleted.
	 */
	@Override
	public void deleteTopic(Collection<String> topics) {
		topics.forEach(MQManagerUtil::deletePublisherSubscriberTopic);
	}

	@Override
	public <M> Publisher<M> createPublisher(PublisherOptions<M> options) {
		Collection<String> allTopics = options.topics();
		PublisherSubscriberService service = validateAndGetService(allTopics);
		return service.newPublisher(options);
	}

	/**
	 * Every topic must be registered, and all must resolve to equal services; both failures throw
	 * with the message "Invalid topic found". For [a, b] both owned by S1 it returns S1. With an
	 * empty collection the loop never runs and it returns null.
	 */
	private PublisherSubscriberService validateAndGetService(Collection<String> allTopics) {
		PublisherSubscriberService expectedService = null;

		for (String topicName : allTopics) {
			PublisherSubscriberService service = (PublisherSubscriberService) MQManagerUtil.getServiceForTopic(topicName);

			if (service == null) {
				throw new IllegalArgumentException("Invalid topic found - " + topicName);
			}

			if (expectedService == null) {
				expectedService = service;
			} else {
				if (!expectedService.equals(service)) {
					throw new IllegalArgumentException("Invalid topic found - " + topicName);
				}
			}
		}

		return expectedService;
	}

	@Override
	public <M> Subscriber<M> createSubscriber(SubscriberOptions<M> options) {
		Collection<String> allTopics = options.topics();

		PublisherSubscriberService service = validateAndGetService(allTopics);
		return service.newSubscriber(options);
	}

	@Override
	public <M> AutoSubscriber createAutoSubscriber(SubscriberOptions<M> options, BiConsumer<String, M> consumer) {
		Collection<String> allTopics = options.topics();

		PublisherSubscriberService service = validateAndGetService(allTopics);
		return service.newAutoSubscriber(options, consumer);
	}

	/**
	 * Unknown names are ignored; destroy runs before removal, so if it throws the service stays
	 * registered.
	 */
	@Override
	public void destroy(String name) {
		PublisherSubscriberService service = MQManagerUtil.getPublisherSubscriberService(name);
		if (service != null) {
			service.destroy();
			MQManagerUtil.removePublisherSubscriberService(name);
		}
	}

	/**
	 * Hands shutdown to the registry's publish/subscribe close.
	 */
	@Override
	public void close() {
		MQManagerUtil.closePublisherSubscriberService();
	}

	@Override
	public boolean hasTopic(String topicName) {
		return MQManagerUtil.hasTopicInPublisherSubscriberService(topicName);
	}
}

/*
 * Keeps a shared registry of named messaging service instances in two static concurrent maps, one
 * per service kind, and answers lookups by name or by topic across both. Instances enter through
 * the add methods and leave through remove or the close methods. Topic lookups ask each registered
 * instance's admin whether it contains the topic.
 */
package com.zoho.toolkit.messenger.api.manager.internal;

import com.zoho.toolkit.messenger.api.service.ProducerConsumerService;
import com.zoho.toolkit.messenger.api.service.PublisherSubscriberService;
import com.zoho.toolkit.messenger.api.service.internal.MessageDistributorService;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class MQManagerUtil {
    private MQManagerUtil(){}

    /**
     * Keyed by service name. A put replaces any earlier instance under that name without closing
     * it, and get returns null for an unknown name.
     */
    static Map<String, ProducerConsumerService> producerConsumerServiceVsInstance = new ConcurrentHashMap<>();
    static Map<String, PublisherSubscriberService> publisherSubscriberServiceVsInstance = new ConcurrentHashMap<>();

    public static void closeProducerConsumerService() {
        // Each instance is closed before the map is cleared, so the instances seen here are closed
        // before the map forgets them. Afterwards the getters return null and the has checks
        // return false until new instances are added.
        producerConsumerServiceVsInstance.values().forEach(MessageDistributorService::close);
        producerConsumerServiceVsInstance.clear();
    }

    public static void closePublisherSubscriberService() {
        publisherSubscriberServiceVsInstance.values().forEach(MessageDistributorService::close);
        publisherSubscriberServiceVsInstance.clear();
    }

    public static ProducerConsumerService getProducerConsumerService(String service) {
        return producerConsumerServiceVsInstance.get(service);
    }

    public static PublisherSubscriberService getPublisherSubscriberService(String service) {
        return publisherSubscriberServiceVsInstance.get(service);
    }

    public static boolean hasPublisherSubscriberService(String service) {
        return publisherSubscriberServiceVsInstance.containsKey(service);
    }

    public static boolean hasProducerConsumerService(String service) {
        return producerConsumerServiceVsInstance.containsKey(service);
    }

    public static boolean hasTopicInProducerConsumerService(String topic) {
        // Scans the registered instances and stops at the first one whose admin reports the topic;
        // returns false when the map is empty.
        return producerConsumerServiceVsInstance.values().stream().anyMatch(service -> service.admin().containsTopic(topic));
    }

    public static boolean hasTopicInPublisherSubscriberService(String topic) {
        return publisherSubscriberServiceVsInstance.values().stream().anyMatch(service -> service.admin().containsTopic(topic));
    }

    public static boolean hasTopic(String topic) {
        // Publisher-subscriber services are checked first, and the producer-consumer scan runs
        // only if that finds nothing.
        return hasTopicInPublisherSubscriberService(topic) || hasTopicInProducerConsumerService(topic);
    }

    public static void addProducerConsumerServiceInstance(String service, ProducerConsumerService serviceInstance) {
        producerConsumerServiceVsInstance.put(service, serviceInstance);
    }

    public static void addPublisherSubscriberServiceInstance(String service, PublisherSubscriberService serviceInstance) {
        publisherSubscriberServiceVsInstance.put(service, serviceInstance);
    }

    /**
     * Forgets the instance held under this name, as a destroyed service must not be found again.
     */
    public static void removeProducerConsumerService(String service) {
        producerConsumerServiceVsInstance.remove(service);
    }

    public static void removePublisherSubscriberService(String service) {
        publisherSubscriberServiceVsInstance.remove(service);
    }

    /**
     * A topic held by both kinds resolves to the producer-consumer instance. findFirst over
     * ConcurrentHashMap values follows no defined order, so when several instances of one kind
     * hold the topic, which one is returned is not fixed. Returns null when no instance holds it.
     */
    public static MessageDistributorService getServiceForTopic(String topic) {
        Optional<ProducerConsumerService> producerConsumer = producerConsumerServiceVsInstance.values().stream()
                .filter(service -> service.admin().containsTopic(topic)).findFirst();

        if (producerConsumer.isPresent()) return producerConsumer.get();

        Optional<PublisherSubscriberService> publisherSubscriber = publisherSubscriberServiceVsInstance.values().stream()
                .filter(service -> service.admin().containsTopic(topic)).findFirst();

        if (publisherSubscriber.isPresent()) return publisherSubscriber.get();

        return null;
    }

    /**
     * Deletes the topic through the admin of the first producer-consumer instance that holds it;
     * publisher-subscriber instances are never consulted. For topic orders with no holder, it
     * throws with the message: Topic, orders has not been registered by the
     * ProducerConsumerService.
     */
    public static void deleteProducerConsumerTopic(String topic) {
        Optional<ProducerConsumerService> serviceInstance = producerConsumerServiceVsInstance.values().stream()
                .filter(service -> service.admin().containsTopic(topic)).findFirst();

        if (serviceInstance.isPresent()) serviceInstance.get().admin().deleteTopic(topic);

        else throw new IllegalArgumentException(getInvalidTopicMessage(topic, "ProducerConsumerService"));
    }

    /**
     * Same as the producer-consumer delete, but it searches only publisher-subscriber instances
     * and names PublisherSubscriberService in the error.
     */
    public static void deletePublisherSubscriberTopic(String topic) {
        Optional<PublisherSubscriberService> serviceInstance = publisherSubscriberServiceVsInstance.values().stream()
                .filter(service -> service.admin().containsTopic(topic)).findFirst();

        if (serviceInstance.isPresent()) serviceInstance.get().admin().deleteTopic(topic);

        else throw new IllegalArgumentException(getInvalidTopicMessage(topic, "PublisherSubscriberService"));
    }

    public static String getInvalidTopicMessage(String topic, String type) {
        return "Topic, " + topic + " has not been registered by the " + type;
    }
}

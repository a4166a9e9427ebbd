package com.zoho.toolkit.messaging.grpc;

/**
 * Names the queue that a publisher keeps for each subscriber of a topic. getActualTopic and
 * getEndpointName must invert getTopic.
 */
public interface TopicStrategy {

    /**
     * Joins topic and unique id with a fixed separator, and splits on its last occurrence.
     */
    static TopicStrategy defaultStrategy() {
        String separator = "::";
        return new TopicStrategy() {
            @Override
            public String getTopic(String topic, String uniqueId) {
                return topic + separator + uniqueId;
            }

            @Override
            public String getActualTopic(String subscriberTopic) {
                return subscriberTopic.substring(0, subscriberTopic.lastIndexOf(separator));
            }

            @Override
            public String getEndpointName(String subscriberTopic) {
                return subscriberTopic.substring(subscriberTopic.lastIndexOf(separator) + separator.length());
            }
        };
    }

    /**
     * @return the subscriber's queue name for the topic
     */
    String getTopic(String topic, String uniqueId);

    /**
     * @return the topic part of a subscriber's queue name
     */
    String getActualTopic(String subscriberTopic);

    /**
     * @return the unique id (endpoint name) part of a subscriber's queue name
     */
    String getEndpointName(String subscriberTopic);
}

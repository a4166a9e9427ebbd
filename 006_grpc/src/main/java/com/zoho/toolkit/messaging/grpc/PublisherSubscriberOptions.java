/*
 * Immutable pair of a topic strategy and an endpoint resolution strategy, read through fluent
 * accessors such as topicStrategy(). The builder fills any field left unset from that type's
 * defaultStrategy(), and defaultOptions() does this for both fields.
 */
package com.zoho.toolkit.messaging.grpc;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent = true)
@Builder(builderClassName = "Builder")
public class PublisherSubscriberOptions {

    @lombok.Builder.Default
    private final TopicStrategy topicStrategy = TopicStrategy.defaultStrategy();

    @lombok.Builder.Default
    private final EndpointResolutionStrategy endpointResolutionStrategy = EndpointResolutionStrategy.defaultStrategy();

    public static PublisherSubscriberOptions defaultOptions(){
        return PublisherSubscriberOptions.builder().build();
    }
}

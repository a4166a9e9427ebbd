/*
 * Maps a topic name to an endpoint name; the default strategy returns the topic name unchanged as
 * the endpoint.
 */
package com.zoho.toolkit.messaging.grpc;

public interface EndpointResolutionStrategy {

    static EndpointResolutionStrategy defaultStrategy() {
        return new EndpointResolutionStrategy() {
            @Override
            public String getEndpointName(String topicName) {
                return topicName;
            }
        };
    }

    String getEndpointName(String topicName);
    
}

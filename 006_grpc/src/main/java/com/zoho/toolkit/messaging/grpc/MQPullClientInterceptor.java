/*
 * Client interceptor that rewrites the topic name of each outgoing MQTopic request with the
 * supplied extractor function, leaving the rest of the message as it was.
 */
package com.zoho.toolkit.messaging.grpc;

import com.google.protobuf.Empty;
import com.zoho.toolkit.grpc.commons.client.interceptor.SimpleClientInterceptor;

import io.grpc.CallOptions;

import java.util.function.Function;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MQPullClientInterceptor extends SimpleClientInterceptor<MQTopic, Empty> {

    private final Function<String, String> topicNameExtractor;

    @Override
    protected MQTopic invokeOnRequest(String serviceName, String bareMethodName,
                                      CallOptions callOptions, MQTopic message) {
        // The request is rebuilt instead of changed in place, because protobuf messages are
        // immutable.
        String newTopicName = topicNameExtractor.apply(message.getTopicName());
        return message.toBuilder().setTopicName(newTopicName).build();
    }
}

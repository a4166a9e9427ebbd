/*
 * Before each MQPushReq leaves the client, its topic name is replaced with whatever
 * topicNameExtractor returns for it, and all other fields are copied unchanged through the message
 * builder.
 */
package com.zoho.toolkit.messaging.grpc;

import com.google.protobuf.Empty;
import com.zoho.toolkit.grpc.commons.client.interceptor.SimpleClientInterceptor;

import io.grpc.CallOptions;

import java.util.function.Function;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MQPushClientInterceptor extends SimpleClientInterceptor<MQPushReq, Empty> {

    private final Function<String, String> topicNameExtractor;

    @Override
    protected MQPushReq invokeOnRequest(String serviceName, String bareMethodName, CallOptions callOptions, MQPushReq message) {
        String newTopicName = topicNameExtractor.apply(message.getTopicName());
        return message.toBuilder().setTopicName(newTopicName).build();
    }

}

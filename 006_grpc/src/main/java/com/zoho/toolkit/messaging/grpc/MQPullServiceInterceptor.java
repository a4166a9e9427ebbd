/*
 * Rewrites the topic of each incoming PullMessage request on the server, before the service sees
 * it. It passes the calling node's name and the requested topic to the injected mapper and keeps
 * the mapper's result.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.grpc.commons.server.interceptor.ServerAuthTokenConsumer;
import com.zoho.toolkit.grpc.commons.server.interceptor.SimpleServerInterceptor;

import io.grpc.ServerCall;

import java.util.Objects;
import java.util.function.BiFunction;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MQPullServiceInterceptor extends SimpleServerInterceptor<MQTopic, MQPullResp> {

    private final BiFunction<String, String, String> topicNameMapper;

    @Override
    protected MQTopic invokeOnRequest(String serviceName, String bareMethodName, ServerCall<MQTopic, MQPullResp> call, MQTopic message) {
        String nodeName = ServerAuthTokenConsumer.NODE_INFO.get();
        // If no node name was recorded for this call, the request fails with a
        // NullPointerException carrying this message, and the mapper is never called.
        Objects.requireNonNull(nodeName, "auth_token should be set from client end");
        String newTopicName = topicNameMapper.apply(nodeName, message.getTopicName());
        // Protobuf messages are immutable, so a copy is built that differs only in topicName.
        return message.toBuilder().setTopicName(newTopicName).build();
    }

}

/*
 * Rewrites the topic of each incoming MQPushReq before the service sees it: the caller's node name
 * and the requested topic go to topicNameMapper, and a copy carrying the mapped topic is returned.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.grpc.commons.server.interceptor.ServerAuthTokenConsumer;
import com.zoho.toolkit.grpc.commons.server.interceptor.SimpleServerInterceptor;

import io.grpc.ServerCall;

import java.util.Objects;
import java.util.function.BiFunction;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MQPushServiceInterceptor extends SimpleServerInterceptor<MQPushReq, Object> {

    private final BiFunction<String, String, String> topicNameMapper;

    @Override
    protected MQPushReq invokeOnRequest(String serviceName, String bareMethodName, ServerCall<MQPushReq, Object> call, MQPushReq message) {
        // The node name comes from ServerAuthTokenConsumer.NODE_INFO; if it is null, the call
        // fails with a NullPointerException.
        String nodeName = ServerAuthTokenConsumer.NODE_INFO.get();
        Objects.requireNonNull(nodeName, "auth_token should be set from client end");
        String newTopicName = topicNameMapper.apply(nodeName, message.getTopicName());
        // Protobuf messages are immutable, so a rebuilt copy is returned with only the topic
        // replaced.
        return message.toBuilder()
                .setTopicName(newTopicName)
                .build();
    }
}

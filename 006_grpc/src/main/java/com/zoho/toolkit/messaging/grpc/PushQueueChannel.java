/*
 * Keeps, per gRPC channel, the set of topics whose local messages are pushed to that channel, and
 * pushes them through a call each subclass supplies. addPushTopics registers topics and, once per
 * channel, an interceptor that drops all of that channel's state when the channel closes. pushAll
 * walks every registration and builds the channel's blocking stub on first use through the stub
 * function. Tracker records what one publisher registered, so its close removes only those topics.
 * The maps are concurrent because registration, removal, channel close and the scheduled push can
 * run on different threads.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.grpc.commons.client.ChannelEventInterceptor;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;

import io.grpc.stub.AbstractBlockingStub;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.logging.Level;

import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

/**
 * The push twin of {@link PullQueueChannel}: the scheduled pushAll sends every registered topic's
 * local messages to the channel it is registered for.
 */
@RequiredArgsConstructor
@Log
abstract class PushQueueChannel<S extends AbstractBlockingStub<S>> {

    /**
     * Values are concurrent key sets, so pushAll can iterate a channel's topics while publishers
     * add or remove them.
     */
    private final Map<GrpcChannel, Set<String>> channelVsTopics = new ConcurrentHashMap<>();

    /**
     * Stubs are cached per channel and dropped with the channel's last topic or on channel close;
     * the next push rebuilds one through stubFunction.
     */
    private final Map<GrpcChannel, S> channelVsStub = new ConcurrentHashMap<>();

    /**
     * Keeps a channel from getting a second close interceptor when more topics are added to it
     * later.
     */
    private final Set<GrpcChannel> interceptedChannels = ConcurrentHashMap.newKeySet();

    private final Function<GrpcChannel, S> stubFunction;

    void addPushTopics(GrpcChannel channel, Collection<String> topics) {

        // compute merges into the existing set atomically, so two publishers registering on one
        // channel at the same time both keep their topics.
        channelVsTopics.compute(channel, (thisChannel, current) -> {
            Set<String> existingTopics = current != null ? current : ConcurrentHashMap.newKeySet();
            existingTopics.addAll(topics);
            return existingTopics;
        });

        if (interceptedChannels.add(channel)) {
            channel.addInterceptor(new ChannelEventInterceptor() {
                @Override
                public void onClose(String channelName) {
                    channelVsTopics.remove(channel);
                    channelVsStub.remove(channel);
                    interceptedChannels.remove(channel);
                }
            });
        }
    }

    /**
     * Sends the topic's local messages over the channel, when shouldPush allows it. Exceptions
     * reach the caller.
     */
    void pushToRemote(String topic, GrpcChannel channel) {
        // The stub is fetched or built before shouldPush is asked, so a channel gets a stub even
        // when a subclass skips the topic.
        S stub = channelVsStub.computeIfAbsent(channel, stubFunction);
        if (shouldPush(topic)) {
            pushToRemote(topic, stub);
        }
    }

    boolean shouldPush(String topic) {
        return true;
    }

    abstract void pushToRemote(String topic, S stub);

    void pushAll() {
        // A failing topic is logged and skipped, so the periodic task keeps running.
        channelVsTopics.entrySet().parallelStream().forEach(entry -> entry.getValue().forEach(topic -> {
            try {
                pushToRemote(topic, entry.getKey());
            } catch (Exception e) {
                log.log(Level.WARNING, e.getMessage(), e);
            }
        }));
    }

    void removeTopic(GrpcChannel grpcChannel, Collection<String> topics) {

        // Returning null drops the mapping: {a, b} minus [a, b] removes the channel. The result is
        // also null when the channel was never registered, and either way its cached stub is
        // discarded.
        Set<String> existingTopics = channelVsTopics.computeIfPresent(grpcChannel, (thisChannel, current) -> {
            current.removeAll(topics);
            return current.isEmpty() ? null : current;
        });

        if (existingTopics == null) {
            channelVsStub.remove(grpcChannel);
        }
    }

    Tracker newTracker() {
        return new Tracker();
    }

    /**
     * Registers topics for one push publisher, and removes exactly those on close.
     */
    class Tracker {

        private final Map<GrpcChannel, Set<String>> trackedTopics = new ConcurrentHashMap<>();

        void addTopic(GrpcChannel channel, String topic) {
            addTopic(channel, Collections.singleton(topic));
        }

        void addTopic(GrpcChannel channel, Collection<String> topics) {
            // Recording the topics here first lets close hand exactly this set back to the shared
            // registry.
            trackedTopics.computeIfAbsent(channel, thisChannel -> ConcurrentHashMap.newKeySet()).addAll(topics);
            addPushTopics(channel, topics);
        }

        void removeTopic(GrpcChannel channel, Collection<String> topics) {
            Set<String> existingTopics = trackedTopics.get(channel);
            if (existingTopics != null) existingTopics.removeAll(topics);
            PushQueueChannel.this.removeTopic(channel, topics);
        }

        void close() {
            // Removes from the shared registry the topics recorded for each channel; clearing
            // afterwards makes a second close do nothing.
            trackedTopics.forEach(PushQueueChannel.this::removeTopic);
            trackedTopics.clear();
        }
    }
}

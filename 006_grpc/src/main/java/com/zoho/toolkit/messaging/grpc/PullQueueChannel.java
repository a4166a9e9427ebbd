/*
 * Keeps, for each gRPC channel, the set of topics to pull and one blocking stub, and drains each
 * topic through the abstract single-pull method until that method reports nothing more. Draining
 * starts from a callback registered with the channel for the READY state and from pullAll, which
 * walks every tracked channel in parallel. Both paths meet in the channel-level drain, which locks
 * on the channel. The two maps move together: a channel enters both when it gets its first topics,
 * and leaves both when it closes or loses its last topic.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.grpc.commons.client.ChannelEventInterceptor;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;

import io.grpc.ConnectivityState;
import io.grpc.stub.AbstractBlockingStub;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.logging.Level;

import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

@RequiredArgsConstructor
@Log
abstract class PullQueueChannel<S extends AbstractBlockingStub<S>> {


    /**
     * Topic sets are concurrent key sets, so a drain can iterate a set while addPullTopics or
     * removeTopic changes it.
     */
    private final Map<GrpcChannel, Set<String>> channelVsTopics = new ConcurrentHashMap<>();

    private final Map<GrpcChannel, S> channelVsStub = new ConcurrentHashMap<>();

    /**
     * Builds the stub for a channel; it is applied each time a channel goes from having no topics
     * to having some.
     */
    private final Function<GrpcChannel, S> stubFunction;



    void addPullTopics(GrpcChannel channel, Collection<String> topics){

        // A one-element array because the compute lambda cannot assign a local variable; it
        // records whether the channel had no topics before this call.
        boolean[] needToAddListener = {false};

        // compute runs atomically per key, so when two first adds race, only one sees an empty set
        // and registers the stub and callbacks.
        channelVsTopics.compute(channel, (thisChannel, existingTopics) -> {
            Set<String> channelTopics = existingTopics != null ? existingTopics : ConcurrentHashMap.newKeySet();
            needToAddListener[0] = channelTopics.isEmpty();
            channelTopics.addAll(topics);
            return channelTopics;
        });

        // Example: adding [a] to a new channel registers once, and a later add of [b] finds {a}
        // and only extends the set. After removeTopic drops the entry, the next add creates a
        // fresh stub and registers both callbacks again.
        if(needToAddListener[0]){

            S stub = stubFunction.apply(channel);

            channelVsStub.put(channel, stub);

            channel.notifyWhenStateChanged(ConnectivityState.READY, () -> pullFromRemote(channel, stub));

            channel.addInterceptor(new ChannelEventInterceptor() {
                @Override
                public void onClose(String channelName) {

                    // Clearing both maps makes pullAll skip this channel and makes a later READY
                    // drain return early on the missing topic set.
                    channelVsTopics.remove(channel);

                    channelVsStub.remove(channel);

                }
            });

        }

    }


    private void pullFromRemote(GrpcChannel channel, S stub){

        Set<String> topics = channelVsTopics.get(channel);

        // Null when the channel closed or its last topic was removed; in that case there is
        // nothing to drain.
        if(topics == null || topics.isEmpty()) return;

        try{

            // Each topic's drain catches its own exceptions, so one failing topic does not stop
            // the remaining ones.
            // The READY callback and the scheduled pullAll may both get here: one thread at a time
            // drains a channel, so each topic keeps the remote's order.
            synchronized (channel) {
                topics.forEach(thisTopic -> pullFromRemote(thisTopic, channel, stub));
            }

        }catch (Exception e){

            log.log(Level.WARNING, e.getMessage(), e);

            throw e;

        }

    }

    void pullAll(){

        // Channels drain concurrently on the common fork-join pool, while the lock taken on each
        // channel still allows only one drain per channel at a time.
        channelVsTopics.keySet().parallelStream().forEach(channel -> pullFromRemote(channel, channelVsStub.get(channel)));
    }

    /**
     * Does one pull for the topic with the given stub and returns true while more messages remain,
     * which makes the caller pull again.
     */
    abstract boolean pullFromRemote(String topic, S stub);



    private void pullFromRemote(String topic, GrpcChannel grpcChannel, S stub){

        boolean hasMore = true;

        // An exception ends only this topic's drain, after it is logged; messages already pulled
        // stay pulled.
        try {

            // keep pulling until the remote reports no more messages
            while (hasMore){

                hasMore = pullFromRemote(topic, stub);

            }

        } catch (Exception e) {

            log.log(Level.WARNING, e.getMessage(), e);

        }

    }

    private void logMessage(String topic, GrpcChannel grpcChannel) {

        log.log(Level.INFO, "Pushing messages from topic [{0}] to [{1}]", new Object[]{topic, grpcChannel.channelName()});

    }

    void removeTopic(GrpcChannel grpcChannel, Collection<String> topics) {

        // Returning null from computeIfPresent deletes the entry. Example: {a,b} minus [a,b]
        // removes the channel and then its stub, while {a,b} minus [a] keeps {b}.
        Set<String> existingTopics = channelVsTopics.computeIfPresent(grpcChannel, (thisChannel, current) -> {
            current.removeAll(topics);
            return current.isEmpty() ? null : current;
        });

        // Also null when the channel was never tracked, in which case removing the stub changes
        // nothing.
        if(existingTopics == null) {
            channelVsStub.remove(grpcChannel);
        }

    }
}

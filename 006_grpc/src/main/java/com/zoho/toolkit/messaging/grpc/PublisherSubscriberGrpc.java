/*
 * Runs a gRPC publish/subscribe layer with two delivery modes on top of AbstractGrpcPubSub. In
 * pull mode, subscribers regularly call the publisher's pullService to fetch one message at a
 * time. In push mode, the publisher sends each message to the subscriber endpoint's pushService.
 * Publishers record their topics in the shared maps onlyPublisherTopics, publisherVsTopics and
 * subscriberVerifierMap, and in the local pull or push set. Subscribers register in
 * onlySubscriberTopics. Subscribe and unsubscribe requests go through the validate hooks, which
 * choose the mode from these sets, and the constructor starts the two background loops that drive
 * pulling and pushing.
 */
package com.zoho.toolkit.messaging.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnsafeByteOperations;
import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.BlockingQueue;
import com.zoho.toolkit.queue.Queue;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import io.grpc.BindableService;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class PublisherSubscriberGrpc extends AbstractGrpcPubSub {

    private static final Logger LOGGER = Logger.getLogger(PublisherSubscriberGrpc.class.getName());

    /**
     * Topics of publishers built by newPublisherWithoutPush. checkPullOnlyTopics checks requests
     * against this set, and the owning publisher's onClose clears its entries.
     */
    private final Set<String> onlyPullTopics = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Topics of publishers built by newPublisherWithPush. When a subscribe request names any topic
     * in this set, the request is handled as push.
     */
    private final Set<String> onlyPushTopics = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Subscriber-side pull loop. The lambda turns each GrpcChannel into a blocking pull stub, and
     * each pullFromRemote call makes one pullMessage round trip for one internal subscriber topic.
     */
    private final PullQueueChannel<PubSubPullServiceGrpc.PubSubPullServiceBlockingStub> pullQueueChannel = new PullQueueChannel<>(client -> (PubSubPullServiceGrpc.PubSubPullServiceBlockingStub) client.newStub(PubSubPullServiceGrpc::newBlockingStub)) {

        // returns whether the remote queue still has messages to pull
        @Override
        boolean pullFromRemote(String subscribeId, PubSubPullServiceGrpc.PubSubPullServiceBlockingStub client) {
            // subscribeId is the name newSubscriber built with topicStrategy.getTopic(topic,
            // uniqueSeed). Splitting it back into topic and seed gives the publisher what it needs
            // to find the matching queue in pullService.
            String actualTopic = topicStrategy.getActualTopic(subscribeId);
            String uniqueSeed = topicStrategy.getEndpointName(subscribeId);
            // The fetched message is stored in the local queue named by the plain topic, which is
            // the queue pushService fills in push mode.
            Queue<byte[]> queue = queueManager.getQueue(actualTopic);
            PubSubTopic request = PubSubTopic.newBuilder().setTopicName(actualTopic).setUniqueId(uniqueSeed).build();
            PubSubPullResp pullResponse = client.pullMessage(request);
            ByteString message = pullResponse.getMessage();
            // The server answers with the default instance, whose message is empty, when its queue
            // has nothing, so an empty reply adds nothing here.
            if (!message.isEmpty()) {
                queue.add(message.toByteArray());
            }
            return pullResponse.getHasNext();
        }
    };

    /**
     * Publisher-side push loop. The lambda makes blocking push stubs, shouldPush filters
     * subscriber topics, and pushToRemote sends one queued message.
     */
    private final PushQueueChannel<PubSubPushServiceGrpc.PubSubPushServiceBlockingStub> pushQueueChannel = new PushQueueChannel<>(client -> (PubSubPushServiceGrpc.PubSubPushServiceBlockingStub) client.newStub(PubSubPushServiceGrpc::newBlockingStub)) {

        @Override
        boolean shouldPush(String topicName) {
            // A subscriber topic is pushed only while its publisher still lists it in
            // publisherVsTopics. After the publisher's onClose removes the entry, the lookup gives
            // null and this returns false.
            String actualTopic = topicStrategy.getActualTopic(topicName);
            Set<String> subscribers = publisherVsTopics.get(actualTopic);
            return subscribers != null && subscribers.contains(topicName);
        }

        @Override
        void pushToRemote(String subscriberTopic, PubSubPushServiceGrpc.PubSubPushServiceBlockingStub client) {
            // Reads from the per-subscriber queue, but sends the plain topic name, because
            // pushService on the receiving side looks subscribers up by plain topic.
            Queue<byte[]> queue = queueManager.getQueue(subscriberTopic);
            String actualTopic = topicStrategy.getActualTopic(subscriberTopic);
            queue.poll(msg -> {
                // A null message means the queue was empty, so no RPC is made.
                if (msg == null) {
                    return;
                }
                PubSubPushReq pubSubPushReq = PubSubPushReq.newBuilder()
                        .setTopicName(actualTopic)
                        .setMessage(UnsafeByteOperations.unsafeWrap(msg))
                        .build();
                client.pushMessage(pubSubPushReq);
            });
        }
    };

    /**
     * The field initialisers run before this body, so both channels exist before their loops are
     * handed to scheduleFuture.
     */
    public PublisherSubscriberGrpc(RocksStorePool rocksStorePool,
                                   Function<Runnable, ScheduledFuture<?>> scheduler,
                                   PublisherSubscriberOptions publisherSubscriberOptions) {
        super(rocksStorePool, publisherSubscriberOptions, scheduler);
        // Starts the loop that pulls for every topic registered through addPullTopics.
        scheduleFuture(pullQueueChannel::pullAll);
        // Starts the loop that pushes for the topics the publishers' trackers hold.
        scheduleFuture(pushQueueChannel::pushAll);
    }

    public <M> Publisher<M> newPublisherWithoutPush(String topic, BinaryMarshaller<M> marshaller) {
        return newPublisherWithoutPush(Collections.singleton(topic), marshaller);
    }

    public <M> Publisher<M> newPublisherWithoutPush(Collection<String> topics, BinaryMarshaller<M> marshaller) {
        // The default verifier accepts every subscriber for every topic.
        return newPublisherWithoutPush(topics, marshaller, (s, collection) -> true);
    }

    public <M> Publisher<M> newPublisherWithoutPush(String topic, BinaryMarshaller<M> marshaller, BiPredicate<String, Collection<String>> subscriberVerifier) {
        return newPublisherWithoutPush(Collections.singleton(topic), marshaller, subscriberVerifier);
    }

    /**
     * Because subscribers fetch messages themselves, the add, remove and send hooks are left
     * empty. Messages simply wait in per-subscriber queues until pullService reads them.
     */
    protected <M> Publisher<M> newPublisherWithoutPush(Collection<String> topics, BinaryMarshaller<M> marshaller, BiPredicate<String, Collection<String>> subscriberVerifier) {
        // Both checks run before anything is registered, so a rejected call leaves no state
        // behind.
        checkConfiguredTopics(topics);
        checkConfiguredPublishers(topics);
        Publisher<M> publisher = new MQPublisher<>(topics, marshaller, queueManager) {
            @Override
            void onAddSubscriber(GrpcChannel client, String topic) {}

            @Override
            void onRemoveSubscriber(GrpcChannel client, String topic) {}

            @Override
            void sendToRemote(String topic) {}

            @Override
            Set<String> getSubscriberTopics(String topic) {
                return publisherVsTopics.get(topic);
            }

            // Removing the topic from onlyPublisherTopics makes pullService reject later pulls.
            // Removing it from onlyPullTopics makes new subscribe requests for it fail validation.
            @Override
            void onClose() {
                topics.forEach(topic -> {
                    onlyPublisherTopics.remove(topic);
                    publisherVsTopics.remove(topic);
                    onlyPullTopics.remove(topic);
                });
            }

            @Override
            public void destroy() {
                // Unlike close, destroy also drops the cached subscriber list for these topics
                // before the base destroy runs.
                pubsubManager.deletePublisherFromCache(new HashSet<>(topics));
                super.destroy();
            }
        };
        for (String topic : topics) {
            Set<String> subscribers = pubsubManager.getSubscribersForTopic(topic);
            for (String subscriberTopic : subscribers) {
                // Creates a queue for each subscriber already known to the cache. pullService
                // fails with "does not exist" for any subscriber topic that has no queue.
                queueManager.getOrCreateQueue(subscriberTopic,(t) -> queueOptions);
            }
            publisherVsTopics.put(topic, subscribers);
            onlyPublisherTopics.put(topic, publisher);
            subscriberVerifierMap.put(topic, subscriberVerifier);
            if (!subscribers.isEmpty()) {
                LOGGER.log(Level.INFO, "Added subscribers: [{0}] for topic: [{1}] from cache", new Object[]{subscribers, topic});
            }
        }
        // The topics are marked pull-only after every per-topic map entry is in place.
        onlyPullTopics.addAll(topics);
        return publisher;
    }

    public <M> Subscriber<M> newSubscriberWithPull(Collection<String> topics, BinaryMarshaller<M> marshaller,
                                                   String currentEndpointName, String publisherChannelName) {
        // Resolves the publisher's channel by name and then subscribes with pulling turned on.
        GrpcChannel grpcChannel = getChannelWithEndpointResolution(publisherChannelName);
        return newSubscriber(topics, marshaller, currentEndpointName, grpcChannel, true);
    }

    public <M> Subscriber<M> newSubscriberWithPull(String topic, BinaryMarshaller<M> marshaller,
                                                   String currentEndpointName, String publisherChannelName) {
        return newSubscriberWithPull(Collections.singleton(topic), marshaller, currentEndpointName, publisherChannelName);
    }

    public <M> Subscriber<M> newSubscriberWithPull(String topic, BinaryMarshaller<M> marshaller,
                                                   String currentEndpointName, GrpcChannel publisherChannel) {
        return newSubscriberWithPull(Collections.singleton(topic), marshaller, currentEndpointName, publisherChannel);
    }

    public <M> Subscriber<M> newSubscriberWithPull(Collection<String> topics, BinaryMarshaller<M> marshaller,
                                                   String currentEndpointName, GrpcChannel publisherChannel) {
        return newSubscriber(topics, marshaller, currentEndpointName, publisherChannel, true);
    }

    /**
     * Serves pullMessage on the publisher. It rejects topics with no local publisher and
     * subscriber queues that were never created, then returns at most one message per call.
     */
    public BindableService pullService() {
        return new PubSubPullServiceGrpc.PubSubPullServiceImplBase() {
            @Override
            public void pullMessage(PubSubTopic request, StreamObserver<PubSubPullResp> responseObserver) {
                String topicName = request.getTopicName();
                String uniqueId = request.getUniqueId();
                if (!onlyPublisherTopics.containsKey(topicName)) {
                    responseObserver.onError(new IllegalArgumentException("Topic " + topicName + " is not configured in this publisher"));
                    return;
                }
                // The queue name is rebuilt from the topic and the caller's uniqueId, matching the
                // name the subscriber's pull loop split apart.
                String queueName = topicStrategy.getTopic(topicName, uniqueId);
                if (!queueManager.contains(queueName)) {
                    responseObserver.onError(new IllegalStateException("Subscription Id: " + queueName + " does not exist"));
                    return;
                }
                BlockingQueue<byte[]> queue = queueManager.getQueue(queueName);
                // An empty queue yields the default instance, with an empty message and hasNext
                // false.
                PubSubPullResp response = queue.poll(msg -> {
                    if (msg == null) {
                        return PubSubPullResp.getDefaultInstance();
                    }
                    return PubSubPullResp.newBuilder()
                            .setMessage(UnsafeByteOperations.unsafeWrap(msg))
                            .setHasNext(queue.size() > 1).build();
                });
                responseObserver.onNext(response);
                responseObserver.onCompleted();
            }
        };
    }

    /**
     * Rejects a pull subscribe with INVALID_ARGUMENT, listing the requested topics that
     * CollectionUtils.subtract finds outside onlyPullTopics.
     */
    private void checkPullOnlyTopics(List<String> topics) {
        Collection<String> nonPullTopics = CollectionUtils.subtract(topics, onlyPullTopics);
        if (!nonPullTopics.isEmpty()) {
            throw Status.INVALID_ARGUMENT.withDescription("Topics: " + nonPullTopics + " are not configured for pull").asRuntimeException();
        }
    }

    public <M> Publisher<M> newPublisherWithPush(String topic, BinaryMarshaller<M> marshaller) {
        return newPublisherWithPush(Collections.singletonList(topic), marshaller);
    }

    public <M> Publisher<M> newPublisherWithPush(String topic, BinaryMarshaller<M> marshaller, BiPredicate<String, Collection<String>> subscriberVerifier) {
        return newPublisherWithPush(Collections.singletonList(topic), marshaller, subscriberVerifier);
    }

    public <M> Publisher<M> newPublisherWithPush(Collection<String> topics, BinaryMarshaller<M> marshaller) {
        // The default verifier accepts every endpoint and topic list.
        return newPublisherWithPush(topics, marshaller, (endpointName, topicList) -> true);
    }

    public <M> Publisher<M> newPublisherWithPush(Collection<String> topics, BinaryMarshaller<M> marshaller, BiPredicate<String, Collection<String>> subscriberVerifier) {
        checkConfiguredTopics(topics);
        checkConfiguredPublishers(topics);
        // The tracker holds this publisher's (channel, subscriber topic) pairs for the push loop,
        // and it is closed in onClose.
        PushQueueChannel.Tracker tracker = pushQueueChannel.newTracker();
        Publisher<M> publisher = new MQPublisher<>(topics, marshaller, queueManager) {

            @Override
            void onAddSubscriber(GrpcChannel client, String topic) {
                // New subscribers are registered with the tracker so the scheduled push loop
                // starts delivering to them.
                tracker.addTopic(client, topic);
            }

            @Override
            void onRemoveSubscriber(GrpcChannel client, String topic) {
                tracker.removeTopic(client, Collections.singleton(topic));
            }

            // Pushes at once, without waiting for the scheduled loop. It resolves each
            // subscriber's endpoint from the subscriber topic name and sends through that channel.
            @Override
            void sendToRemote(String topic) {
                Set<String> subscribers = publisherVsTopics.get(topic);
                // The entry is null after onClose has removed the topic, and then nothing is sent.
                if (subscribers == null) {
                    return;
                }
                subscribers.forEach(subscriberTopic -> {
                    String endpointName = topicStrategy.getEndpointName(subscriberTopic);
                    GrpcChannel client = getChannelWithEndpointResolution(endpointName);
                    pushQueueChannel.pushToRemote(subscriberTopic, client);
                });
            }

            @Override
            Set<String> getSubscriberTopics(String topic) {
                return publisherVsTopics.get(topic);
            }

            @Override
            void onClose() {
                topics.forEach(topic -> {
                    onlyPushTopics.remove(topic);
                    onlyPublisherTopics.remove(topic);
                    publisherVsTopics.remove(topic);
                });
                // The tracker is closed only after the maps are cleared, so shouldPush already
                // returns false for these topics.
                tracker.close();
            }

            @Override
            public void destroy() {
                pubsubManager.deletePublisherFromCache(new HashSet<>(topics));
                super.destroy();
            }
        };
        for (String topic : topics) {
            Set<String> existingSubscribersFromCache = pubsubManager.getSubscribersForTopic(topic);

            // Cached subscribers need their topic to exist in admin and an entry in the tracker.
            // Otherwise the push loop has nothing to send to them until they subscribe again.
            if (!existingSubscribersFromCache.isEmpty()) {
                existingSubscribersFromCache.stream()
                        .filter(t -> !admin.containsTopic(t))
                        .forEach(admin::createTopic);
                existingSubscribersFromCache.forEach(subscriberTopic ->
                        tracker.addTopic(getChannelWithEndpointResolution(topicStrategy.getEndpointName(subscriberTopic)), subscriberTopic));
            }
            // The cached set is stored even when it is empty, so sendToRemote finds an entry for
            // every topic of a live publisher.
            publisherVsTopics.put(topic, existingSubscribersFromCache);
            onlyPublisherTopics.put(topic, publisher);
            subscriberVerifierMap.put(topic, subscriberVerifier);
        }
        // Marking the topics as push last means validateSubscribe treats them as push only once
        // registration is complete.
        onlyPushTopics.addAll(topics);
        return publisher;
    }

    public <M> Subscriber<M> newSubscriberWithoutPull(String topic, BinaryMarshaller<M> marshaller, String currentEndpointName, String publisherChannelName) {
        // Resolves the named channel and then subscribes without pulling, so messages must come in
        // through pushService.
        GrpcChannel grpcChannel = getChannelWithEndpointResolution(publisherChannelName);
        return newSubscriberWithoutPull(topic, marshaller, currentEndpointName, grpcChannel);
    }

    public <M> Subscriber<M> newSubscriberWithoutPull(String topic, BinaryMarshaller<M> marshaller, String currentEndpointName, GrpcChannel publisherChannel) {
        return newSubscriber(Collections.singletonList(topic), marshaller, currentEndpointName, publisherChannel, false);
    }

    public <M> Subscriber<M> newSubscriberWithoutPull(Collection<String> topics, BinaryMarshaller<M> marshaller, String currentEndpointName,
                                                      String publisherChannelName) {
        GrpcChannel publisherChannel = getChannelWithEndpointResolution(publisherChannelName);
        return newSubscriberWithoutPull(topics, marshaller, currentEndpointName, publisherChannel);
    }

    public <M> Subscriber<M> newSubscriberWithoutPull(Collection<String> topics, BinaryMarshaller<M> marshaller, String currentEndpointName,
                                                      GrpcChannel publisherChannel) {
        return newSubscriber(topics, marshaller, currentEndpointName, publisherChannel, false);
    }

    /**
     * Shared by all subscriber factories. shouldPull decides whether the internal topic names join
     * the pull loop. Push subscribers depend entirely on pushService filling their queues.
     */
    private <M> Subscriber<M> newSubscriber(Collection<String> topics, BinaryMarshaller<M> marshaller, String currentEndpointName,
                                            GrpcChannel publisherChannel, boolean shouldPull) {
        checkConfiguredTopics(topics);
        checkConfiguredSubscribers(topics);
        MQSubscriber<M> subscriber = new MQSubscriber<>(publisherChannel, currentEndpointName, topics, marshaller, queueManager) {

            @Override
            String subscribe(GrpcChannel grpcChannel, String endpointName, Collection<String> topics) {
                return pubsubManager.subscribe(grpcChannel, endpointName, topics);
            }

            // The internal names are rebuilt with the same uniqueSeed used at registration, so
            // removeTopic receives exactly the names that addPullTopics was given.
            @Override
            void onClose() {
                topics.forEach(topic -> {
                    onlySubscriberTopics.remove(topic);
                    subscriberVerifierMap.remove(topic);
                });
                pullQueueChannel.removeTopic(publisherChannel, topics.stream().map(t -> topicStrategy.getTopic(t, uniqueSeed())).collect(Collectors.toList()));
            }

            @Override
            void unsubscribe(GrpcChannel grpcChannel, String endpointName, String uniqueSeed, Collection<String> topics) {
                pubsubManager.unSubscribe(grpcChannel, endpointName, topics);
            }
        };
        // The seed comes from the subscriber itself, which ties the internal topic names to this
        // subscriber instance.
        String uniqueSeed = subscriber.uniqueSeed();
        List<String> internalTopics = topics.stream().map(topic -> topicStrategy.getTopic(topic, uniqueSeed)).collect(Collectors.toList());
        if (shouldPull) {
            pullQueueChannel.addPullTopics(publisherChannel, internalTopics);
        }
        // Registration here lets pushService accept messages for these topics.
        topics.forEach(topic -> onlySubscriberTopics.put(topic, subscriber));
        return subscriber;
    }

    /**
     * One push topic turns the whole request into push. Every topic must then be push-configured
     * and the resolved endpoint must be a known channel. For example, [pushTopic, pullTopic] fails
     * in checkPushOnlyTopics because pullTopic is not in the push set.
     */
    @Override
    void validateSubscribe(SubscribeRequest subscribeRequest) {
        List<String> topics = subscribeRequest.getTopicsList();
        String endpointName = endpointResolutionStrategy.getEndpointName(subscribeRequest.getEndpointName());
        boolean isPushOnly = topics.stream().anyMatch(onlyPushTopics::contains);
        if (isPushOnly) {
            checkPushOnlyTopics(topics);
            checkEndpoint(endpointName);
        } else {
            checkPullOnlyTopics(topics);
        }
    }

    @Override
    void onSubscribeSuccess(SubscribeRequest subscribeRequest) {
        List<String> topics = subscribeRequest.getTopicsList();
        String endpointName = subscribeRequest.getEndpointName();
        if (topics.stream().anyMatch(onlyPushTopics::contains)) {
            // The raw endpoint name is passed on, and addToPushQueue resolves it itself.
            addToPushQueue(topics, endpointName);
        }
        String resolvedEndpointName = endpointResolutionStrategy.getEndpointName(endpointName);
        LOGGER.log(Level.INFO, "Subscriber added for topics: [{0}] for endpoint: [{1}]", new Object[]{topics, resolvedEndpointName});

    }

    @Override
    void validateUnsubscribe(UnSubscribeRequest unSubscribeRequest) {
        List<String> topics = unSubscribeRequest.getTopicsList();
        String endpointName = endpointResolutionStrategy.getEndpointName(unSubscribeRequest.getEndpointName());
        Collection<String> pushTopics = CollectionUtils.intersection(topics, onlyPushTopics);
        if (pushTopics.isEmpty()) {
            return;
        }
        checkEndpoint(endpointName);
    }

    /**
     * Removes the push registration in two places: the push channel's topic list for the endpoint,
     * and each publisher's tracker through removeFromPushQueue. Both use topic names built from
     * the request's uniqueId.
     */
    @Override
    void onUnsubscribeSuccess(UnSubscribeRequest unSubscribeRequest) {
        List<String> topics = unSubscribeRequest.getTopicsList();
        Collection<String> pushTopics = CollectionUtils.intersection(topics, onlyPushTopics);
        String endpointName = endpointResolutionStrategy.getEndpointName(unSubscribeRequest.getEndpointName());
        if (!pushTopics.isEmpty()) {
            String uniqueId = unSubscribeRequest.getUniqueId();
            // endpointName has already been resolved, so the channel is looked up without
            // resolving it again.
            GrpcChannel client = getChannelWithoutEndpointResolution(endpointName);
            pushQueueChannel.removeTopic(client, pushTopics.stream()
                    .map(t -> topicStrategy.getTopic(t, uniqueId))
                    .collect(Collectors.toList())
            );
        }
        // Called even when pushTopics is empty. The loop then does nothing and only the log line
        // runs.
        removeFromPushQueue(pushTopics, unSubscribeRequest.getUniqueId(), unSubscribeRequest.getEndpointName());
        LOGGER.log(Level.INFO, "Removed subscriber for topics: [{0}] for endpoint: [{1}]", new Object[]{topics, endpointName});
    }

    /**
     * For each topic, finds the owning publisher, checks it with validatePublisher and then casts
     * it, and removes the subscriber topic built from topic and uniqueId from that publisher's
     * tracker.
     */
    private void removeFromPushQueue(Collection<String> topics, String uniqueId, String endpointName) {
        for (String topic : topics) {
            Publisher<?> publisher = onlyPublisherTopics.get(topic);
            validatePublisher(publisher);
            MQPublisher<?> mqPublisher = (MQPublisher<?>) publisher;
            GrpcChannel channel = getChannelWithEndpointResolution(endpointName);
            String subscriberTopic = topicStrategy.getTopic(topic, uniqueId);
            mqPublisher.onRemoveSubscriber(channel, subscriberTopic);
        }
        LOGGER.log(Level.INFO, "Removed topics: [{0}] from push queue for endpoint: [{1}]", new Object[]{topics, endpointName});
    }

    /**
     * Mirror of removeFromPushQueue for new subscriptions. Here the subscriber topic is built from
     * the topic and the endpoint name, not from a unique id.
     */
    private void addToPushQueue(Collection<String> topics, String endpointName) {
        for (String topic : topics) {
            Publisher<?> publisher = onlyPublisherTopics.get(topic);
            validatePublisher(publisher);
            MQPublisher<?> mqPublisher = (MQPublisher<?>) publisher;
            GrpcChannel channel = getChannelWithEndpointResolution(endpointName);
            String subscriberTopic = topicStrategy.getTopic(topic, endpointName);
            mqPublisher.onAddSubscriber(channel, subscriberTopic);
        }
        LOGGER.log(Level.INFO, "Added topics: [{0}] to push queue for endpoint: [{1}]", new Object[]{topics, endpointName});
    }

    /**
     * Serves pushMessage on the subscriber side. It accepts messages only for topics that a local
     * subscriber registered, and appends each one to that topic's queue.
     */
    public BindableService pushService() {
        return new PubSubPushServiceGrpc.PubSubPushServiceImplBase() {
            @Override
            public void pushMessage(PubSubPushReq request, StreamObserver<PubSubPushResp> responseObserver) {
                String topicName = request.getTopicName();
                try {
                    if (!onlySubscriberTopics.containsKey(topicName)) {
                        throw Status.NOT_FOUND
                                .withDescription("Subscriber topic : " + topicName + " does not exist")
                                .asRuntimeException();
                    }
                    BlockingQueue<byte[]> queue = queueManager.getQueue(topicName);
                    queue.add(request.getMessage().toByteArray());
                    PubSubPushResp response = PubSubPushResp.getDefaultInstance();
                    responseObserver.onNext(response);
                    responseObserver.onCompleted();
                    LOGGER.log(Level.INFO, "Received message for topic: [{0}] and pushed to queue", topicName);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Failed to push to remote for topic: [{0}] due to [{1}]", new Object[]{topicName, e.getMessage()});
                    responseObserver.onError(e);
                }
            }
        };
    }

    /**
     * Push needs a reachable subscriber. A null or empty name fails first, then a name with no
     * known channel.
     */
    private void checkEndpoint(String endpointName) {
        if (endpointName == null || endpointName.isEmpty()) {
            throw Status.INVALID_ARGUMENT.withDescription("Endpoint: " + endpointName + " does need to be present, as the topic is push only topic").asRuntimeException();
        } else if (!containsChannel(endpointName)) {
            throw Status.INVALID_ARGUMENT.withDescription("Endpoint: " + endpointName + " does not exist").asRuntimeException();
        }
    }

    /**
     * Rejects a push subscribe with INVALID_ARGUMENT, listing the requested topics that
     * CollectionUtils.subtract finds outside onlyPushTopics.
     */
    private void checkPushOnlyTopics(List<String> topics) {
        Collection<String> unConfiguredTopics = CollectionUtils.subtract(topics, onlyPushTopics);
        if (!unConfiguredTopics.isEmpty()) {
            throw Status.INVALID_ARGUMENT.withDescription("Topic(s) " + unConfiguredTopics + " is not configured for push by publisher").asRuntimeException();
        }
    }

}

/*
 * Keeps the subscription state of a pub/sub client and retries unsubscriptions that failed. Three
 * string caches, backed by a RocksDB store pool, each hold comma-joined lists. subscriberCache
 * maps a topic to unique ids; subscriptionCache maps an endpoint name to the topics it is
 * subscribed to; unSubscribeCache maps a topic to "channel<->endpoint" records of failed
 * unsubscriptions. subscribe and unSubscribe call PublisherSubscriberService through a blocking
 * stub and then update the caches; a failed unsubscribe is also queued in the in-memory
 * unSubscribeMap, keyed by channel. A task handed to the scheduler function drains that map for
 * channels that are READY, and populateUnSubscriberMap refills the map from unSubscribeCache.
 */
package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.rocks.RocksPoolCacheBridge;
import com.zoho.toolkit.cache.rocks.RocksPooledCacheOptions;
import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import io.grpc.ConnectivityState;
import io.grpc.StatusRuntimeException;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * close releases only the three caches. unSubscribeMap lives only in memory and can be refilled
 * from unSubscribeCache by populateUnSubscriberMap.
 */
class PubSubManager implements Closeable {

    private static final Logger LOGGER = Logger.getLogger(PubSubManager.class.getName());
    private final CacheManager cacheManager = CacheManager.newInstance();
    private final Cache<String, String> subscriberCache;
    private final Cache<String, String> subscriptionCache;
    private final Cache<String, String> unSubscribeCache;
    /**
     * Pending unsubscriptions, as channel to endpoint name to topics. The inner HashMap and
     * HashSet are not concurrent; every mutation of them in this class happens inside compute or
     * computeIfPresent on the outer map for that channel.
     */
    private final Map<GrpcChannel, Map<String, Set<String>>> unSubscribeMap = new ConcurrentHashMap<>();
    private final TopicStrategy topicStrategy;
    /**
     * Separates the channel name and the endpoint name in unSubscribeCache records. Names must
     * contain neither this sequence nor a comma, because records are joined with commas and
     * populateUnSubscriberMap splits on both and reads only the first two parts.
     */
    private static final String UNSUBSCRIBE_CACHE_DELIMITER = "<->";

    /**
     * All three caches share one options object, so they use the same store pool and UTF-8 string
     * marshalling for keys and values. The retry task is handed to the scheduler only after the
     * caches are assigned, because the task reads them.
     */
    PubSubManager(RocksStorePool rocksStorePool, Function<Runnable, ScheduledFuture<?>> schedulerFunction, TopicStrategy topicStrategy) {
        this.topicStrategy = topicStrategy;
        RocksPoolCacheBridge rocksPoolCacheBridge = new RocksPoolCacheBridge(rocksStorePool);
        final RocksPooledCacheOptions<String, String> cacheOptions = RocksPooledCacheOptions.<String, String>builder()
                .rocksPoolCacheBridge(rocksPoolCacheBridge)
                .keyMarshaller(BinaryMarshaller.stringUTF8Marshaller())
                .valueMarshaller(BinaryMarshaller.stringUTF8Marshaller())
                .build();
        this.subscriberCache = createCache("subscriberCache", cacheOptions);
        this.subscriptionCache = createCache("subscriptionCache", cacheOptions);
        this.unSubscribeCache = createCache("unSubscribeCache", cacheOptions);
        // The returned future is not kept, so when and how often the task runs is decided entirely
        // by the supplied scheduler function.
        schedulerFunction.apply(this::unSubscriberAll);
    }

    private Cache<String, String> createCache(String cacheName, RocksPooledCacheOptions<String, String> cacheOptions) {
        // The options function ignores the name it is given, so the three caches differ only by
        // name.
        return cacheManager.getOrCreateCache(cacheName, (x) -> cacheOptions);
    }

    /**
     * Retry pass for queued unsubscriptions. Channels are handled in parallel. For each READY
     * channel it takes a snapshot of the pending endpoint-to-topics pairs and sends one request
     * per pair. On success, those topics are removed from unSubscribeMap and from the matching
     * unSubscribeCache records. Pairs that fail stay queued for the next run.
     */
    private void unSubscriberAll() {
        // Concurrent map with copy-on-write sets, because threads of the parallel stream for
        // different channels can record successes for the same endpoint at the same time.
        Map<String, Set<String>> successMap = new ConcurrentHashMap<>();
        if (unSubscribeMap.isEmpty()) {
            return;
        }
        this.unSubscribeMap.entrySet().parallelStream().forEach(channelEntry -> {
            GrpcChannel grpcChannel = channelEntry.getKey();
            // getState(true) asks an idle channel to start connecting, so a channel skipped now
            // may be READY on a later run. A skipped channel keeps all its pending entries.
            if (grpcChannel.channel().getState(true) == ConnectivityState.READY) {
                Map<String, Set<String>> pending = new HashMap<>();
                // Copies each topic set while computeIfPresent holds the entry. The loop then
                // works on this snapshot, while unSubscribe or populateUnSubscriberMap can still
                // add topics to the live sets.
                this.unSubscribeMap.computeIfPresent(grpcChannel, (k, v) -> {
                    v.forEach((name, pendingTopics) -> pending.put(name, new HashSet<>(pendingTopics)));
                    return v;
                });
                for (Map.Entry<String, Set<String>> topicEntry : pending.entrySet()) {
                    String endpointName = topicEntry.getKey();
                    Set<String> topics = topicEntry.getValue();
                    boolean isUnsubscribed = this.unSubscribeInner(endpointName, topics, grpcChannel);
                    if (isUnsubscribed) {
                        successMap.compute(endpointName, (k, v) -> {
                            if (v == null) {
                                v = new CopyOnWriteArraySet<>();
                            }
                            v.addAll(topics);
                            return v;
                        });
                        // Removes only the topics that were sent. Topics added afterwards stay
                        // queued: if the snapshot held {a,b} and c arrived meanwhile, the set
                        // becomes {c}.
                        this.unSubscribeMap.computeIfPresent(grpcChannel, (k, v) -> {
                            Set<String> remaining = v.get(endpointName);
                            if (remaining != null) {
                                remaining.removeAll(topics);
                                if (remaining.isEmpty()) {
                                    v.remove(endpointName);
                                }
                            }
                            return v;
                        });
                        // For each topic, removes only this channel's "channel<->endpoint" record,
                        // leaving other channels' records in place. If it was the last record, the
                        // key stays with an empty string value.
                        topics.forEach(topic -> removeFromCache(unSubscribeCache, topic, Collections.singletonList(grpcChannel.channelName() + UNSUBSCRIBE_CACHE_DELIMITER + endpointName)));
                        LOGGER.log(Level.INFO, "Unsubscribed topics: [{0}] for endpoint: [{1}]", new Object[] {topics, endpointName});
                    } else {
                        LOGGER.log(Level.SEVERE, "Cannot unsubscribe topics: [{0}] for endpoint: [{1}] added to unsubscribe cache", new Object[] {topics, endpointName});
                    }
                    // Returning null drops the channel key once no endpoints remain, so the
                    // isEmpty check at the top of the next run reflects real pending work.
                    this.unSubscribeMap.computeIfPresent(grpcChannel, (k, v) -> v.isEmpty() ? null : v);
                }
            } else {
                LOGGER.log(Level.INFO, "Endpoint: [{0}] not ready for Un subscription", grpcChannel.channelName());
            }
        });

        // subscriptionCache is updated once per endpoint, after the parallel phase has finished.
        for (Map.Entry<String, Set<String>> entry : successMap.entrySet()) {
            removeFromCache(subscriptionCache, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Each stored unique id is mapped through topicStrategy together with the topic before being
     * returned.
     */
    public Set<String> getSubscribersForTopic(String topic) {
        return getSubscriberTopicsFromCache(subscriberCache, topic);
    }

    /**
     * Returns the unique id from the service when something new is subscribed. When every
     * requested topic is already cached, or the list is empty, it returns the endpoint name with
     * no remote call. For example, with "a,b" cached and [b,c] requested, only [c] is sent and the
     * cache becomes "a,b,c".
     */
    public String subscribe(GrpcChannel grpcChannel, String endpointName, Collection<String> topics) {
        String topicStringList = subscriptionCache.get(endpointName);
        Collection<String> subscribeTopics = topics;
        if (topicStringList != null) {
            // Drops empty pieces, which appear when removeFromCache has emptied the list:
            // splitting an empty string yields one empty piece.
            Collection<String> alreadySubscribed = Arrays.stream(topicStringList.split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
            subscribeTopics = CollectionUtils.subtract(topics, alreadySubscribed);
            if (!alreadySubscribed.isEmpty()) {
                LOGGER.log(Level.INFO, "Fetched subscription details for topics: [{0}] for endpoint: [{1}] from cache", new Object[] {alreadySubscribed, endpointName});
            }
        }
        if (subscribeTopics.isEmpty()) {
            LOGGER.log(Level.INFO, "No new topics to subscribe from endpoint: [{0}]", endpointName);
            return endpointName;
        }
        // Passes the full request, used only in log and error messages, and the filtered list,
        // which is what is sent and cached.
        return subscribeInner(grpcChannel, endpointName, topics, subscribeTopics);
    }

    public void deletePublisherFromCache(Set<String> topics) {
        // Removes whole keys, which drops every unique id listed for those topics.
        this.subscriberCache.removeAll(topics);
    }

    /**
     * Matches whole topics in the comma-joined value and removes the topic only from the first
     * endpoint found.
     */
    public void deleteSubscriberFromCache(String topic) {
        // Scans all of subscriptionCache; which endpoint counts as first depends on the cache's
        // stream order.
        subscriptionCache.stream()
                .filter(entry -> Arrays.asList(entry.value().split(",")).contains(topic))
                .findFirst()
                .map(Entry::key)
                .ifPresent(endpointName -> removeFromCache(this.subscriptionCache, endpointName, Collections.singletonList(topic)));
    }

    public void addToSubscriberCache(String topic, String uniqueId) {
        // Appends without checking for duplicates, so adding the same id twice lists it twice.
        addToCacheList(this.subscriberCache, topic, uniqueId);
    }

    public void removeFromSubscriberCache(String topic, String uniqueId) {
        removeFromCache(this.subscriberCache, topic, Collections.singletonList(uniqueId));
    }

    /**
     * The topics are removed from subscriptionCache whether or not the remote call succeeded. On
     * failure the request is queued for the retry task, both in unSubscribeCache and in
     * unSubscribeMap.
     */
    public void unSubscribe(GrpcChannel grpcChannel, String endpointName, Collection<String> topics) {
        boolean isUnsubscribed = unSubscribeInner(endpointName, topics, grpcChannel);
        if (!isUnsubscribed) {
            // Each topic in unSubscribeCache gets a "channelName<->endpointName" record appended.
            addToUnSubscribeCacheList(this.unSubscribeCache, grpcChannel.channelName() + UNSUBSCRIBE_CACHE_DELIMITER + endpointName, topics);
            this.unSubscribeMap.compute(grpcChannel, (k, v) -> {
                if (v == null) {
                    v = new HashMap<>();
                }
                v.computeIfAbsent(endpointName, key -> new HashSet<>());
                v.get(endpointName).addAll(topics);
                return v;
            });
            LOGGER.log(Level.SEVERE, "Cannot unsubscribe topics: [{0}] for endpoint: [{1}] added to unsubscribe cache", new Object[] {topics, endpointName});
        }
        removeFromCache(this.subscriptionCache, endpointName, topics);
        LOGGER.log(Level.INFO, "Unsubscribed topics: [{0}] for endpoint: [{1}]", new Object[] {topics, endpointName});
    }

    public boolean isPublishingTopic(String topicName) {
        // Returns true even when the list has been emptied to "", because removeFromCache keeps
        // the key.
        return this.subscriberCache.containsKey(topicName);
    }

    public boolean isSubscribedTopic(String topicName) {
        // Linear scan over every endpoint, with an exact match against each topic in the
        // comma-joined list, so "a" does not match "ab".
        return this.subscriptionCache.stream().anyMatch(e -> Arrays.asList(e.value().split(",")).contains(topicName));
    }

    /**
     * Loads only the "channel<->endpoint" records of this channel, merging them into any
     * pending entries already in the map.
     */
    public void populateUnSubscriberMap(GrpcChannel grpcChannel) {
        String channelName = grpcChannel.channelName();
        unSubscribeCache.stream().forEach(entry -> {
            String topic = entry.key();
            for (String record : entry.value().split(",")) {
            // split[0] is the channel name and split[1] the endpoint name. Records for other
            // channels are skipped and left for a call with their own channel.
            String[] split = record.split(UNSUBSCRIBE_CACHE_DELIMITER);
            String publisherEndpointName = split[0];
            if (publisherEndpointName.equals(channelName)) {
                String endpointName = split[1];
                this.unSubscribeMap.compute(grpcChannel, (key, value) -> {
                    if (value == null) {
                        value = new HashMap<>();
                    }
                    value.computeIfAbsent(endpointName, k -> new HashSet<>());
                    value.get(endpointName).add(topic);
                    return value;
                });
            }
            }
        });
    }

    /**
     * Makes a blocking call. On success, only the newly sent topics are appended to the endpoint's
     * subscriptionCache entry. On a gRPC status failure the cache is left unchanged, and an
     * unchecked RuntimeException carrying the status message is thrown.
     */
    private String subscribeInner(GrpcChannel grpcChannel, String endpointName, Collection<String> topics, Collection<String> subscribeTopics) {
        PublisherSubscriberServiceGrpc.PublisherSubscriberServiceBlockingStub stub =
                grpcChannel.newStub(PublisherSubscriberServiceGrpc::newBlockingStub);
        SubscribeRequest request = SubscribeRequest.newBuilder()
                .setEndpointName(endpointName)
                .addAllTopics(subscribeTopics)
                .build();
        try {
            SubscribeResponse response = stub.subscribe(request);
            addToCacheList(this.subscriptionCache, endpointName, subscribeTopics);
            LOGGER.log(Level.INFO, "Subscribed to topics: [{0}] with uniqueId: [{1}]", new Object[] {topics, response.getUniqueId()});
            return response.getUniqueId();
        } catch(StatusRuntimeException e) {
            LOGGER.log(Level.SEVERE, "Cannot subscribe to topics: [{0}] due to: [{1}]", new Object[] {topics, e.getMessage()});
            throw new RuntimeException("Cannot subscribe to topics " + topics + " due to: " + e.getMessage());
        }
    }

    // returns true, if unsubscription from topics is success
    private boolean unSubscribeInner(String endpointName, Collection<String> topics, GrpcChannel grpcChannel) {
        // Any RuntimeException, from creating the stub or from the call itself, is caught and
        // reported as false, so callers can queue the request. The request's uniqueId is set to
        // the endpoint name.
        try {
            PublisherSubscriberServiceGrpc.PublisherSubscriberServiceBlockingStub stub =
                    grpcChannel.newStub(PublisherSubscriberServiceGrpc::newBlockingStub);
            UnSubscribeRequest request = UnSubscribeRequest.newBuilder()
                    .addAllTopics(topics)
                    .setEndpointName(endpointName)
                    .setUniqueId(endpointName)
                    .build();
            stub.unSubscribe(request);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Duplicate mapped names collapse in the set. A missing or empty value gives a new, empty,
     * mutable set.
     */
    private Set<String> getSubscriberTopicsFromCache(Cache<String, String> cache, String topic) {
        String subscribers = cache.get(topic);
        if (subscribers != null && !subscribers.isEmpty()) {
            return Arrays.stream(subscribers.split(",")).map(uniqueId -> topicStrategy.getTopic(topic, uniqueId)).collect(Collectors.toSet());
        }
        return new HashSet<>();
    }

    private void addToUnSubscribeCacheList(Cache<String, String> cache, String endpointName, Collection<String> topics) {
        for (String topic : topics) {
            addToCacheList(cache, topic, endpointName);
        }
    }

    /**
     * Appends the joined values to a non-empty list and otherwise overwrites. There is no
     * duplicate check, and an empty collection on an absent key stores "". For example, existing
     * "a" plus [b,c] gives "a,b,c".
     */
    private void addToCacheList(Cache<String, String> cache, String key, Collection<String> values) {
        String cacheValues = cache.get(key);
        String value = String.join(",", values);
        if (cacheValues != null && !cacheValues.isEmpty()) {
            cache.put(key, cacheValues + "," + value);
        } else {
            cache.put(key, value);
        }
    }

    private void addToCacheList(Cache<String, String> cache, String key, String value) {
        addToCacheList(cache, key, Collections.singletonList(value));
    }

    /**
     * Splits the stored list, subtracts the given values and writes the remainder back. A missing
     * key does nothing, and keys are never deleted, so removing the last value stores "".
     */
    private void removeFromCache(Cache<String, String> cache, String topic, Collection<String> uniqueIds) {
        String cacheValues = cache.get(topic);
        if (cacheValues == null) {
            return;
        }
        String[] cacheValueArray = cacheValues.split(",");
        Collection<String> newSubscribersList = CollectionUtils.subtract(Arrays.asList(cacheValueArray), uniqueIds);
        String newSubscribers = String.join(",", newSubscribersList);
        cache.put(topic, newSubscribers);
    }

    @Override
    public void close() {
        // Closes the three caches; the cache manager and unSubscribeMap are left untouched.
        this.subscriberCache.close();
        this.subscriptionCache.close();
        this.unSubscribeCache.close();
    }

    public void removeUnSubscriberMap(GrpcChannel grpcChannel) {
        // Clears the channel's pending unsubscriptions from memory only. The unSubscribeCache
        // records remain, so populateUnSubscriberMap can restore them.
        this.unSubscribeMap.remove(grpcChannel);
    }
}

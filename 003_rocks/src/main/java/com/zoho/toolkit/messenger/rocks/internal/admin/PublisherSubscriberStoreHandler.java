/*
 * Implements fan-out topics on the message store. Every message is appended at the topic's
 * persisted _END index, and each subscriber keeps its own persisted read index in SubscriberIndex,
 * so several subscribers read the same messages independently. put signals the
 * SUBSCRIBER_<id>_<topic> condition of each registered subscriber. receive waits under that same
 * lock until the subscriber's index is below _END, hands the message bytes to the callback and
 * advances the subscriber's index. A message is evicted, and _START advanced, only once every
 * subscriber listed in TopicSubscribers has moved past it. In-memory maps hold the publisher and
 * subscriber objects; TopicSubscribers, SubscriberIndex and the topic index store persist
 * membership and positions.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.api.entities.AutoSubscriber;
import com.zoho.toolkit.messenger.api.entities.Publisher;
import com.zoho.toolkit.messenger.api.entities.Subscriber;
import com.zoho.toolkit.messenger.rocks.internal.Data;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStoreManager;
import com.zoho.toolkit.messenger.rocks.internal.store.SubscriberIndex;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicSubscribers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import lombok.NonNull;

public class PublisherSubscriberStoreHandler extends AbstractMessageStoreHandler {

    private final ConcurrentHashMap<String, Publisher<Object>> publisherMap = new ConcurrentHashMap<>();
    /**
     * Maps a topic to the ids of its non-auto subscribers. The list is copy-on-write so that put
     * can iterate it while subscribers are added or removed.
     */
    private final ConcurrentHashMap<String,List<String>> topicVsUID = new ConcurrentHashMap<>();
    /**
     * Keyed by topic + "_" + subscriber id, so one subscriber object can appear once per topic it
     * follows.
     */
    private final ConcurrentHashMap<String,Subscriber<Object>> topicUIDVsSubscriber = new ConcurrentHashMap<>();
    /**
     * Auto subscribers are tracked apart from the id list, so put does not signal them;
     * handleNewMessageProduced reaches them instead.
     */
    private final ConcurrentHashMap<String, Set<RocksDBAutoSubscriber<?>>> topicVSAutoSubscriber = new ConcurrentHashMap<>();
    private final EvictionManager evictionManager;
    private TopicIndexStore topicIndexStore;
    /**
     * Persisted list of subscriber ids per topic, auto subscribers included. It is the set
     * handleEviction waits on.
     */
    private TopicSubscribers topicSubscribers;
    /**
     * Persisted next index to read per (topic, subscriber) pair.
     */
    private SubscriberIndex subscriberIndex;

    public PublisherSubscriberStoreHandler(DataStoreManager dataStoreManager) {
        super(dataStoreManager);
        evictionManager = new EvictionManager(dataStoreManager);
        evictionManager.publisherSubscriberStoreHandler(this);
        createInternalStores();
    }

    @Override
    public TopicIndexStore topicIndexStore() {
        return topicIndexStore;
    }

    private void createInternalStores() {
        subscriberIndex = new SubscriberIndex(dataStoreManager.rocksStorePool());
        topicIndexStore = new TopicIndexStore(dataStoreManager.rocksStorePool(), "PUBLISHER_SUBSCRIBER_TOPIC_INDEX_STORE");
        topicSubscribers = new TopicSubscribers(dataStoreManager.rocksStorePool());
    }

    private void closeInternalStores(){
        subscriberIndex.close();
        topicIndexStore.close();
        topicSubscribers.close();
    }

    @Override
    public DataStore createStore(String topic) {
        return dataStoreManager.createDataStore(topic);
    }

    /**
     * Appends at the current end and increments end. It then wakes each registered subscriber on
     * its own lock, because every subscriber waits on a separate condition.
     */
    @Override
    public void put(String topic,byte[] value) {
        long endIndex = getEndIndex(topic);
        put(topic,endIndex, value);
        updateMessageEndIndex(topic);
        List<RocksDBSubscriber<?>> subscribers = getSubscriber(topic);
        subscribers.forEach(subscriber -> {
            String subLock = "SUBSCRIBER_" + subscriber.id() + "_" + topic;      //NO I18N

            ReentrantLock lock = LockManager.getLock(subLock);
            lock.lock();
            try {
                Condition condition = LockManager.getConditionForLock(subLock);
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        });
    }
    
    private void updateMessageStartIndex(String topic) {
        String key = topic + "_START";
        topicIndexStore.increment(key);
    }

    private void updateMessageEndIndex(String topic) {
        String key = topic + "_END";
        topicIndexStore.increment(key);
    }

    private long getEndIndex(String topic) {     //starts with 1
        if (topicIndexStore.contains(topic+"_END")) {
            return topicIndexStore.getIndex(topic+"_END");
        }
        topicIndexStore.put(topic+"_END", 1L);
        return 1;
    }

    public long getStartIndex(String topic) {   //starts with 1
        String key = topic + "_START";
        if (topicIndexStore.contains(key)) {
            return topicIndexStore.getIndex(key);
        } else {
            topicIndexStore.put(key, 1L);
            return 1;
        }
    }

    /**
     * Uses a zero timeout. If nothing is unread, the TimeoutException is thrown at once and
     * swallowed, so the call returns without invoking the consumer.
     */
    public void receive(String topic, String id, java.util.function.Consumer<byte[]> consumer) {
        try {
            receive(topic, id, 0, TimeUnit.MILLISECONDS, consumer);
        } catch (TimeoutException e) {
//            no need to worry
        }
    }

    /**
     * For example, a subscriber at index 5 with end=5 waits. A put stores message 5, sets end to 6
     * and signals. On waking, 5 < 6, so message 5 is delivered and the subscriber's index becomes
     * 6.
     */
    public void receive(String topic,String id,long timeOut,TimeUnit timeUnit, java.util.function.Consumer<byte[]> dataConsumer) throws TimeoutException {
        String subLock = "SUBSCRIBER_" + id + "_" + topic;  //NO I18N

        ReentrantLock lock = LockManager.getLock(subLock);
        lock.lock();
        try {
            long dataIndex = getMessageIndexForSubscriber(topic,id);
            long endIndex = getEndIndex(topic);
            if(dataIndex >= endIndex){  //no messages in the topic, wait before consuming
                Condition condition = LockManager.getConditionForLock(subLock); //release lock and wait until it is signalled (any producer adds msg). Reacquire lock and continue operation
                long remainingTime = timeUnit.toNanos(timeOut);
                while (dataIndex >= endIndex) { // wait even if signalled but spurious wake up case, to avoid poller consuming non existent messages
                    // A zero or negative timeout with nothing unread throws before any wait.
                    if (remainingTime <= 0) {
                        throw new TimeoutException();
                    }
                    try {
                        remainingTime = condition.awaitNanos(remainingTime);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        // On interrupt, the flag is restored and the method returns without
                        // delivering anything or moving the subscriber's index.
                        return;
                    }
                    // Both values are read again after each wake-up, since the wake-up may be
                    // spurious or caused by a put on another subscriber's behalf.
                    dataIndex = getMessageIndexForSubscriber(topic,id);
                    endIndex = getEndIndex(topic);
                }
            }
            DataStore dataStore = getStore(topic);
            Data fullMessage = (Data) dataStore.get(dataIndex);
            byte[] actualMessage = fullMessage.getActualData().toByteArray();
            dataConsumer.accept(actualMessage);
            // The index advances only after the callback returns. If accept throws, the same
            // message is delivered again on the next receive.
            updateSubscriberVsMessageIndex(topic, id);

            handleEviction(topic, dataIndex);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Synchronized on the handler because each subscriber calls this while holding only its own
     * lock, and the count-then-evict steps must not interleave.
     */
    public synchronized void handleEviction(String topic, long index) {
        List<String> subscribersList = topicSubscribers.getSubscribers(topic);
        if (subscribersList == null) {
            return; // No subscribers for this topic
        }
        // Counts subscribers whose read index is already past this message. For example, with
        // subscribers A at 4 and B at 3, index 3 gives a count of 1 of 2, so nothing is evicted
        // until B also reads 3.
        int noOfSubsRead = (int) subscribersList.parallelStream().mapToLong(subs -> subscriberIndex.getIndex(topic,subs)).filter(indToRead -> index < indToRead).count();
        long totalNumberOfSubscribers = totalNumberOfSubscribers(topic);
        // The start check stops an index below _START, which is already evicted, from being
        // evicted again and moving start further.
        if(totalNumberOfSubscribers == noOfSubsRead && index >= getStartIndex(topic)){    //All the subscribers has read the message. Verify and empty the message store
            getEvictionManager().getEvictionPolicy(topic).evict(index);
            updateMessageStartIndex(topic);
        }
    }

    private long totalNumberOfSubscribers(String topic){
        return topicSubscribers.getSubscribers(topic).size();
    }

    protected void updateSubscriberVsMessageIndex(String topic, String id) {
        subscriberIndex.increment(topic, id);
    }

    private long getMessageIndexForSubscriber(String topic, String subscriber) {    //starts with 1
        if (subscriberIndex.contains(topic, subscriber)) {
            return subscriberIndex.getIndex(topic, subscriber);
        }
        subscriberIndex.put(topic, subscriber, 1L);
        return 1;
    }

    @Override
    public EvictionManager getEvictionManager() {
        return evictionManager;
    }

    @SuppressWarnings("unchecked")
    public <V> Publisher<V> getPublisher(String topic) {
        return (Publisher<V>) publisherMap.get(topic);
    }

    public boolean isSubscribersExist(String topic){
        return topicSubscribers.contains(topic);
    }

    /**
     * Builds a new list on each call from the id list and the topic_id map, so callers may modify
     * it.
     */
    public List<RocksDBSubscriber<?>> getSubscriber(String topic) {
        List<RocksDBSubscriber<?>> subs = new ArrayList<>();
        List<String> ids = topicVsUID.get(topic);
        if(ids != null) {
            ids.forEach(id -> subs.add((RocksDBSubscriber<?>) topicUIDVsSubscriber.get(topic + "_" + id)));
        }
        return subs;
    }

    /**
     * Returns a read-only view; an empty set when the topic has none.
     */
    public Collection<RocksDBAutoSubscriber<?>> getAutoSubscriber(String topic){
        return Collections.unmodifiableSet(topicVSAutoSubscriber.getOrDefault(topic, Collections.emptySet()));
    }

    public void handleNewMessageProduced(String topic) {
        getAutoSubscriber(topic).forEach(RocksDBAutoSubscriber::invokeAutoConsumerIfNeeded);
    }

    public boolean isSubscriberExistsForTopic(String topic,String id){
        return topicUIDVsSubscriber.containsKey(topic+"_"+id);
    }
    public List<String> getSubscribersFromStore(String topic){
        return topicSubscribers.getSubscribers(topic);
    }

    public void addPublisher(Collection<String> topics, Publisher<?> publisher) {
        topics.forEach(topic -> publisherMap.put(topic, (Publisher<Object>) publisher));
    }

    /**
     * A new subscriber starts at the current end, so it sees only messages published after it
     * joined. If a persisted index already exists for the id, it is kept, and the subscriber
     * resumes where it stopped.
     */
    public void addSubscriber(Collection<String> topics, Subscriber<?> subscriber) {
        topics.forEach(topic -> {
            // The id is appended without a duplicate check. removeSubscriber drops every copy.
            List<String> subs = topicVsUID.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
            subs.add(subscriber.id());

            long indexToAdd = getEndIndex(topic);
            if(!subscriberIndex.contains(topic,subscriber.id())) {
                subscriberIndex.put(topic, subscriber.id(), indexToAdd);
            }
            topicSubscribers.put(topic,subscriber.id());
            String topicUID = topic + "_" + subscriber.id();
            topicUIDVsSubscriber.put(topicUID,(Subscriber<Object>) subscriber);
        });
    }

    /**
     * Auto subscribers get persisted membership and a start index like other subscribers, but no
     * entry in the id list or the topic_id map.
     */
    public void addSubscriber(Collection<String> topics, AutoSubscriber autoSubscriber) {
        topics.forEach(topic -> {
            topicVSAutoSubscriber.computeIfAbsent(topic, t -> ConcurrentHashMap.newKeySet()).add((RocksDBAutoSubscriber<?>) autoSubscriber);
            topicSubscribers.put(topic, autoSubscriber.id());

            long indexToAdd = getEndIndex(topic);
            if(!subscriberIndex.contains(topic, autoSubscriber.id())) {
                subscriberIndex.put(topic, autoSubscriber.id(), indexToAdd);
            }
        });
    }

    public void removePublisher(String topic){
        publisherMap.remove(topic);
    }

    /**
     * Expects the topic to already have an id list in topicVsUID. It removes the in-memory entries
     * only; persisted membership and index go through removeSubscriberFromStore.
     */
    public void removeSubscriber(@NonNull String topic, String id){
        List<String> ids = topicVsUID.get(topic);
        if(ids.contains(id)) {
            String topicUID = topic + "_" + id;
            topicUIDVsSubscriber.remove(topicUID);
        }
        ids.removeAll(Collections.singleton(id));
        topicVsUID.put(topic,ids);
    }

    /**
     * Once removed here, the subscriber is no longer counted in handleEviction, so messages it has
     * not read can be evicted.
     */
    public void removeSubscriberFromStore(String topic,String subscriber){
        topicSubscribers.remove(topic,subscriber);
        subscriberIndex.remove(topic,subscriber);
    }

    /**
     * For each topic, it destroys the data store, then closes each publisher and subscriber whose
     * every topic is being deleted, or detaches just this topic and drops its lock. It then clears
     * both the in-memory and persisted subscriber state, the index counters and the eviction
     * policy.
     */
    @Override
    public void handleDeletion(Collection<String> topics) {

        for (String topic : topics) {

            destroy(topic); //destroy store

            RocksDBPublisher<?> publisher = (RocksDBPublisher<?>) getPublisher(topic);
            if(publisher != null) {
                if (topics.containsAll(publisher.topics())) {
                    publisher.close();
                } else {
                    publisher.remove(topic);
                    LockManager.remove("PUBLISHER_" + topic);
                }
                removePublisher(topic);
            }

            List<RocksDBSubscriber<?>> subscribers = getSubscriber(topic);
            subscribers.forEach(subscriber -> {
                if (topics.containsAll(subscriber.topics())) {
                    subscriber.close();
                } else {
                    subscriber.remove(topic);
                    LockManager.remove("SUBSCRIBER_" + subscriber.id() + "_" + topic);
                }
                removeSubscriber(topic, subscriber.id());
                // Removing the persisted index means a subscriber that later rejoins a recreated
                // topic starts at that topic's end, not at its old position.
                removeSubscriberFromStore(topic, subscriber.id());
            });

            // Auto subscribers leave the topic too, so a recreated topic starts without them.
            Set<RocksDBAutoSubscriber<?>> autoSubscribers = topicVSAutoSubscriber.remove(topic);
            if (autoSubscribers != null) {
                autoSubscribers.forEach(autoSubscriber -> {
                    if (topics.containsAll(autoSubscriber.topics())) {
                        autoSubscriber.close();
                    }
                    removeSubscriberFromStore(topic, autoSubscriber.id());
                });
            }

            // A topic recreated under the same name starts again at start=1, end=1.
            topicIndexStore.remove(topic+"_END");
            topicIndexStore.remove(topic+"_START");

            getEvictionManager().destroy(topic);
        }
    }

    /**
     * The data store is closed before its eviction policy. Any exception from the policy's close
     * is rethrown as IllegalStateException.
     */
    @Override
    public void closeStore(String store){
        super.closeStore(store);
        try {
            evictionManager.getEvictionPolicy(store).close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close(){
        // Message stores and eviction close before the internal index and membership stores they
        // use.
        super.close();
        evictionManager.close();
        closeInternalStores();
    }

    /**
     * Exposed so the eviction policy can read and adjust subscriber state during cleanup.
     */
    public TopicSubscribers topicSubscribers() {
        return topicSubscribers;
    }

    public SubscriberIndex subscriberIndex() {
        return subscriberIndex;
    }
}

/*
 * Keeps a point-to-point queue per topic on top of the message store. Each topic has persisted
 * _START and _END counters in a topic index store, and its live messages sit at indices start to
 * end-1. put appends at end; receive takes the message at start. A put onto an empty topic signals
 * the topic's CONSUMER_ lock condition, so a blocked receive wakes, rereads the counters and
 * consumes. After the callback, the consumed index goes to the topic's eviction policy and _START
 * moves up by one. In-memory maps tie topics to producer and consumer objects, and a persisted
 * _CONSUMER_PRESENT key records that a consumer was registered.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.api.entities.AutoConsumer;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.rocks.internal.Data;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStoreManager;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ProducerConsumerStoreHandler extends AbstractMessageStoreHandler {

    /**
     * Keyed by topic. One producer object may be stored under several topics, which is why
     * handleDeletion compares the deleted set with producer.topics().
     */
    private final ConcurrentHashMap<String, Producer<Object>> producerMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String,Consumer<Object>> consumerMap = new ConcurrentHashMap<>();
    /**
     * Looked up by handleNewMessageProduced to wake the auto consumer of a topic.
     */
    private final ConcurrentHashMap<String,AutoConsumer> autoConsumerMap = new ConcurrentHashMap<>();
    private final EvictionManager evictionManager;
    /**
     * Holds the keys <topic>_START, <topic>_END and <topic>_CONSUMER_PRESENT for every topic this
     * handler serves.
     */
    private TopicIndexStore topicIndexStore;

    public ProducerConsumerStoreHandler(DataStoreManager dataStoreManager) {
        super(dataStoreManager);
        topicIndexStore = new TopicIndexStore(dataStoreManager.rocksStorePool(), "PRODUCER_CONSUMER_TOPIC_INDEX_STORE");
        evictionManager = new EvictionManager(dataStoreManager);
        evictionManager.producerConsumerStoreHandler(this);
    }

    @Override
    public TopicIndexStore topicIndexStore() {
        return topicIndexStore;
    }

    @Override
    public void put(String topic, byte[] value) {
        // The new message is stored at the current end, then end is incremented. For example, on a
        // fresh topic start=1 and end=1, the message lands at 1 and end becomes 2.
        long endIndex = getEndIndex(topic);
        put(topic, endIndex, value);
        updateMessageEndIndex(topic);

        // end equalled start before this put, so a consumer may be blocked on an empty topic.
        // signalAll() wakes every waiter; each one reads the indices again before consuming.
        if (endIndex == getStartIndex(topic)) { //producer added first message or all messages consumed by consumers, signal consumer to resume operation

            ReentrantLock lock = LockManager.getLock("CONSUMER_" + topic);          //NO I18N
            lock.lock();
            try {
                Condition condition = LockManager.getConditionForLock("CONSUMER_" + topic);     //NO I18N
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Consumes exactly one message, the one at the head, while holding the topic's CONSUMER_ lock,
     * so concurrent receivers on a topic take messages one at a time.
     */
    public void receive(String topic, long timeOut, TimeUnit timeUnit, java.util.function.Consumer<byte[]> consumer) throws TimeoutException {
        
        ReentrantLock lock = LockManager.getLock("CONSUMER_" + topic);      //NO I18N
        lock.lock();
        try {
            long headIndex = getStartIndex(topic);
            long endIndex = getEndIndex(topic);
            if (headIndex >= endIndex) {  //no messages in the topic, wait before consuming
                Condition condition = LockManager.getConditionForLock("CONSUMER_" + topic); //NO I18N  //release lock and wait until it is signalled (any producer adds msg). Reacquire lock and continue operation
                try {
                    // A zero or negative timeout on an empty topic throws TimeoutException at
                    // once, without waiting.
                    long remainingTime = timeUnit.toNanos(timeOut);
                    while (getStartIndex(topic) >= getEndIndex(topic)) { // wait even if signalled but spurious wake up case, to avoid poller consuming non existent messages
                        if (remainingTime <= 0) {
                            throw new TimeoutException();
                        }
                        // awaitNanos releases the lock while waiting and returns the time still
                        // left, so repeated wake-ups never extend the total wait.
                        remainingTime = condition.awaitNanos(remainingTime);
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before wrapping, so callers up the stack can
                    // still see it.
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            // Read again because the head may have changed while the lock was released during the
            // wait.
            headIndex = getStartIndex(topic);
            Data lastMessage = get(topic, headIndex);

            byte[] actualMessage = lastMessage.getActualData().toByteArray();
            // The callback runs under the lock and before eviction. If accept throws, eviction and
            // the _START increment are skipped, and the message stays at the head for the next
            // receive.
            consumer.accept(actualMessage);
            handleEviction(topic, headIndex);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Evicts the given index, then moves _START up by one. receive passes the current head, so
     * start stays equal to the lowest index not yet consumed.
     */
    public void handleEviction(String topic, long messageIndex) {
        getEvictionManager().getEvictionPolicy(topic).evict(messageIndex);
        updateMessageStartIndex(topic);
    }

    private void updateMessageEndIndex(String topic){
        String key = topic + "_END";
        topicIndexStore.increment(key);
    }

    private void updateMessageStartIndex(String topic) {
        String key = topic + "_START";
        topicIndexStore.increment(key);
    }

    /**
     * Reading has a side effect: the first call for a topic stores 1. A fresh topic therefore
     * reads start=1 and end=1, which counts as empty.
     */
    public long getStartIndex(String topic) {   //starts with 1
        String key = topic + "_START";
        if (topicIndexStore.contains(key)) {
            return topicIndexStore.getIndex(key);
        } else {
            topicIndexStore.put(key, 1L);
            return 1;
        }
    }

    public long getEndIndex(String topic) {     //starts with 1
        String key = topic+"_END";
        if (topicIndexStore.contains(key)) {
            return topicIndexStore.getIndex(key);
        }
        topicIndexStore.put(topic+"_END", 1L);
        return 1;
    }

    @Override
    public EvictionManager getEvictionManager() {
        return evictionManager;
    }

    @SuppressWarnings("unchecked")
    public <V> Producer<V> getProducer(String topic) {
        return (Producer<V>) producerMap.get(topic);
    }
    
    @SuppressWarnings("unchecked")
    public <V> Consumer<V> getConsumer(String topic) {
        return (Consumer<V>) consumerMap.get(topic);
    }

    public AutoConsumer getAutoConsumer(String topic) {
        return autoConsumerMap.get(topic);
    }

    /**
     * Does nothing when the topic has no auto consumer. Otherwise it lets the auto consumer decide
     * whether to run.
     */
    public void handleNewMessageProduced(String topic) {
        RocksDBAutoConsumer<?> autoConsumer = (RocksDBAutoConsumer<?>) getAutoConsumer(topic);
        if (autoConsumer != null) {
            autoConsumer.invokeAutoConsumerIfNeeded();
        }
    }

    /**
     * A later producer for the same topic replaces the earlier one.
     */
    public void addProducer(Collection<String> topics, Producer<?> producer) {
        topics.forEach(topic -> producerMap.put(topic, (Producer<Object>) producer));
    }

    /**
     * Besides the in-memory entry, it writes the persisted present flag, so isConsumerExists stays
     * true even when this map is empty.
     */
    public void addConsumer(Collection<String> topics, Consumer<?> consumer) {
        topics.forEach(topic -> {
            consumerMap.put(topic, (Consumer<Object>) consumer);
            setConsumerExistsState(topic, true);
        });
    }

    public void addAutoConsumer(Collection<String> topics, AutoConsumer consumer) {
        topics.forEach(topic -> {
            autoConsumerMap.put(topic, consumer);
            setConsumerExistsState(topic, true);
        });
    }

    /**
     * The persisted _CONSUMER_PRESENT key is left as is. Only setConsumerExistsState(topic, false)
     * removes it.
     */
    public void removeConsumer(String topic) {
        consumerMap.remove(topic);
        autoConsumerMap.remove(topic);
    }

    /**
     * The in-memory maps are checked first. If neither holds the topic, the answer comes from the
     * persisted flag, which must exist and equal 1.
     */
    public boolean isConsumerExists(String topic) {
        if(getConsumer(topic) == null && getAutoConsumer(topic) == null){
            String consumerPresentKey = topic + "_CONSUMER_PRESENT";
            return topicIndexStore().contains(consumerPresentKey) && topicIndexStore().getIndex(consumerPresentKey) == 1;
        }
        return true;
    }

    public void setConsumerExistsState(String topic, boolean exists) {
        String consumerPresentKey = topic + "_CONSUMER_PRESENT";
        if(exists){
            topicIndexStore().put(consumerPresentKey,1L);
        } else {
            topicIndexStore().remove(consumerPresentKey);
        }
    }

    public void removeProducer(String topic) {
        producerMap.remove(topic);
    }

    /**
     * For each topic, it destroys the data store, then closes the producer and consumer if every
     * topic they serve is being deleted. Otherwise it only detaches this topic and drops its lock.
     * Last, it clears the map entries, the index counters and the eviction policy.
     */
    @Override
    public void handleDeletion(Collection<String> topics) {

        for (String topic : topics) {

            destroy(topic);

            RocksDBProducer<?> producer = (RocksDBProducer<?>) getProducer(topic);
            if(producer != null) {
                // For example, a producer on topics [a, b] is closed when deleting [a, b], but
                // only has a removed when deleting [a].
                if (topics.containsAll(producer.topics())) {
                    producer.close();
                } else {
                    producer.remove(topic);
                    LockManager.remove("PRODUCER_" + topic);
                }
            }

            RocksDBConsumer<?> consumer = (RocksDBConsumer<?>) getConsumer(topic);
            if(consumer != null) {
                if (topics.containsAll(consumer.topics())) {
                    consumer.close();
                } else {
                    consumer.remove(topic);
                    LockManager.remove("CONSUMER_" + topic);
                }
            }

            removeProducer(topic);
            removeConsumer(topic);

            // With both counters gone, a topic recreated under the same name starts again at
            // start=1, end=1.
            topicIndexStore.remove(topic + "_END");
            topicIndexStore.remove(topic + "_START");

            getEvictionManager().destroy(topic);
        }
    }

    /**
     * The base store is closed before its eviction policy. Any exception from the policy's close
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

    /**
     * Message stores close first, then eviction, then the index store they share.
     */
    @Override
    public void close(){
        super.close();
        evictionManager.close();
        topicIndexStore.close();
    }
}

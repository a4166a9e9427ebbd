package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Admin;
import com.zoho.toolkit.messenger.api.entities.TopicOptions;
import com.zoho.toolkit.messenger.rocks.EvictionSchedulerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBTopicOptions;
import com.zoho.toolkit.messenger.rocks.internal.store.TopicIndexStore;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.NonNull;

import org.rocksdb.RocksIterator;

/**
 * Keeps an in-memory list of known topics in step with the topic index store. The copy-on-write
 * list lets topics() be read while topics are added or removed.
 */
public class DefaultAdmin implements Admin {

    final CopyOnWriteArrayList<String> allTopics = new CopyOnWriteArrayList<>();

    protected final MessageStoreHandler messageStoreHandler;
    protected final String serviceType;

    public DefaultAdmin(MessageStoreHandler messageStoreHandler, RocksStorePool rocksStorePool) {
        this.messageStoreHandler = messageStoreHandler;
        this.serviceType = messageStoreHandler.topicIndexStore().storeName();
        // Rebuilds from the index during construction, so topics created before a restart are
        // known before the first call.
        initialize(messageStoreHandler);
    }

    /**
     * This method finds whether any previous topics available and loads the
     * information to current instance and prevents to dispose the created topics in
     * case of restart
     *
     * @param "MessageStoreHandler"
     *
     */
    private void initialize(MessageStoreHandler messageStoreHandler) {
        try (RocksIterator rocksIterator = getRocksIterator(messageStoreHandler)) {
            rocksIterator.seekToFirst();
            while (rocksIterator.isValid()) {
                String topicWithSuffix = BinaryMarshaller.stringUTF8Marshaller().parseBytes(rocksIterator.key());
                // A topic is recorded in the index under the key "<topic>_START", and other keys
                // are skipped. For example, key "orders_START" gives topic "orders". Only the
                // trailing "_START" is removed from the name.
                if (topicWithSuffix.endsWith("_START")) {
                    String topic = topicWithSuffix.substring(0,
                            topicWithSuffix.length() - "_START".length());
                    messageStoreHandler.createStore(topic);
                    // This restores only the eviction policy. Auto eviction is not started here.
                    messageStoreHandler.getEvictionManager().newEvictionPolicy(messageStoreHandler.getStore(topic));
                    // addIfAbsent keeps a single entry even if the index yields the same topic
                    // twice.
                    allTopics.addIfAbsent(topic);
                }
                rocksIterator.next();
            }
        }
    }

    /**
     * Fetches the RocksDBIterator specified for the messageStoreHandler.
     *
     * @param "MessageStoreHandler"
     * @return "RocksDBIterator"
     *
     */
    private static RocksIterator getRocksIterator(MessageStoreHandler messageStoreHandler) {
        TopicIndexStore topicIndexStore = messageStoreHandler.topicIndexStore();
        return topicIndexStore.getInternalStoreIterator();
    }

    /**
     * Creates and sets up the topic and its specific Eviction Policy.
     *
     * @param "TopicOptions"
     *
     */
    public void createTopic(@NonNull TopicOptions topicOptions) {
        // Throws ClassCastException unless the options are RocksDBTopicOptions.
        RocksDBTopicOptions rocksDBtopicOptions = (RocksDBTopicOptions) topicOptions;
        Collection<String> topics = rocksDBtopicOptions.topics();
        // Known topics are skipped, so their store and eviction settings stay as they are. The
        // store is created before the policy is set, because the policy looks the store up by
        // topic.
        topics.forEach(topic -> {
            if (!allTopics.contains(topic)) {
                messageStoreHandler.createStore(topic);
                allTopics.add(topic);
                EvictionSchedulerOptions evictionSchedulerOptions = rocksDBtopicOptions.evictionSchedulerOptions();
                messageStoreHandler.getEvictionManager().setEvictionPolicy(topic, evictionSchedulerOptions);
            }
        });
    }

    /**
     * Checks whether the topic(in topics) specified is configured.
     *
     * @param "Collection of string topics"
     * @throws IllegalArgumentException If topic not present
     *
     */
    protected void validateIfTopicConfigured(Collection<String> topics) {
        // Stops at the first unknown topic. Callers validate before handleDeletion, so nothing is
        // deleted when any topic in the call is unknown.
        topics.forEach(topic -> {
            if (!containsTopic(topic)) {
                throw new IllegalArgumentException("Topic, " + topic + " does not exists.");
            }
        });
    }

    /**
     * Checks whether the topic specified is configured.
     *
     * @param "topic"
     *
     */
    @Override
    public boolean containsTopic(@NonNull String topic) {
        return allTopics.contains(topic);
    }

    /**
     * Deletes the topic after checking that it is configured.
     *
     * if the topic is not configured - IllegalArgumentException is thrown
     *
     * @param "topic"
     *
     */
    public void deleteTopic(@NonNull String topic) {
        validateIfTopicConfigured(Collections.singletonList(topic));
        messageStoreHandler.handleDeletion(Collections.singleton(topic));
        allTopics.remove(topic);
    }

    @Override
    public void deleteTopics(@NonNull String... topics) {
        List<String> topicList = Arrays.asList(topics);
        validateIfTopicConfigured(topicList);
        messageStoreHandler.handleDeletion(topicList);
        // Topics leave the list only after handleDeletion returns. If it throws, they stay listed.
        allTopics.removeAll(topicList);
    }

    @Override
    public Collection<String> topics() {
        // This is a read-only view of the live list, so later additions and removals show through
        // it.
        return Collections.unmodifiableCollection(allTopics);
    }
}

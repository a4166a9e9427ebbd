package com.zoho.toolkit.messenger.rocks.internal.store;

import com.google.protobuf.ProtocolStringList;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.rocks.internal.Subscribers;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.rocksdb.RocksIterator;

public class TopicSubscribers extends MessageStore<String, Subscribers> {

    private final Map<String, List<String>> subscribersMap;

    public TopicSubscribers(RocksStorePool rocksStorePool) {
        super(rocksStorePool, "SUBSCRIBER_STORE", BinaryMarshaller.stringUTF8Marshaller(),
                BinaryMarshaller.protoMarshaller(Subscribers.class), null);
        this.subscribersMap = new ConcurrentHashMap<>();
        updateTopicSubscribers();
    }

    public synchronized void put(String topic, String id) {
        Subscribers subs;
        // A fresh copy replaces the cached list instead of changing it. Lists already returned by
        // getSubscribers therefore do not change on put.
        List<String> subscribers = new ArrayList<>();
        if (subscribersMap.containsKey(topic)) {
            subscribers.addAll(subscribersMap.get(topic));
        }
        // No duplicate check. Adding the same id twice stores it twice, in both the cache and the
        // store.
        subscribers.add(id);
        subscribersMap.put(topic, subscribers);

        // An existing stored list is extended. Otherwise a one-id list is written.
        if (contains(topic)) {
            subs = Subscribers.newBuilder(super.get(topic)).addId(id).build();
        } else {
            subs = Subscribers.newBuilder().addId(id).build();
        }
        super.put(topic, subs);
    }

    public List<String> getSubscribers(String topic) {
        if (subscribersMap.containsKey(topic)) {
            // Returns the cached list itself. remove replaces it with a copy, so lists already
            // returned do not change.
            return subscribersMap.get(topic);
        }

        Subscribers subs = super.get(topic);
        return subs.getIdList();
    }

    public synchronized void remove(String topic, String id) {
        // The topic must be cached, otherwise this throws NullPointerException. The cache copy
        // and the stored list are both rebuilt without any matching id.
        List<String> subsribersList = new ArrayList<>(subscribersMap.get(topic));
        subsribersList.removeIf(sub -> Objects.equals(sub, id));
        subscribersMap.put(topic, subsribersList);

        Subscribers subs = super.get(topic);
        Subscribers.Builder builder = Subscribers.newBuilder();
        subs.getIdList().forEach(sub -> {
            if (!sub.equals(id)) {
                builder.addId(sub);
            }
        });
        Subscribers newSub = builder.build();
        super.put(topic, newSub);
    }

    /**
     * This method will be called while initializing this class. Simply iterates the
     * topic-subscriber pairs and stores it in a map.
     */
    private void updateTopicSubscribers() {
        String key;
        String id;
        Subscribers value;
        ProtocolStringList idList;

        try (RocksIterator iterator = getInternalStoreIterator()) {

            for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
                key = keyMarshaller.parseBytes(iterator.key());
                value = valueMarshaller.parseBytes(iterator.value());

                idList = value.getIdList();
                // Copied into an ArrayList so the cache holds plain lists rather than protobuf
                // id lists.
                List<String> idStringList = new ArrayList<>();
                for (int i = 0; i < idList.size(); i++) {
                    id = value.getId(i);
                    idStringList.add(id);
                }
                subscribersMap.put(key, idStringList);
            }

        }
    }

    @Override
    public void close() {
        // The cache is emptied rather than nulled.
        subscribersMap.clear();
        super.close();
    }
}

/*
 * Keeps one eviction policy per topic, plus the scheduler settings saved for each topic, and runs
 * time-based cleanup for them. A policy is built for whichever handler, publish-subscribe or
 * producer-consumer, already holds the topic's store, so a handler must be set before any policy
 * is made. setEvictionPolicy saves the settings, and startAutoEviction later reads them back and
 * gives the policy one shared scheduler thread. close cancels the policies before it stops that
 * thread and the settings store.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.commons.Closer;
import com.zoho.toolkit.messenger.rocks.EvictionSchedulerOptions;
import com.zoho.toolkit.messenger.rocks.internal.SchedulerEntities;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStore;
import com.zoho.toolkit.messenger.rocks.internal.store.DataStoreManager;
import com.zoho.toolkit.messenger.rocks.internal.store.EvictionSchedulerEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.Setter;
import lombok.experimental.Accessors;

class EvictionManager implements AutoCloseable {
    /**
     * Maps each topic to its current policy; a later newEvictionPolicy for the same topic replaces
     * the entry.
     */
    private final Map<String, EvictionPolicy> evictionPolicyMap;
    private final EvictionSchedulerEntities evictionSchedulerEntities;
    /**
     * One thread serves every topic, so cleanups for different topics run one after another, never
     * in parallel.
     */
    private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);
    private final DataStoreManager dataStoreManager;

    @Setter
    @Accessors(fluent = true)
    private PublisherSubscriberStoreHandler publisherSubscriberStoreHandler;

    @Setter
    @Accessors(fluent = true)
    private ProducerConsumerStoreHandler producerConsumerStoreHandler;

    public EvictionManager(DataStoreManager dataStoreManager) {
        this.dataStoreManager = dataStoreManager;
        this.evictionPolicyMap = new HashMap<>();
        this.evictionSchedulerEntities = new EvictionSchedulerEntities(dataStoreManager.rocksStorePool());
    }

    public EvictionPolicy newEvictionPolicy(DataStore dataStore) {
        String topic = dataStore.storeName();
        EvictionPolicy evictionPolicy = null;
        // Publish-subscribe is checked first, so a topic whose store both handlers report gets the
        // publish-subscribe policy; if neither handler is set or holds the store, the call throws.
        if (publisherSubscriberStoreHandler != null && publisherSubscriberStoreHandler.getStore(topic) != null) {
            evictionPolicy = new PublisherSubscriberMessageEvictionPolicy(dataStore, publisherSubscriberStoreHandler);
        } else if (producerConsumerStoreHandler != null && producerConsumerStoreHandler.getStore(topic) != null) {
            evictionPolicy = new ProducerConsumerMessageEvictionPolicy<>(dataStore, producerConsumerStoreHandler);
        } else {
            throw new IllegalArgumentException("No store found for the topic: " + topic);
        }
        evictionPolicyMap.put(topic, evictionPolicy);
        return evictionPolicy;
    }

    public EvictionPolicy getEvictionPolicy(String topic) {
        return evictionPolicyMap.get(topic);
    }

    /**
     * Closes and forgets the policy, which stops its auto eviction, and forgets the persisted
     * scheduler settings for the topic.
     */
    public void destroy(String topic) {
        Closer.close(evictionPolicyMap.remove(topic));
        evictionSchedulerEntities.remove(topic);
    }

    public EvictionPolicy setEvictionPolicy(String topic, EvictionSchedulerOptions evictionSchedulerOptions) {
        long validity = evictionSchedulerOptions.validity();
        long interval = evictionSchedulerOptions.interval();
        TimeUnit validityTimeUnit = evictionSchedulerOptions.validityTimeUnit();
        TimeUnit intervalTimeUnit = evictionSchedulerOptions.intervalTimeUnit();
        DataStore dataStore = dataStoreManager.getDataStore(topic);
        // The store must already exist in one handler, or newEvictionPolicy throws before any
        // settings are saved; auto eviction is not started here.
        EvictionPolicy evictionPolicy = newEvictionPolicy(dataStore);
        populateSchedulerEntities(topic, validity, validityTimeUnit, interval, intervalTimeUnit);
        return evictionPolicy;
    }

    public void startAutoEviction(String topic) {
        // Expects a policy and saved settings for the topic, as setEvictionPolicy leaves them; the
        // options are rebuilt from the saved entities rather than passed in.
        EvictionPolicy evictionPolicy = getEvictionPolicy(topic);
        SchedulerEntities schedulerEntities = getSchedulerEntities(topic);
        // Time units were saved by name, so valueOf restores them, for example "SECONDS" back to
        // TimeUnit.SECONDS.
        EvictionSchedulerOptions evictionSchedulerOptions = EvictionSchedulerOptions.builder()
                .validity(schedulerEntities.getValidity()).interval(schedulerEntities.getInterval())
                .validityTimeUnit(TimeUnit.valueOf(schedulerEntities.getValidityTimeUnit()))
                .intervalTimeUnit(TimeUnit.valueOf(schedulerEntities.getIntervalTimeUnit()))
                .build();
        evictionPolicy.autoEvit(scheduler, evictionSchedulerOptions);
    }

    private void populateSchedulerEntities(String topic, Long validity, TimeUnit validityTimeUnit, Long duration, TimeUnit intervalTimeUnit) {
        // The interval arrives as duration; units are stored as their enum names for
        // startAutoEviction to parse.
        SchedulerEntities schedulerEntities = SchedulerEntities.newBuilder().setValidity(validity)
                .setInterval(duration).setValidityTimeUnit(validityTimeUnit.name()).setIntervalTimeUnit(intervalTimeUnit.name())
                .build();
        evictionSchedulerEntities.put(topic, schedulerEntities);
    }

    private SchedulerEntities getSchedulerEntities(String topic) {
        return evictionSchedulerEntities.get(topic);
    }

    @Override
    public void close() {
        // Policies are closed first, which cancels their scheduled tasks, before the scheduler
        // stops and the settings store closes.
        Closer.close(evictionPolicyMap.values());
        evictionPolicyMap.clear();
        // shutdown accepts no new tasks and, by ScheduledThreadPoolExecutor's default, drops
        // pending periodic runs.
        scheduler.shutdown();
        evictionSchedulerEntities.close();
    }

}

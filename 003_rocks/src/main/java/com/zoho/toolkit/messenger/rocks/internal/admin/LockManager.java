package com.zoho.toolkit.messenger.rocks.internal.admin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A static registry with one lock and one condition per service topic, shared across the whole
 * JVM.
 */
public class LockManager {

    private LockManager() {}

    private static final Map<String, ReentrantLock> LOCK_MAP = new ConcurrentHashMap<>();
    private static final Map<String, Condition> CONDITION_MAP = new ConcurrentHashMap<>();

    /**
     * Gets the Reentrant Lock for a specific topic
     *
     * @param "serviceTopic"
     * @return "Reentrant Lock for the Service Topic"
     *
     */
    public static ReentrantLock getLock(String serviceTopic) {
        // computeIfAbsent gives concurrent first callers for the same topic the same lock.
        return LOCK_MAP.computeIfAbsent(serviceTopic, k -> new ReentrantLock());
    }

    /**
     * Fetches the Condition for greater control in a lock / thread for a specific
     * lock
     *
     * @param "serviceTopic"
     * @return "Condition"
     *
     */
    protected static Condition getConditionForLock(String serviceTopic) {
        // The condition belongs to the topic's lock, so it must be awaited or signalled while that
        // lock is held.
        return CONDITION_MAP.computeIfAbsent(serviceTopic, c -> getLock(serviceTopic).newCondition());
    }

    /**
     * Removes the lock and its corresponding condition from the map for the
     * respective topic
     *
     * @param "serviceTopic"
     *
     */
    protected static void remove(String serviceTopic) {
        // A later getLock for this topic creates a new lock that is unrelated to the removed one.
        LOCK_MAP.remove(serviceTopic);
        CONDITION_MAP.remove(serviceTopic);
    }
}

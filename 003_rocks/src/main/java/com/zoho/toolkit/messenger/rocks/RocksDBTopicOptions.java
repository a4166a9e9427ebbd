/*
 * Names topics and the eviction schedule that applies to them. Lombok generates the builder's
 * fields and setters. The hand-written topic adds one name at a time, and build fills in a default
 * schedule when none was set.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.messenger.api.entities.TopicOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;
import lombok.NonNull;

@Builder(builderClassName = "Builder")
@Getter
@Accessors(fluent = true)
public class RocksDBTopicOptions implements TopicOptions {
    @NonNull
    Collection<String> topics;

    /**
     * If left null on the builder, build substitutes the default schedule.
     */
    EvictionSchedulerOptions evictionSchedulerOptions;

    /**
     * Written out so Lombok does not generate this getter; it returns a read-only view.
     */
    public Collection<String> topics() {
        return Collections.unmodifiableCollection(topics);
    }

    public static class Builder {

        /**
         * Creates a new list holding any topics set so far and appends to it. Duplicates are kept.
         */
        public Builder topic(String topic) {
            topics = topics == null ? new ArrayList<>() : new ArrayList<>(topics);
            topics.add(topic);
            return this;
        }

        public RocksDBTopicOptions build() {
            if (evictionSchedulerOptions == null) {
                // default eviction: entries valid for 2 days, checked every hour
                EvictionSchedulerOptions evictionSchedulerOptions = EvictionSchedulerOptions.builder()
                        .validity(2L).interval(1L)
                        .validityTimeUnit(TimeUnit.DAYS)
                        .intervalTimeUnit(TimeUnit.HOURS)
                        .build();
                // The local variable shadows the builder field, so the builder itself keeps null
                // and each later build makes a fresh default.
                return new RocksDBTopicOptions(topics, evictionSchedulerOptions);
            }
            return new RocksDBTopicOptions(topics,evictionSchedulerOptions);
        }

    }
}

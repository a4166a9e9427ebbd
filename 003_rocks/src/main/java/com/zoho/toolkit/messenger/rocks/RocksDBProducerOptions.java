/*
 * Holds the topics a producer writes to and the marshaller for its messages, as read by
 * RocksDBProducerConsumer.newProducer. Lombok generates the builder's fields and setters. The
 * hand-written build replaces Lombok's to reject missing topics or a missing marshaller, and
 * topics() replaces the generated getter to hand out a read-only view.
 */
package com.zoho.toolkit.messenger.rocks;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.ProducerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;
import lombok.NonNull;

@Builder(builderClassName = "Builder")
@Getter
@Accessors(fluent = true)
public class RocksDBProducerOptions<V> implements ProducerOptions<V> {
    /**
     * Package-private, unlike marshaller; other callers reach it only through the read-only
     * topics().
     */
    @NonNull Collection<String> topics;
    @NonNull private BinaryMarshaller<V> marshaller;

    @Override
    public Collection<String> topics() {
        return Collections.unmodifiableCollection(topics);
    }

    public static class Builder<V> {

        /**
         * Creates a new list holding any topics set so far and appends to it. Adding the same
         * topic twice keeps both entries.
         */
        public Builder<V> topic(String topic) {
            topics = topics == null ? new ArrayList<>() : new ArrayList<>(topics);
            topics.add(topic);
            return this;
        }

        public RocksDBProducerOptions<V> build() {
            // These checks throw IllegalArgumentException before the @NonNull checks in the Lombok
            // constructor could throw NullPointerException. They also refuse an empty list, which
            // @NonNull lets through. A builder given only a marshaller fails at the first test.
            if (topics == null || topics.isEmpty()) {
                throw new IllegalArgumentException("Topics cannot be empty or null.");
            } else if (marshaller == null) {
                throw new IllegalArgumentException("Provide a proper marshaller to serialise data.");
            }

            return new RocksDBProducerOptions<>(topics, marshaller);
        }

    }

}

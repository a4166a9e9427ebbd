package com.zoho.toolkit.messenger.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.ConsumerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Consumer options of Rocks DB
 */
@AutoValue
public abstract class RocksDBConsumerOptions<V> implements ConsumerOptions<V> {

    public static <V> Builder<V> builder() {
        // Seeded with a mutable list so that topic() can append without topics(...) being called
        // first.
        return new AutoValue_RocksDBConsumerOptions.Builder<V>().topics(new ArrayList<>());
    }

    @AutoValue.Builder
    public abstract static class Builder<V> {

        abstract Collection<String> topics();

        public abstract Builder<V> topics(Collection<String> topics);

        public Builder<V> topic(String topic) {
            // Appends to a copy of the collection set most recently, so a read-only or shared one
            // given by the caller is left as it is.
            topics(new ArrayList<>(topics()));
            topics().add(topic);
            return this;
        }

        abstract BinaryMarshaller<V> marshaller();

        public abstract Builder<V> marshaller(BinaryMarshaller<V> marshaller);

        abstract RocksDBConsumerOptions<V> autoBuild();

        public RocksDBConsumerOptions<V> build() {
            // Rejects an empty topic list, which autoBuild's presence check would accept.
            if (topics() == null || topics().isEmpty()) {
                throw new IllegalArgumentException("topics cannot be null or empty");
            }
            // Replaces the topics with a read-only view before building, so the built options
            // cannot be used to change them.
            this.topics(Collections.unmodifiableCollection(this.topics()));
            return autoBuild();
        }
    }
}

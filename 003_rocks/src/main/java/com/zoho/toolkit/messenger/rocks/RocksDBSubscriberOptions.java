/*
 * Describes one subscriber: its topics, its uID and its marshaller, read by
 * RocksDBPublisherSubscriber when building subscribers. AutoValue generates the value class and
 * most of the builder. The hand-written parts add single topics and check the list before the
 * generated autoBuild runs.
 */
package com.zoho.toolkit.messenger.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.SubscriberOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

@AutoValue
public abstract  class RocksDBSubscriberOptions<V> implements SubscriberOptions<V> {

     public static <V> Builder<V> builder() {
          // Seeding an empty list gives the builder's topics() getter a value to return, so
          // topic() can copy it on a fresh builder.
          return new AutoValue_RocksDBSubscriberOptions.Builder<V>()
                  .topics(new ArrayList<>());
     }


     @AutoValue.Builder
     public abstract static class  Builder<V> {

          abstract Collection<String> topics();

          public abstract Builder<V> topics(Collection<String> topics);

          /**
           * Adds to a copy of whatever collection is current, so a collection given to topics(...)
           * is never changed.
           */
          public Builder<V> topic(String topic) {
               topics(new ArrayList<>(topics()));
               topics().add(topic);
               return this;
          }

          public abstract Builder<V> uID(String uID);

          public abstract Builder<V> marshaller(BinaryMarshaller<V> marshaller);

          abstract RocksDBSubscriberOptions<V> autoBuild();

          public RocksDBSubscriberOptions<V> build() {
               // A caller that set topics(...) to an empty collection, or never added a topic,
               // fails here with IllegalStateException.
               if(topics() == null || topics().isEmpty()) {
                    throw new IllegalStateException("topics cannot be null or empty");
               }
               // The collection is wrapped read-only before autoBuild, so nothing can be added to
               // or removed from the built options' topics() view.
               topics(Collections.unmodifiableCollection(topics()));
               return autoBuild();
          }

     }

}

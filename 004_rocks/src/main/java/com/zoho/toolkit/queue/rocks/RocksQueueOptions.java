/*
 * Holds the settings for a queue kept in a RocksDB store: the store, the marshaller that turns
 * elements into bytes, the functions that get element and metadata columns for a queue name, and
 * which queue interface to hand out. builder() fills in defaults, so only the store and marshaller
 * must be given, as from() does. createQueue then builds one BlockingDequeImpl from these options
 * and returns it either directly or behind a narrower view.
 */
package com.zoho.toolkit.queue.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.Queue;
import com.zoho.toolkit.queue.QueueBaseOptions;
import com.zoho.toolkit.queue.QueueType;
import com.zoho.toolkit.queue.internal.ForwardingTKBlockingQueue;
import com.zoho.toolkit.queue.internal.ForwardingTKDeque;
import com.zoho.toolkit.queue.internal.ForwardingTKQueue;
import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStore;

import java.util.function.BiFunction;

@AutoValue
public abstract class RocksQueueOptions<E> extends QueueBaseOptions<E, RocksQueueOptions<E>> {
    public abstract RocksStore rocksStore();

    public abstract BinaryMarshaller<E> valueMarshaller();

    /**
     * Called with the queue name and store to get the column that holds the elements.
     */
    public abstract BiFunction<String, RocksStore, RocksColumn> elementColumnCreator();

    public abstract BiFunction<String, RocksStore, RocksColumn> metaColumnCreator();

    public abstract QueueType queueType();

    @SuppressWarnings({"unchecked", "java:S3740", "java:S2095"})
    @Override
    protected <Q extends Queue<E>> Q createQueue( String queueName, RocksQueueOptions<E> queueOptions ) {
        var blockingDeque = new BlockingDequeImpl<>(queueName, queueOptions);
        // Every queue type is backed by the same blocking deque; the forwarding views narrow its interface
        switch (queueOptions.queueType()) {
            case QUEUE -> {
                // Each view is a lambda that supplies the same deque as its delegate, so every
                // view shares one backing store.
                Queue<E> queue = (ForwardingTKQueue<Queue<E>, E>) () -> blockingDeque;
                return (Q) queue;
            }
            case BLOCKING_QUEUE -> {
                return (Q) (ForwardingTKBlockingQueue<BlockingDequeImpl<E>, E>) () -> blockingDeque;
            }
            case DEQUEUE -> {
                return (Q) (ForwardingTKDeque<BlockingDequeImpl<E>, E>) () -> blockingDeque;
            }
            case BLOCKING_DEQUEUE -> {
                // Blocking deque needs no wrapper, since the implementation already offers the
                // full interface.
                return (Q) blockingDeque;
            }
            default -> throw new IllegalArgumentException("Unknown Queue Type: " + queueOptions.queueType());
        }

    }

    /**
     * Lets callers copy these options and change single settings without rebuilding from scratch.
     */
    public abstract Builder<E> toBuilder();

    public static <E> RocksQueueOptions<E> from(RocksStore rocksStore, BinaryMarshaller<E> valueMarshaller) {
        return RocksQueueOptions.<E>builder().rocksStore(rocksStore).valueMarshaller(valueMarshaller).build();
    }

    public static <E> Builder<E> builder() {
        // With this default, both element and meta lookups resolve to the same column, named after
        // the queue.
        BiFunction<String, RocksStore, RocksColumn> columnCreator = (queueName, rocksStore) -> rocksStore.getOrCreateRocksColumn(queueName);
        return new AutoValue_RocksQueueOptions.Builder<E>()
                .elementColumnCreator(columnCreator).metaColumnCreator(columnCreator).queueType(QueueType.BLOCKING_QUEUE);
    }

    @AutoValue.Builder
    public abstract static class Builder<E> {
        public abstract Builder<E> rocksStore(RocksStore rocksStore);

        public abstract Builder<E> valueMarshaller(BinaryMarshaller<E> valueMarshaller);

        public abstract Builder<E> elementColumnCreator(BiFunction<String, RocksStore, RocksColumn> columnCreator);

        public abstract Builder<E> metaColumnCreator(BiFunction<String, RocksStore, RocksColumn> columnCreator);

        public abstract Builder<E> queueType(QueueType queueType);

        /**
         * AutoValue's build throws IllegalStateException if rocksStore or valueMarshaller was
         * never set, because builder() gives them no defaults.
         */
        public abstract RocksQueueOptions<E> build();
    }

}

/*
 * Cache client that sends reads, writes, removals, clears and iteration as blocking gRPC calls to
 * a cache service, tagging each request with the cache name. Keys and values are encoded with the
 * configured BinaryMarshallers on the way out and decoded on the way back, and values the service
 * reports as absent become null. Mutating methods notify the listeners inherited from
 * ListenableCache only after the remote call returns normally. Iteration streams entries from the
 * server and decodes each one lazily.
 */
package com.zoho.toolkit.cache.remote;

import com.google.common.collect.Lists;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.Stats;
import com.zoho.toolkit.cache.internal.ListenableCache;
import com.zoho.toolkit.cache.internal.Unwrap;
import com.zoho.toolkit.cache.internal.entry.LazyEntry;
import com.zoho.toolkit.cache.remote.internal.GRPCUtils;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.commons.Closer;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import io.grpc.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.NonNull;

class RemoteCacheImpl<K, V> extends ListenableCache<K, V>
{
    /**
     * Sent with every request so the service knows which cache to act on.
     */
    private final String cacheName;
    private final CacheServiceGrpc.CacheServiceBlockingStub stub;
    private final BinaryMarshaller<K> keyBinaryMarshaller;
    private final BinaryMarshaller<V> valueBinaryMarshaller;



    /**
     * Fails with NullPointerException when the options carry no GrpcChannel; the marshallers are
     * taken as given, without checks.
     */
    RemoteCacheImpl(String cacheName, RemoteCacheOptions<K, V> options)
    {
        super(Closer.newInstance());
        this.cacheName = cacheName;
        this.keyBinaryMarshaller = options.keyMarshaller();
        this.valueBinaryMarshaller = options.valueMarshaller();
        GrpcChannel grpcChannel = Objects.requireNonNull(options.grpcChannel(), "GrpcChannel should not be null");
        this.stub = grpcChannel.newStub(CacheServiceGrpc::newBlockingStub);
    }



    @Override
    public V get(@NonNull K key)
    {
        GetOperation operation = getGetOperation(key);
        ValueResult value = stub.get(operation);
        return convertToValue(value);
    }



    @Override
    public Map<K, V> getAllAsMap(@NonNull Set<? extends K> keys)
    {
        // The set is copied to a list so the key at index i can be paired with the i-th returned
        // value; this relies on the service answering with one value per key, in request order.
        var newKeys = new ArrayList<>(keys);
        GetAllOperation.Builder builder = GetAllOperation.newBuilder().setCacheName(cacheName);
        newKeys.forEach(key -> builder.addKeys(GRPCUtils.encode(keyBinaryMarshaller, key)));
        ValuesResult valuesResult = stub.getAll(builder.build());
        Map<K, V> kvMap = new HashMap<>(valuesResult.getValuesCount());
        // Keys whose value is absent still get a map entry, mapped to null, since HashMap accepts
        // null values.
        for(int i = 0; i < keys.size(); i++)
        {
            ValueResult value = valuesResult.getValues(i);
            kvMap.put(newKeys.get(i), convertToValue(value));
        }
        return Collections.unmodifiableMap(kvMap);
    }



    @Override
    public List<V> getAllAsList(@NonNull List<? extends K> keys)
    {
        GetAllOperation.Builder builder = GetAllOperation.newBuilder().setCacheName(cacheName);
        keys.forEach(key -> builder.addKeys(GRPCUtils.encode(keyBinaryMarshaller, key)));
        ValuesResult valuesResult = stub.getAll(builder.build());
        // Lists.transform returns a lazy view, so a value is decoded again each time that element
        // is read, and the list size follows the reply.
        return Lists.transform(valuesResult.getValuesList(), this::convertToValue);
    }



    private V convertToValue(ValueResult value)
    {
        // Checking hasValue first means a miss returns null without calling the marshaller.
        return value.hasValue() ? GRPCUtils.decode(valueBinaryMarshaller, value.getValue()) : null;
    }



    private GetOperation getGetOperation(K key)
    {
        // Also reused by containsKey, which sends the same request shape.
        return GetOperation.newBuilder()
                           .setCacheName(cacheName)
                           .setKey(GRPCUtils.encode(keyBinaryMarshaller, key))
                           .build();
    }



    @Override
    public void put(@NonNull K key, @NonNull V value)
    {
        PutOperation operation = PutOperation.newBuilder()
                                             .setCacheName(cacheName)
                                             .setKeyValue(keyValue(key, value))
                                             .build();
        stub.put(operation);
        // Runs only after stub.put returns; if the call throws, no addition is announced.
        notifyOnEntryAddition(key, value);
    }



    @Override
    public void putAll(@NonNull Map<? extends K, ? extends V> map)
    {
        PutAllOperation.Builder builder = PutAllOperation.newBuilder().setCacheName(cacheName);
        map.forEach((k, v) -> builder.addKeyValue(keyValue(k, v)));
        PutAllOperation operation = builder.build();
        stub.putAll(operation);
        // All entries are announced together after the single batch call succeeds.
        notifyOnEntryAddition(map);
    }



    private KeyValue keyValue(K key, V value)
    {
        return KeyValue.newBuilder()
                       .setKey(GRPCUtils.encode(keyBinaryMarshaller, key))
                       .setValue(GRPCUtils.encode(valueBinaryMarshaller, value))
                       .build();
    }



    @Override
    public boolean containsKey(@NonNull K key)
    {
        return stub.containsKey(getGetOperation(key)).getValue();
    }



    @Override
    public void remove(@NonNull K key)
    {
        RemoveOperation operation = RemoveOperation.newBuilder()
                                                   .setCacheName(cacheName)
                                                   .setKey(GRPCUtils.encode(keyBinaryMarshaller, key))
                                                   .build();
        stub.remove(operation);
        notifyOnEntryRemoval(key);
    }



    @Override
    public void removeAll(@NonNull Set<? extends K> keys)
    {
        RemoveAllOperation.Builder builder = RemoveAllOperation.newBuilder().setCacheName(cacheName);
        keys.forEach(k -> builder.addKeys(GRPCUtils.encode(keyBinaryMarshaller, k)));
        RemoveAllOperation operation = builder.build();
        stub.removeAll(operation);
        // Each key is announced separately, and only after the whole batch call has returned.
        keys.forEach(this::notifyOnEntryRemoval);
    }



    private CacheName cacheNameOperation()
    {
        return CacheName.newBuilder().setCacheName(cacheName).build();
    }



    @Override
    public void clear()
    {
        stub.clear(cacheNameOperation());
        notifyOnClearEntries();
    }



    @Override
    public CloseableIterator<Entry<K, V>> iterator()
    {
        // The call runs in its own cancellable context, so closing the iterator before its end
        // cancels the stream.
        Context.CancellableContext context = Context.current().withCancellation();
        // Attaching makes the stub capture this context when the call starts; detaching in finally
        // restores the caller's context even if starting the call throws.
        Context previous = context.attach();
        Iterator<KeyValue> entries;
        try {
            entries = stub.entries(cacheNameOperation());
        } finally {
            context.detach(previous);
        }
        // Each streamed KeyValue is wrapped in a LazyEntry, so keys and values are decoded only
        // when read; closing the iterator runs the cancel callback.
        return CloseableIterator.of(entries, () -> context.cancel(null))
                                .map(keyValue -> new LazyEntry<K, V>(
                                        () -> GRPCUtils.decode(keyBinaryMarshaller, keyValue.getKey()),
                                        () -> GRPCUtils.decode(valueBinaryMarshaller, keyValue.getValue())
                                ));
    }



    @Override
    public void destroy()
    {
        notifyOnDestroy();
        throw new UnsupportedOperationException();
    }



    @Override
    public Stats stats()
    {
        throw new UnsupportedOperationException();
    }



    @Override
    public boolean isWrapperFor(Class<?> clazz) {
        // Passing the stub lets callers reach the underlying blocking stub through unwrap.
        return Unwrap.isWrapperFor(clazz, this, stub);
    }



    @Override
    public <T> T unwrap(Class<T> clazz) {
        return Unwrap.unwrap(clazz, this, stub);
    }



    @Override
    public String cacheName()
    {
        return cacheName;
    }
}

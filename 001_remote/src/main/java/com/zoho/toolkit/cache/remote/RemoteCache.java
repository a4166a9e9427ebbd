/*
 * Static entry points that build Cache instances for remote use. They build from named options,
 * layer key and value marshallers over a byte-array cache, add a RemoteListener to an existing
 * cache, or split reads and writes across two caches. Each method only constructs the matching
 * wrapper or hands off to the options.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.ROCache;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Experimental
@UtilityClass
public final class RemoteCache
{
    public static <K, V> Cache<K, V> create(@NonNull String cacheName, @NonNull RemoteCacheOptions<K, V> options) {
        return options.create(cacheName);
    }


    /**
     * The returned cache is typed over K and V, while the given cache holds byte arrays and the
     * two marshallers bridge the types.
     */
    public static <K, V> Cache<K, V> create(@NonNull Cache<byte[], byte[]> cache,
                                            @NonNull BinaryMarshaller<K> keyMarshaller, @NonNull BinaryMarshaller<V> valueMarshaller)
    {
        return new BytesToObjectCache<>(cache, keyMarshaller, valueMarshaller);
    }


    public static <V, K> Cache<K, V> create(Cache<K, V> baseCache, RemoteListener remoteListener)
    {
        return new RemoteListenableCache<>(baseCache, remoteListener);
    }


    public static <K, V>  Cache<K, V> readDirectWriteForwardCache(@NonNull ROCache<K, V> readCache,
                                                                  @NonNull Cache<K, V> writeCache)
    {
        return new ReadDirectWriteForwardCache<>(readCache, writeCache);
    }



}

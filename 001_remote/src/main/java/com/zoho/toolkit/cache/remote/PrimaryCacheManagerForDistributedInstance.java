package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.cache.CacheManager;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * Internal class, should not be exposed.
 * <br/>
 * <br/>
 * Only applicable in the case of cache manager in primary node of HA instance.
 * <br/>
 * Does not forward the cache requests to peers. It is assumed that requests on a cache will be handled by the server only on this node.
 */
@RequiredArgsConstructor
class PrimaryCacheManagerForDistributedInstance implements RemoteCacheManager {

    /**
     * Maps a cache name to this node's own byte-array cache. It is applied once per cache
     * creation.
     */
    private final Function<String, ? extends Cache<byte[], byte[]>> nameVsCache;

    private final CacheManager localCacheManager = CacheManager.newInstance();

    @Override
    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C createCache(@NonNull String cacheName, @NonNull CC cacheOptions) {
        return (C) internalCreateCache(cacheName, (RemoteCacheOptions) cacheOptions);
    }

    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C getOrCreateCache(@NonNull String cacheName,
                                                                                                  @NonNull Function<String, CC> function) {
        // A cache already registered locally is returned without calling the factory function.
        if (localCacheManager.contains(cacheName))
            return localCacheManager.getCache(cacheName);
        return (C) internalCreateCache(cacheName, (RemoteCacheOptions) function.apply(cacheName));
    }

    @Override
    public <K, V, C extends Cache<K, V>> C getCache(@NonNull String cacheName) {
        return localCacheManager.getCache(cacheName);
    }

    /**
     * No RPC is made. The cache is a marshalling view over this node's raw byte cache. Only the
     * key and value marshallers are taken from cacheOptions.
     */
    private <K, V, C extends Cache<K, V>> C internalCreateCache(String cacheName, RemoteCacheOptions<K, V> cacheOptions) {
        // Wraps the raw byte cache of this node with the marshallers of the requested options
        CacheBaseOptions newCacheBaseOptions = new CacheBaseOptions() {
            // The options argument is ignored. The marshallers come from the cacheOptions captured
            // from the outer call.
            @Override
            protected Cache createCache(String cacheName, CacheBaseOptions ignore) {
                Cache<byte[], byte[]> rawCache = nameVsCache.apply(cacheName);
                return RemoteCache.create(rawCache,
                        cacheOptions.keyMarshaller(),
                        cacheOptions.valueMarshaller());
            }
        };
        return (C) localCacheManager.createCache(cacheName, newCacheBaseOptions);
    }

    @Override
    public boolean contains(@NonNull String cacheName) {
        return localCacheManager.contains(cacheName);
    }

    @Override
    public Collection<String> cacheNames() {
        return localCacheManager.cacheNames();
    }

    @Override
    public void closeCache(@NonNull String cacheName) {
        localCacheManager.closeCache(cacheName);
    }

    @Override
    public void destroyCache(@NonNull String cacheName) {
        // Destroys the local cache only. Nothing is forwarded to peers or a server.
        localCacheManager.destroyCache(cacheName);
    }

    @Override
    public void close() {
        localCacheManager.close();
    }
}

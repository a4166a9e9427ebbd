/*
 * Gives each cache it creates a wrapper that notifies remote listeners. Creation goes through a
 * private local manager. internalCreateCache hands that manager options whose createCache asks the
 * base manager for the real cache and wraps it with RemoteCache and the shared RemoteListener.
 * Lookups, names, close and destroy then all act on the local manager's wrapped caches.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.cache.CacheManager;

import java.util.Collection;
import java.util.function.Function;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
class RemoteListenerCacheManager implements RemoteCacheManager {

    private final CacheManager baseCacheManager;
    private final RemoteListener remoteListener;
    /**
     * This is the registry of wrapped caches. The base manager is only asked to create caches,
     * never queried.
     */
    private final CacheManager localCacheManager = CacheManager.newInstance();

    @Override
    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C createCache(@NonNull String cacheName, @NonNull CC cacheOptions) {
        return internalCreateCache(cacheName, cacheOptions);
    }

    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C getOrCreateCache(@NonNull String cacheName, @NonNull Function<String, CC> function) {
        // The options function is only invoked when the name is not yet registered locally;
        // otherwise the existing wrapped cache is returned.
        if(localCacheManager.contains(cacheName))return localCacheManager.getCache( cacheName );
        return internalCreateCache( cacheName, function.apply( cacheName ) );
    }

    @Override
    public <K, V, C extends Cache<K, V>> C getCache(@NonNull String cacheName) {
        return localCacheManager.getCache( cacheName );
    }

    @SuppressWarnings("unchecked")
    private <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C internalCreateCache(String cacheName, CC cacheBaseOptions) {
        // Wraps the cache created by the base manager so that changes are propagated to remote listeners
        CacheBaseOptions newCacheBaseOptions = new CacheBaseOptions() {
            @Override
            protected Cache<K, V> createCache(String cacheName, CacheBaseOptions ignore) {
                // The options passed in by the local manager are ignored. The caller's original
                // options go to the base manager.
                Cache<K, V> cache = baseCacheManager.createCache( cacheName, cacheBaseOptions );
                Cache<K, V> listenableCache = RemoteCache.create( cache, remoteListener );
                return listenableCache;
            }
        };
        // The local manager returns what the anonymous createCache built, so the unchecked cast
        // yields the RemoteCache wrapper.
        return (C) localCacheManager.createCache(cacheName, newCacheBaseOptions );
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
        localCacheManager.destroyCache( cacheName );
    }

    @Override
    public void close() {
        localCacheManager.close( );
    }
}

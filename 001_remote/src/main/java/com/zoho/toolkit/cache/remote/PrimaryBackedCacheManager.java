package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;

/**
 * Internal class, should not be exposed.
 * <br/>
 * <br/>
 * Cache manager object backed by a primary server. Every cache creation, destruction, etc.
 * are forwarded to the server, and server cache availability is then ensured locally (through {@link CacheManager}).
 */
class PrimaryBackedCacheManager implements RemoteCacheManager {

    private final GrpcChannel grpcChannel;
    final CacheManagerServiceGrpc.CacheManagerServiceBlockingStub stub;
    final CacheManager localCacheManager;

    /**
     * The stub is made once from this channel. The same channel is also injected into every cache
     * this manager creates.
     */
    public PrimaryBackedCacheManager(GrpcChannel grpcChannel) {
        this.grpcChannel = grpcChannel;
        stub = grpcChannel.newStub(CacheManagerServiceGrpc::newBlockingStub);
        localCacheManager = CacheManager.newInstance();
    }

    static CacheName constructCacheName(String cacheName) {
        return CacheName.newBuilder()
                .setCacheName(cacheName)
                .build();
    }

    /**
     * The server call comes first. If it throws, no local cache is created. Any channel already
     * set in cacheOptions is replaced by this manager's channel.
     */
    <K, V, C extends Cache<K, V>> C internalCreateCache(String cacheName, RemoteCacheOptions<K, V> cacheOptions) {
        stub.createCacheIfNotExists(constructCacheName(cacheName));
        return localCacheManager.createCache(cacheName,
                cacheOptions.toBuilder()
                        .grpcChannel(grpcChannel)
                        .build());
    }

    @Override
    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C createCache(@NonNull String cacheName, @NonNull CC cacheOptions) {
        // Unchecked casts: the call fails with ClassCastException unless the options are
        // RemoteCacheOptions.
        return (C) internalCreateCache(cacheName, (RemoteCacheOptions) cacheOptions);
    }

    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C getOrCreateCache(@NonNull String cacheName,
                                                                                                  @NonNull Function<String, CC> function) {
        // When the cache is already known locally, no RPC is made and the factory function is not
        // called.
        if (localCacheManager.contains(cacheName)) // It's assumed that the related cache is marked as created on local node/single instance.
            return localCacheManager.getCache(cacheName);
        return (C) internalCreateCache(cacheName, (RemoteCacheOptions) function.apply(cacheName));
    }

    @Override
    public <K, V, C extends Cache<K, V>> C getCache(@NonNull String cacheName) {
        return localCacheManager.getCache(cacheName);
    }

    @Override
    public boolean contains(@NonNull String cacheName) {
        return localCacheManager.contains(cacheName);
    }

    @Override
    public Collection<String> cacheNames() {
        return localCacheManager.cacheNames();
    }

    /**
     * Only the local handle is closed. The server-side cache is left in place.
     */
    @Override
    public void closeCache(@NonNull String cacheName) {
        localCacheManager.closeCache(cacheName);
    }

    @Override
    public void destroyCache(@NonNull String cacheName) {
        // The server destroy runs first. If it throws, the local cache stays open.
        stub.destroyCache(constructCacheName(cacheName)); // Implies that this node should always contain/have access to a gRPC channel
        localCacheManager.closeCache(cacheName);
    }

    @Override
    public void close() {
        // Closes local caches only. The gRPC channel passed in is not closed here.
        localCacheManager.close();
    }
}

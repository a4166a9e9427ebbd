package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.cache.rocks.RocksCacheOptions;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.rocksdb.RocksStore;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;

/**
 * Internal class, should not be exposed.
 * <br/>
 * <br/>
 * Only applicable in the case of cache manager in a secondary node of HA instance.
 * <br/>
 * Each cache reads straight from this node's RocksStore, in the column named after the cache, and
 * forwards every write to the primary server. Cache creation and destruction are forwarded too.
 */
class SecondaryCacheManagerForDistributedInstance implements RemoteCacheManager {

    private final GrpcChannel grpcChannel;
    private final RocksStore rocksStore;
    private final CacheManagerServiceGrpc.CacheManagerServiceBlockingStub stub;
    private final CacheManager localCacheManager;

    SecondaryCacheManagerForDistributedInstance(GrpcChannel grpcChannel, RocksStore rocksStore) {
        this.grpcChannel = grpcChannel;
        this.rocksStore = rocksStore;
        stub = grpcChannel.newStub(CacheManagerServiceGrpc::newBlockingStub);
        localCacheManager = CacheManager.newInstance();
    }

    private static CacheName constructCacheName(String cacheName) {
        return CacheName.newBuilder()
                .setCacheName(cacheName)
                .build();
    }

    /**
     * The server call comes first. If it throws, no local cache is created. Only the marshallers
     * are taken from cacheOptions; the writes go through this manager's channel.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <K, V, C extends Cache<K, V>> C internalCreateCache(String cacheName, RemoteCacheOptions<K, V> cacheOptions) {
        stub.createCacheIfNotExists(constructCacheName(cacheName));
        CacheBaseOptions newCacheBaseOptions = new CacheBaseOptions() {
            @Override
            protected Cache createCache(String cacheName, CacheBaseOptions ignore) {
                Cache<K, V> readCache = RocksCacheOptions.<K, V>builder()
                        .rocksStore(rocksStore)
                        .keyMarshaller(cacheOptions.keyMarshaller())
                        .valueMarshaller(cacheOptions.valueMarshaller())
                        .build()
                        .create(cacheName);
                Cache<K, V> writeCache = cacheOptions.toBuilder()
                        .grpcChannel(grpcChannel)
                        .build()
                        .create(cacheName);
                return RemoteCache.readDirectWriteForwardCache(readCache, writeCache);
            }
        };
        return (C) localCacheManager.createCache(cacheName, newCacheBaseOptions);
    }

    @Override
    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C createCache(@NonNull String cacheName, @NonNull CC cacheOptions) {
        return (C) internalCreateCache(cacheName, (RemoteCacheOptions) cacheOptions);
    }

    @Override
    public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C getOrCreateCache(@NonNull String cacheName,
                                                                                                  @NonNull Function<String, CC> function) {
        if (localCacheManager.contains(cacheName))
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
        stub.destroyCache(constructCacheName(cacheName));
        localCacheManager.closeCache(cacheName);
    }

    @Override
    public void close() {
        // Closes local caches only. The gRPC channel passed in is not closed here.
        localCacheManager.close();
    }
}

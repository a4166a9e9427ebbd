package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.cache.rocks.RocksCacheOptions;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.rocksdb.RocksStore;

/**
 * Internal class, should not be exposed.
 * <br/>
 * <br/>
 * Only applicable in the case of cache manager in a secondary node of HA instance.
 * <br/>
 * As {@link PrimaryBackedCacheManager}, but each cache reads straight from this node's RocksStore,
 * in the column named after the cache, and forwards every write to the primary server.
 */
class SecondaryCacheManagerForDistributedInstance extends PrimaryBackedCacheManager {

    private final GrpcChannel grpcChannel;
    private final RocksStore rocksStore;

    SecondaryCacheManagerForDistributedInstance(GrpcChannel grpcChannel, RocksStore rocksStore) {
        super(grpcChannel);
        this.grpcChannel = grpcChannel;
        this.rocksStore = rocksStore;
    }

    /**
     * The server call comes first. If it throws, no local cache is created. Only the marshallers
     * are taken from cacheOptions; the writes go through this manager's channel.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    <K, V, C extends Cache<K, V>> C internalCreateCache(String cacheName, RemoteCacheOptions<K, V> cacheOptions) {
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
}

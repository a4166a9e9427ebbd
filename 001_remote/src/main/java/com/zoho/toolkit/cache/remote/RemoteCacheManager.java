/*
 * Factory interface for cache managers used in remote setups. Each static method constructs one
 * implementation. One reaches caches over a GrpcChannel. One resolves caches by name through the
 * supplied function. One combines a GrpcChannel with a RocksStore. One wraps an existing
 * CacheManager together with a RemoteListener.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.rocksdb.RocksStore;

import java.util.function.Function;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Experimental
public interface RemoteCacheManager extends CacheManager
{
    static RemoteCacheManager newCentralizedCacheManagerToPrimary(
            @NonNull GrpcChannel grpcChannel)
    {
        return new PrimaryBackedCacheManager(grpcChannel);
    }



    static <K, V> RemoteCacheManager newPrimaryCacheManagerOfDistributedInstance(
            @NonNull Function<String, ? extends Cache<K, V>> nameVsCache)
    {
        return new PrimaryCacheManagerForDistributedInstance((Function) nameVsCache);
    }



    static RemoteCacheManager newSecondaryCacheManagerOfDistributedInstance(@NonNull GrpcChannel grpcChannel,
                                                                            @NonNull RocksStore rocksStore)
    {
        return new SecondaryCacheManagerForDistributedInstance(grpcChannel, rocksStore);
    }



    static CacheManager newRemoteListenerCacheManager(@NonNull CacheManager baseCacheManager,
                                                      @NonNull RemoteListener remoteListener)
    {
        return new RemoteListenerCacheManager(baseCacheManager, remoteListener);
    }
}

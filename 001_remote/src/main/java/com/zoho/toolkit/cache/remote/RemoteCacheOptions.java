/*
 * AutoValue options for RemoteCacheImpl: key and value marshallers plus the GrpcChannel used to
 * reach the cache service. The builder returned by builder() is the AutoValue-generated one, and
 * toBuilder starts a new builder from the current settings. The channel may be null here, but
 * createCache hands the options to RemoteCacheImpl, whose constructor rejects a missing channel.
 */
package com.zoho.toolkit.cache.remote;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.commons.internal.Nullable;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Experimental
@AutoValue
public abstract class RemoteCacheOptions<K, V> extends CacheBaseOptions<K, V, RemoteCacheOptions<K, V>>
{
    public abstract BinaryMarshaller<K> keyMarshaller();

    public abstract BinaryMarshaller<V> valueMarshaller();

    @Nullable
    public abstract GrpcChannel grpcChannel();

    public abstract Builder<K, V> toBuilder();



    @Override
    protected Cache<K, V> createCache(String cacheName, RemoteCacheOptions<K, V> cacheOptions)
    {
        // The new cache keeps no state of its own beyond the name, marshallers and a stub built
        // from the channel.
        return new RemoteCacheImpl<>(cacheName, cacheOptions);
    }



    public static <K, V> Builder<K, V> builder()
    {
        return new AutoValue_RemoteCacheOptions.Builder<K, V>();
    }



    @AutoValue.Builder
    public abstract static class Builder<K, V> {

        /**
         * The marshallers are not marked Nullable, so the generated build() throws if either is
         * left unset.
         */
        public abstract Builder<K, V> keyMarshaller(BinaryMarshaller<K> keyMarshaller);

        public abstract Builder<K, V> valueMarshaller(BinaryMarshaller<V> valueMarshaller);

        /**
         * Sets the {@code GrpcChannel} used to reach the cache service; creating a cache fails without one.
         */
        public abstract Builder<K, V> grpcChannel(@Nullable GrpcChannel grpcChannel);
        public abstract RemoteCacheOptions<K, V> build();
    }

}

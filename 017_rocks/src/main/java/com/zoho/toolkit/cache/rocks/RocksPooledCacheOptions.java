/*
 * Builds caches whose columns come from a RocksStorePool through a RocksPoolCacheBridge, with the
 * key and value marshallers held by these options. createCache asks the bridge for the column
 * named after the cache and wraps it in a RocksCacheImpl. It also ties the cache's destruction to
 * the bridge so the pooled column goes with it. All three values must be set on the AutoValue
 * builder before build().
 */
package com.zoho.toolkit.cache.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

@AutoValue
public abstract class RocksPooledCacheOptions<K, V> extends CacheBaseOptions<K, V, RocksPooledCacheOptions<K, V>> {

	public abstract BinaryMarshaller<K> keyMarshaller();

	public abstract BinaryMarshaller<V> valueMarshaller();

	public abstract RocksPoolCacheBridge rocksPoolCacheBridge();

	@Override
	protected Cache<K, V> createCache(String cacheName, RocksPooledCacheOptions<K, V> cacheOptions) {
		// The bridge is read once and used both to fetch the column and in the destroy listener,
		// so both act on the same pool under the same cache name.
		RocksPoolCacheBridge controller = cacheOptions.rocksPoolCacheBridge();
		Cache<K, V> cache = new RocksCacheImpl<>(cacheName, controller.getRocksColumn(cacheName),
				cacheOptions.keyMarshaller(), cacheOptions.valueMarshaller());
		// Destroying the cache also drops its column from the pool.
		cache.registerOnDestroy(ListenMode.SYNC, () -> controller.destroyPooledCache(cacheName));
		return cache;
	}

	public static <K, V> Builder<K, V> builder() {
		return new AutoValue_RocksPooledCacheOptions.Builder<>();
	}

	@AutoValue.Builder
	public abstract static class Builder<K, V> {

		public abstract Builder<K, V> keyMarshaller(BinaryMarshaller<K> keyMarshaller);

		public abstract Builder<K, V> valueMarshaller(BinaryMarshaller<V> valueMarshaller);

		public abstract Builder<K, V> rocksPoolCacheBridge(RocksPoolCacheBridge rocksPoolCacheBridge);

		public abstract RocksPooledCacheOptions<K, V> build();
	}
}

/*
 * Builds caches that keep their entries in a single RocksStore, using the store and the key and
 * value marshallers held by these options. createCache gets the column for the cache name from the
 * store and wraps it in a RocksCacheImpl. Options are built through builder().
 */
package com.zoho.toolkit.cache.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheBaseOptions;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksStore;

/**
 * Caches over one RocksStore, each in the column named after the cache.
 */
@AutoValue
public abstract class RocksCacheOptions<K, V> extends CacheBaseOptions<K, V, RocksCacheOptions<K, V>> {

	public abstract RocksStore rocksStore();

	public abstract BinaryMarshaller<K> keyMarshaller();

	public abstract BinaryMarshaller<V> valueMarshaller();

	@Override
	protected Cache<K, V> createCache(String cacheName, RocksCacheOptions<K, V> cacheOptions) {
		// Unlike RocksPooledCacheOptions, this registers no destroy listener, so nothing here
		// drops the column when the cache is destroyed.
		return new RocksCacheImpl<>(cacheName, cacheOptions.rocksStore().getOrCreateRocksColumn(cacheName),
				cacheOptions.keyMarshaller(), cacheOptions.valueMarshaller());
	}

	public static <K, V> Builder<K, V> builder() {
		return new AutoValue_RocksCacheOptions.Builder<>();
	}

	@AutoValue.Builder
	public abstract static class Builder<K, V> {

		public abstract Builder<K, V> rocksStore(RocksStore rocksStore);

		public abstract Builder<K, V> keyMarshaller(BinaryMarshaller<K> keyMarshaller);

		public abstract Builder<K, V> valueMarshaller(BinaryMarshaller<V> valueMarshaller);

		public abstract RocksCacheOptions<K, V> build();
	}
}

/*
 * Registry of caches by name. In the default manager, createCache throws when the name is taken,
 * getOrCreateCache builds only when the name is missing, getCache throws for unknown names, and
 * closing or destroying by name removes the entry before acting on the cache.
 */
package com.zoho.toolkit.cache;

import java.util.Collection;
import java.util.function.Function;

import lombok.NonNull;

/**
 * Holds caches by name.
 */
public interface CacheManager extends AutoCloseable {

	static CacheManager newInstance() {
		// Each call returns an independent manager that the caller must close.
		return new DefaultCacheManager();
	}

	<K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C createCache(@NonNull String cacheName, @NonNull CC cacheOptions);

	<K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C getOrCreateCache(@NonNull String cacheName, @NonNull Function<String, CC> function);

	<K, V, C extends Cache<K, V>> C getCache(@NonNull String cacheName);

	boolean contains(@NonNull String cacheName);

	Collection<String> cacheNames();

	void closeCache(@NonNull String cacheName);

	void destroyCache(@NonNull String cacheName);

	@Override
	void close();
}

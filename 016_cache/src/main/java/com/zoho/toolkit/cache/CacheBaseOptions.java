/*
 * Options that build a named cache; O is the options subclass itself, so create passes this as O.
 */
package com.zoho.toolkit.cache;

public abstract class CacheBaseOptions<K, V, O extends CacheBaseOptions<K, V, O>> {
	protected abstract Cache<K, V> createCache(String cacheName, O options);

	@SuppressWarnings("unchecked")
	public final Cache<K, V> create(String cacheName) {
		return createCache(cacheName, (O) this);
	}
}

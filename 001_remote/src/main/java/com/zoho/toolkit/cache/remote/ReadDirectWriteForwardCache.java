/*
 * Presents one Cache view built from two delegates: lookups, bulk gets, containsKey, iteration,
 * stats, name and closed state come from roCache, while put, remove, clear and every listener
 * registration go to writeCache. A value written through this view shows up in get only to the
 * extent that roCache reflects what writeCache stores. Close and destroy reach both delegates, and
 * unwrap searches this object and both delegates.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.ROCache;
import com.zoho.toolkit.cache.Stats;
import com.zoho.toolkit.cache.internal.Unwrap;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.cache.listeners.OnClearEntries;
import com.zoho.toolkit.cache.listeners.OnEntryAddition;
import com.zoho.toolkit.cache.listeners.OnEntryRemoval;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.commons.Closer;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;

class ReadDirectWriteForwardCache<K, V> implements Cache<K, V> {
	private final ROCache<K, V> roCache;
	private final Cache<K, V> writeCache;

	ReadDirectWriteForwardCache(ROCache<K, V> roCache, Cache<K, V> writeCache) {
		this.roCache = roCache;
		this.writeCache = writeCache;
	}

	@Override
	public Stats stats() {
		// Stats come only from the read delegate, so the counts reflect reads served by roCache.
		return this.roCache.stats();
	}

	@Override
	public String cacheName() {
		return roCache.cacheName();
	}

	@Override
	public V get(@NonNull K key) {
		return this.roCache.get(key);
	}

	@Override
	public List<V> getAllAsList(@NonNull List<? extends K> keys) {
		return this.roCache.getAllAsList(keys);
	}

	@Override
	public Map<K, V> getAllAsMap(@NonNull Set<? extends K> keys) {
		return this.roCache.getAllAsMap(keys);
	}

	@Override
	public void put(@NonNull K key, @NonNull V value) {
		writeCache.put(key, value);
	}

	@Override
	public void putAll(@NonNull Map<? extends K, ? extends V> map) {
		writeCache.putAll(map);
	}

	@Override
	public boolean containsKey(@NonNull K key) {
		return this.roCache.containsKey(key);
	}

	@Override
	public void remove(@NonNull K key) {
		writeCache.remove(key);
	}

	@Override
	public void removeAll(@NonNull Set<? extends K> keys) {
		writeCache.removeAll(keys);
	}

	@Override
	public void clear() {
		writeCache.clear();
	}

	@Override
	public CloseableIterator<Entry<K, V>> iterator() {
		return this.roCache.iterator();
	}

	@Override
	public void close() {
		// Closes both delegates through one helper instead of two separate calls.
		Closer.close(roCache, writeCache);
	}

	@Override
	public boolean isClosed() {
		// Reports only the read delegate's state, even though close acts on both.
		return roCache.isClosed();
	}

	@Override
	public void destroy() {
		// The read delegate is only closed, while the write delegate is destroyed.
		this.roCache.close();
		this.writeCache.destroy();
	}

	@Override
	public void registerOnEntryAddition(@NonNull ListenMode listenMode,
			@NonNull OnEntryAddition<? super K, ? super V> onEntryAddition) {
		// Listeners are registered on the write delegate, so they are tied to writeCache and not
		// to roCache.
		writeCache.registerOnEntryAddition(listenMode, onEntryAddition);
	}

	@Override
	public void registerOnEntryRemoval(@NonNull ListenMode listenMode,
			@NonNull OnEntryRemoval<? super K> onEntryRemoval) {
		writeCache.registerOnEntryRemoval(listenMode, onEntryRemoval);
	}

	@Override
	public void registerOnClearEntries(@NonNull ListenMode listenMode, @NonNull OnClearEntries onClearEntries) {
		writeCache.registerOnClearEntries(listenMode, onClearEntries);
	}

	@Override
	public void registerOnDestroy(@NonNull ListenMode listenMode, @NonNull Runnable onDestroy) {
		writeCache.registerOnDestroy(listenMode, onDestroy);
	}

	@Override
	public void registerOnClose(@NonNull ListenMode listenMode, @NonNull Runnable runnable) {
		writeCache.registerOnClose(listenMode, runnable);
	}

	@Override
	public boolean isWrapperFor(Class<?> clazz) {
		// Checks this object first and then each delegate, so callers can reach either wrapped
		// cache.
		return Unwrap.isWrapperFor(clazz, this, roCache, writeCache);
	}

	@Override
	public <T> T unwrap(Class<T> clazz) {
		return Unwrap.unwrap(clazz, this, roCache, writeCache);
	}
}

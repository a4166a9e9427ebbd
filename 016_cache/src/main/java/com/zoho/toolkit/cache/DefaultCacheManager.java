package com.zoho.toolkit.cache;

import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.commons.Closer;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.Accessors;

class DefaultCacheManager implements CacheManager, Closer.CloseableResource {

	@Getter
	@Accessors(fluent = true)
	private final Closer closer;
	private final ConcurrentMap<String, Cache<?, ?>> caches;

	DefaultCacheManager() {
		closer = Closer.newInstance();
		caches = new ConcurrentHashMap<>();

		// Each cache's own close hook removes it from the map while forEach runs;
		// ConcurrentHashMap iteration tolerates this.
		closer.onClose(() -> {
			caches.forEach((s, cache) -> cache.close());
			caches.clear();
		});
	}

	@SuppressWarnings("unchecked")
	private <K, V, C extends Cache<K, V>> C internalGetCache(String cacheName) {
		// Unchecked cast: asking for the wrong cache type fails with ClassCastException at the
		// caller's assignment.
		return (C) caches.get(cacheName);
	}

	@Override
	public Collection<String> cacheNames() {
		checkNotClosed();
		// Read-only live view; names added or removed later show through.
		return Collections.unmodifiableSet(caches.keySet());
	}

	@SuppressWarnings("unchecked")
	private <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>> C addAndGet(
			String cacheName,
			Function<String, CC> function
	) {
		// computeIfAbsent builds at most one cache per name. The close hook drops the entry so a
		// closed cache is never handed out.
		return (C) caches.computeIfAbsent(cacheName, name -> {
			Cache<K, V> cache = function.apply(name).create(name);
			cache.registerOnClose(ListenMode.SYNC, () -> caches.remove(name));
			return cache;
		});
	}

	private <K, V, C extends Cache<K, V>> C checkNonNull(C cache, String cacheName) {
		if (cache == null) {
			throw new IllegalArgumentException("Cache [" + cacheName + "] is not initialized");
		}
		return cache;
	}

	@Override
	public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>>
	C createCache(@NonNull String cacheName, @NonNull CC cacheOptions) {
		checkNotClosed();

		boolean[] created = new boolean[1];
		C cache = this.<K, V, C, CC>addAndGet(cacheName, name -> {
			created[0] = true;
			return cacheOptions;
		});
		// An existing name is an error here, not a lookup.
		if (!created[0]) {
			throw new IllegalStateException("Given cache [" + cacheName + "] already initialized");
		}
		return cache;
	}

	@Override
	public <K, V, C extends Cache<K, V>, CC extends CacheBaseOptions<K, V, CC>>
	C getOrCreateCache(@NonNull String cacheName, @NonNull Function<String, CC> function) {
		checkNotClosed();

		// Plain read first; computeIfAbsent runs only when the name is missing.
		C cache = internalGetCache(cacheName);
		return cache != null ? cache : addAndGet(cacheName, function);
	}

	@Override
	public <K, V, C extends Cache<K, V>> C getCache(@NonNull String cacheName) {
		checkNotClosed();

		C cache = internalGetCache(cacheName);
		return checkNonNull(cache, cacheName);
	}

	private Cache<?, ?> removeCache(String cacheName) {
		checkNotClosed();

		// Removed before close or destroy, so the cache's own removal hook then finds nothing. An
		// unknown name throws IllegalArgumentException.
		Cache<?, ?> cache = caches.remove(cacheName);
		return checkNonNull(cache, cacheName);
	}

	@Override
	public void closeCache(@NonNull String cacheName) {
		removeCache(cacheName).close();
	}

	@Override
	public void destroyCache(@NonNull String cacheName) {
		removeCache(cacheName).destroy();
	}

	@Override
	public boolean contains(@NonNull String cacheName) {
		checkNotClosed();
		return caches.containsKey(cacheName);
	}

	@Override
	public void close() {
		closer.close();
	}
}

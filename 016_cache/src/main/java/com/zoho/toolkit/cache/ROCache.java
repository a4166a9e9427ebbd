package com.zoho.toolkit.cache;

import com.zoho.toolkit.commons.CloseableIterator;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import lombok.NonNull;

/**
 * The read side of a cache.
 */
public interface ROCache<K, V> extends AutoCloseable {

	String cacheName();

	/**
	 * Returns null when the key is absent.
	 */
	V get(@NonNull K key);

	/**
	 * One value per key, in the keys' order; an absent key gives a null slot.
	 */
	List<V> getAllAsList(@NonNull List<? extends K> keys);

	Map<K, V> getAllAsMap(@NonNull Set<? extends K> keys);

	boolean containsKey(@NonNull K key);

	/**
	 * The caller closes the iterator.
	 */
	CloseableIterator<Entry<K, V>> iterator();

	/**
	 * A sequential stream over the entries; closing the stream closes the underlying iterator.
	 */
	default Stream<Entry<K, V>> stream() {
		return iterator().stream();
	}

	Stats stats();

	boolean isWrapperFor(Class<?> clazz);

	/**
	 * Throws IllegalArgumentException when neither this cache nor a cache it wraps is a clazz.
	 */
	<T> T unwrap(Class<T> clazz);

	@Override
	void close();

	boolean isClosed();
}

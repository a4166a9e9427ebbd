package com.zoho.toolkit.cache.internal.entry;

import com.zoho.toolkit.cache.Entry;

import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

/**
 * An entry whose key and value come from their suppliers on every read.
 */
@RequiredArgsConstructor
public class LazyEntry<K, V> implements Entry<K, V> {
	private final Supplier<K> keySupplier;
	private final Supplier<V> valueSupplier;

	@Override
	public K key() {
		return keySupplier.get();
	}

	@Override
	public V value() {
		return valueSupplier.get();
	}
}

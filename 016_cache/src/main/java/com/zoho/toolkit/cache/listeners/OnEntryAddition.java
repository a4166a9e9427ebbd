/*
 * Listener given each key and value after a put or putAll.
 */
package com.zoho.toolkit.cache.listeners;

@FunctionalInterface
public interface OnEntryAddition<K, V> {
	void onEntryAddition(K key, V value);
}

/*
 * Listener given each key after remove or removeAll, whether the key was present or not.
 */
package com.zoho.toolkit.cache.listeners;

@FunctionalInterface
public interface OnEntryRemoval<K> {
	void onEntryRemoval(K key);
}

/*
 * A key with its value, as a cache iterator yields them.
 */
package com.zoho.toolkit.cache;

public interface Entry<K, V> {
	K key();

	V value();
}

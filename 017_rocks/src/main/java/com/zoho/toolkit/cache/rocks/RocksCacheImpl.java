/*
 * Turns each cache call into byte-level calls on a RocksColumn: keys and values pass through their
 * marshallers on the way in and are parsed on the way out. Every write method updates the column
 * first and only then runs the matching notify method from ListenableCache, so listeners see
 * changes that already happened. The column is registered with the cache's Closer at construction,
 * and destroy drops the column, fires destroy listeners and then closes.
 */
package com.zoho.toolkit.cache.rocks;

import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.Stats;
import com.zoho.toolkit.cache.internal.ListenableCache;
import com.zoho.toolkit.cache.internal.Unwrap;
import com.zoho.toolkit.cache.internal.entry.LazyEntry;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.commons.Closer;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import lombok.NonNull;

import org.rocksdb.RocksIterator;

/**
 * Cache over one RocksColumn. Keys and values are stored as their marshalled bytes, so keys
 * compare by content.
 */
class RocksCacheImpl<K, V> extends ListenableCache<K, V> {
	private final String cacheName;
	private final RocksColumn column;
	private final BinaryMarshaller<K> keyMarshaller;
	private final BinaryMarshaller<V> valueMarshaller;

	RocksCacheImpl(String cacheName, RocksColumn column, BinaryMarshaller<K> keyMarshaller, BinaryMarshaller<V> valueMarshaller) {
		super(Closer.newInstance());
		this.cacheName = cacheName;
		this.column = column;
		this.keyMarshaller = keyMarshaller;
		this.valueMarshaller = valueMarshaller;
		closer.register(column);
	}

	@Override
	public String cacheName() {
		return cacheName;
	}

	@Override
	public V get(@NonNull K key) {
		// An absent key yields null without calling the value marshaller.
		byte[] value = column.get(keyMarshaller.toBytes(key));
		return value == null ? null : valueMarshaller.parseBytes(value);
	}

	@Override
	public List<V> getAllAsList(@NonNull List<? extends K> keys) {
		// Keeps the list's order and length; a key listed twice is read twice.
		List<V> values = new ArrayList<>(keys.size());
		keys.forEach(key -> values.add(get(key)));
		return values;
	}

	@Override
	public Map<K, V> getAllAsMap(@NonNull Set<? extends K> keys) {
		Map<K, V> values = new HashMap<>(keys.size());
		// A missing key is stored with a null value rather than left out of the map.
		keys.forEach(key -> values.put(key, get(key)));
		return Collections.unmodifiableMap(values);
	}

	@Override
	public boolean containsKey(@NonNull K key) {
		byte[] keyBytes = keyMarshaller.toBytes(key);
		// keyMayExist can report false positives but never false negatives; the get confirms.
		return column.keyMayExist(keyBytes) && column.get(keyBytes) != null;
	}

	@Override
	public void put(@NonNull K key, @NonNull V value) {
		// If the put throws, the notification below never runs.
		column.put(keyMarshaller.toBytes(key), valueMarshaller.toBytes(value));
		notifyOnEntryAddition(key, value);
	}

	@Override
	public void putAll(@NonNull Map<? extends K, ? extends V> map) {
		// Each entry is its own put, not a batch; listeners run only after every put has finished.
		map.forEach((key, value) -> column.put(keyMarshaller.toBytes(key), valueMarshaller.toBytes(value)));
		notifyOnEntryAddition(map);
	}

	@Override
	public void remove(@NonNull K key) {
		column.delete(keyMarshaller.toBytes(key));
		notifyOnEntryRemoval(key);
	}

	@Override
	public void removeAll(@NonNull Set<? extends K> keys) {
		keys.forEach(key -> column.delete(keyMarshaller.toBytes(key)));
		// All deletes happen before any removal listener runs, and keys that were never present
		// are still reported.
		keys.forEach(this::notifyOnEntryRemoval);
	}

	@Override
	public void clear() {
		try (RocksIterator iterator = column.newIterator()) {
			for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
				column.delete(iterator.key());
			}
		}
		notifyOnClearEntries();
	}

	/**
	 * Entries in key-byte order. Closing the iterator closes its RocksIterator.
	 */
	@Override
	public CloseableIterator<Entry<K, V>> iterator() {
		RocksIterator rocksIterator = column.newIterator();
		rocksIterator.seekToFirst();
		Iterator<Entry<K, V>> entries = new Iterator<>() {
			@Override
			public boolean hasNext() {
				return rocksIterator.isValid();
			}

			@Override
			public Entry<K, V> next() {
				if (!rocksIterator.isValid()) {
					throw new NoSuchElementException();
				}
				// Key and value are read before next() moves the iterator; parsing waits until the
				// entry's key() or value() is called, and repeats on each call.
				byte[] key = rocksIterator.key();
				byte[] value = rocksIterator.value();
				rocksIterator.next();
				return new LazyEntry<>(() -> keyMarshaller.parseBytes(key), () -> valueMarshaller.parseBytes(value));
			}
		};
		// The caller must close this to release the RocksIterator opened above.
		return CloseableIterator.of(entries, rocksIterator::close);
	}

	@Override
	public void destroy() {
		// Order matters: column data goes first, then destroy listeners, then close, which runs
		// the close listeners.
		column.destroy();
		notifyOnDestroy();
		close();
	}

	@Override
	public Stats stats() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isWrapperFor(Class<?> clazz) {
		// The column is the only inner object, so unwrap(RocksColumn.class) returns it.
		return Unwrap.isWrapperFor(clazz, this, column);
	}

	@Override
	public <T> T unwrap(Class<T> clazz) {
		return Unwrap.unwrap(clazz, this, column);
	}
}

/*
 * Presents a byte-array cache as a typed Cache by passing keys and values through two marshallers.
 * Writes, lookups and removals encode with toBytes before delegating, while reads, listener
 * callbacks and iteration decode the inner cache's results with parseBytes. Clear, destroy, close,
 * name and stats calls pass straight through, and listeners are wrapped so the inner cache sees
 * byte callbacks while the caller sees objects.
 */
package com.zoho.toolkit.cache.remote;

import com.google.common.collect.Lists;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.Stats;
import com.zoho.toolkit.cache.internal.Unwrap;
import com.zoho.toolkit.cache.internal.entry.LazyEntry;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.cache.listeners.OnClearEntries;
import com.zoho.toolkit.cache.listeners.OnEntryAddition;
import com.zoho.toolkit.cache.listeners.OnEntryRemoval;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
class BytesToObjectCache<K, V> implements Cache<K, V> {

    /**
     * The byte-level store that holds the data and handles lifecycle; every call here ends up on
     * it.
     */
    private final Cache<byte[], byte[]> cache;
    private final BinaryMarshaller<K> keyBinaryMarshaller;
    private final BinaryMarshaller<V> valueBinaryMarshaller;

    @Override
    public void put(@NonNull final K key, @NonNull final V value) {

        byte[] keyBytes = keyBinaryMarshaller.toBytes(key);
        byte[] valueBytes = valueBinaryMarshaller.toBytes(value);

        cache.put(keyBytes, valueBytes);
    }

    @Override
    public void putAll(@NonNull final Map<? extends K, ? extends V> map) {

        // A LinkedHashMap keeps the encoded pairs in the order the caller's map iterates them.
        Map<byte[], byte[]> newMap = new LinkedHashMap<>();
        map.forEach((k, v) -> newMap.put(keyBinaryMarshaller.toBytes(k), valueBinaryMarshaller.toBytes(v)));

        cache.putAll(newMap);
    }

    @Override
    public void remove(@NonNull final K key) {

        byte[] keyBytes = keyBinaryMarshaller.toBytes(key);
        cache.remove(keyBytes);
    }

    @Override
    public void removeAll(@NonNull final Set<? extends K> keys) {

        Set<byte[]> keyBytes = keys.stream().map(keyBinaryMarshaller::toBytes).collect(Collectors.toSet());
        cache.removeAll(keyBytes);
    }

    @Override
    public void clear() {

        cache.clear();
    }

    @Override
    public void destroy() {

        cache.destroy();
    }

    @Override
    public void registerOnEntryAddition(@NonNull final ListenMode listenMode, @NonNull final OnEntryAddition<? super K, ? super V> onEntryAddition) {

        // Decoding runs inside the callback each time an event arrives, so a marshaller failure
        // shows up there rather than at registration.
        cache.registerOnEntryAddition(listenMode, (keyBytes, valueBytes) -> {
            K key = keyBinaryMarshaller.parseBytes(keyBytes);
            V value = valueBinaryMarshaller.parseBytes(valueBytes);
            onEntryAddition.onEntryAddition(key, value);
        });
    }

    @Override
    public void registerOnEntryRemoval(@NonNull final ListenMode listenMode, @NonNull final OnEntryRemoval<? super K> onEntryRemoval) {

        cache.registerOnEntryRemoval(listenMode, (keyBytes) -> {
            K key = keyBinaryMarshaller.parseBytes(keyBytes);
            onEntryRemoval.onEntryRemoval(key);
        });
    }

    @Override
    public void registerOnClearEntries(@NonNull final ListenMode listenMode, @NonNull final OnClearEntries onClearEntries) {

        // Clear events carry no keys or values, so the caller's listener is handed over unchanged.
        cache.registerOnClearEntries(listenMode, onClearEntries);
    }

    @Override
    public void registerOnDestroy(@NonNull final ListenMode listenMode, @NonNull final Runnable onDestroy) {

        cache.registerOnDestroy(listenMode, onDestroy);
    }

    @Override
    public String cacheName() {

        return cache.cacheName();
    }

    @Override
    public V get(@NonNull final K key) {

        byte[] keyBytes = keyBinaryMarshaller.toBytes(key);
        byte[] valueBytes = cache.get(keyBytes);

        // A null from the inner cache means the key is absent; it is returned as null without
        // calling the parser.
        return valueBytes == null ? null : valueBinaryMarshaller.parseBytes(valueBytes);
    }

    @Override
    public List<V> getAllAsList(@NonNull final List<? extends K> keys) {

        // Lists.transform gives a lazy view: keys are encoded as the inner cache reads them, and
        // in the returned list each value is parsed on every access rather than once.
        List<byte[]> keysBytes = Lists.transform(keys, keyBinaryMarshaller::toBytes);
        List<byte[]> valuesBytes = cache.getAllAsList(keysBytes);

        List<V> values = Lists.transform(valuesBytes, val -> val == null ? null : valueBinaryMarshaller.parseBytes(val));

        return values;
    }

    @Override
    public Map<K, V> getAllAsMap(@NonNull final Set<? extends K> keys) {

        // Sized to the number of requested keys so the set need not grow while encoding.
        Set<byte[]> keysBytes = new HashSet<>(keys.size());

        keys.forEach(key -> keysBytes.add(keyBinaryMarshaller.toBytes(key)));

        Map<byte[], byte[]> keyVsValues = cache.getAllAsMap(keysBytes);
        Map<K, V> kvMap = new HashMap<>(keyVsValues.size());

        // Keys in the result are parsed back from the bytes the inner cache returned, not taken
        // from the caller's objects, and null values stay as null entries; the map is then wrapped
        // read-only.
        keyVsValues.forEach((k, v) -> kvMap.put(keyBinaryMarshaller.parseBytes(k), v == null ? null : valueBinaryMarshaller.parseBytes(v)));

        return Collections.unmodifiableMap(kvMap);
    }

    @Override
    public boolean containsKey(@NonNull final K key) {

        byte[] keyBytes = keyBinaryMarshaller.toBytes(key);
        return cache.containsKey(keyBytes);
    }

    @Override
    public CloseableIterator<Entry<K, V>> iterator() {

        // Each byte entry becomes an entry holding two suppliers, so the key and value are parsed
        // only when those suppliers are invoked, not while iterating.
        return cache.iterator().map(entry -> new LazyEntry<>(() -> keyBinaryMarshaller.parseBytes(entry.key()), () -> valueBinaryMarshaller.parseBytes(entry.value())));
    }

    @Override
    public void close() {

        cache.close();
    }

    @Override
    public boolean isClosed() {

        return cache.isClosed();
    }

    @Override
    public Stats stats() {

        return cache.stats();
    }

    @Override
    public void registerOnClose(@NonNull final ListenMode listenMode, @NonNull final Runnable runnable) {

        cache.registerOnClose(listenMode, runnable);
    }

    @Override
    public boolean isWrapperFor(Class<?> clazz) {
        // Passes both this adapter and the inner cache to the helper, so unwrapping can reach the
        // byte-level cache beneath.
        return Unwrap.isWrapperFor(clazz, this, cache);
    }

    @Override
    public <T> T unwrap(Class<T> clazz) {
        return Unwrap.unwrap(clazz, this, cache);
    }
}

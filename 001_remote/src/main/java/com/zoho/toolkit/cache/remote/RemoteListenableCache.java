/*
 * Decorator that passes every Cache call to a base cache and, after removals and clears succeed,
 * also reports them to a RemoteListener. The listener objects are created once in the constructor
 * for the base cache's name. Notifications are submitted to the common ForkJoinPool, so callers
 * return without waiting and a notification may run after later operations. Additions, destroy and
 * close are not reported to the remote listener.
 */
package com.zoho.toolkit.cache.remote;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.Stats;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.cache.listeners.OnClearEntries;
import com.zoho.toolkit.cache.listeners.OnEntryAddition;
import com.zoho.toolkit.cache.listeners.OnEntryRemoval;
import com.zoho.toolkit.commons.CloseableIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import lombok.NonNull;

class RemoteListenableCache<K, V> implements Cache<K, V>
{
    private final Cache<K, V> baseCache;
    /**
     * Built once from the RemoteListener for this cache's name and reused for every removal.
     */
    private final OnEntryRemoval<K> onEntryRemoval;
    private final OnClearEntries onClearEntries;


    /**
     * Reads baseCache.cacheName() immediately, so the base cache must be able to report its name
     * at construction.
     */
    RemoteListenableCache(Cache<K, V> baseCache, RemoteListener remoteListener)
    {
        this.baseCache = baseCache;
        this.onEntryRemoval = remoteListener.newOnEntryRemovalListener(baseCache.cacheName());
        this.onClearEntries = remoteListener.newOnClearEntriesListener(baseCache.cacheName());
    }



    @Override
    public void put(@NonNull K key, @NonNull V value)
    {
        // Additions reach only the base cache's own listeners, not the RemoteListener.
        baseCache.put(key, value);
    }



    @Override
    public void putAll(@NonNull Map<? extends K, ? extends V> map)
    {
        baseCache.putAll(map);
    }



    @Override
    public void remove(@NonNull K key)
    {
        baseCache.remove(key);
        // Submitted only after the base removal returns normally; the returned future is dropped,
        // so the caller neither waits for the notification nor sees its outcome.
        ForkJoinPool.commonPool().submit(()->onEntryRemoval.onEntryRemoval(key));
    }



    @Override
    public void removeAll(@NonNull Set<? extends K> keys)
    {
        // If the batch removal throws, nothing is submitted to the remote listener.
        baseCache.removeAll(keys);
        // One task notifies the keys in turn. The set is copied now, so later changes by the
        // caller do not matter.
        List<K> keysCopy = new ArrayList<>(keys);
        ForkJoinPool.commonPool().submit(()->keysCopy.forEach(onEntryRemoval::onEntryRemoval));
    }



    @Override
    public void clear()
    {
        baseCache.clear();
        // A clear is reported as one event through the OnClearEntries listener, with no per-key
        // removals.
        ForkJoinPool.commonPool().submit(onClearEntries::onClear);
    }



    @Override
    public void destroy()
    {
        baseCache.destroy();
    }



    @Override
    public void registerOnEntryAddition(@NonNull ListenMode listenMode, @NonNull OnEntryAddition<? super K, ? super V> onEntryAddition)
    {
        // Registration goes to the base cache, so these listeners follow its notification rules,
        // separate from the RemoteListener.
        baseCache.registerOnEntryAddition(listenMode, onEntryAddition);
    }



    @Override
    public void registerOnEntryRemoval(@NonNull ListenMode listenMode, @NonNull OnEntryRemoval<? super K> onEntryRemoval)
    {
        baseCache.registerOnEntryRemoval(listenMode, onEntryRemoval);
    }



    @Override
    public void registerOnClearEntries(@NonNull ListenMode listenMode, @NonNull OnClearEntries onClearEntries)
    {
        baseCache.registerOnClearEntries(listenMode, onClearEntries);
    }



    @Override
    public void registerOnDestroy(@NonNull ListenMode listenMode, @NonNull Runnable onDestroy)
    {
        baseCache.registerOnDestroy(listenMode, onDestroy);
    }



    @Override
    public String cacheName()
    {
        return baseCache.cacheName();
    }



    // Delegate methods for reading entries

    @Override
    public V get(@NonNull K key) {
        return baseCache.get(key);
    }



    @Override
    public Map<K, V> getAllAsMap(@NonNull Set<? extends K> keys) {
        return baseCache.getAllAsMap(keys);
    }



    @Override
    public List<V> getAllAsList(@NonNull List<? extends K> keys) {
        return baseCache.getAllAsList(keys);
    }



    @Override
    public boolean containsKey(@NonNull K key)
    {
        return baseCache.containsKey(key);
    }



    @Override
    public CloseableIterator<Entry<K, V>> iterator() {
        return baseCache.iterator();
    }



    @Override
    public void close() {
        baseCache.close();
    }



    @Override
    public boolean isClosed() {
        return baseCache.isClosed();
    }


    @Override
    public Stats stats() {
        return baseCache.stats();
    }



    @Override
    public void registerOnClose(@NonNull ListenMode listenMode, @NonNull Runnable runnable) {
        baseCache.registerOnClose(listenMode, runnable);
    }



    @Override
    public boolean isWrapperFor(Class<?> clazz) {
        return baseCache.isWrapperFor(clazz);
    }



    @Override
    public <T> T unwrap(Class<T> clazz) {
        return baseCache.unwrap(clazz);
    }
}

/*
 * Writable cache on top of the read side: single and bulk puts and removals, clearing and destroy,
 * plus registration of listeners for additions, removals, clears, destroy and close. Each listener
 * is registered with a ListenMode that decides whether it runs inline or on the common pool.
 */
package com.zoho.toolkit.cache;

import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.cache.listeners.OnClearEntries;
import com.zoho.toolkit.cache.listeners.OnEntryAddition;
import com.zoho.toolkit.cache.listeners.OnEntryRemoval;

import java.util.Map;
import java.util.Set;

import lombok.NonNull;

public interface Cache<K, V> extends ROCache<K, V> {

	void put(@NonNull K key, @NonNull V value);

	void putAll(@NonNull Map<? extends K, ? extends V> map);

	void remove(@NonNull K key);

	void removeAll(@NonNull Set<? extends K> keys);

	void clear();

	/**
	 * Drops the cache with its data, then closes it.
	 */
	void destroy();

	void registerOnEntryAddition(@NonNull ListenMode listenMode, @NonNull OnEntryAddition<? super K, ? super V> onEntryAddition);

	void registerOnEntryRemoval(@NonNull ListenMode listenMode, @NonNull OnEntryRemoval<? super K> onEntryRemoval);

	void registerOnClearEntries(@NonNull ListenMode listenMode, @NonNull OnClearEntries onClearEntries);

	void registerOnDestroy(@NonNull ListenMode listenMode, @NonNull Runnable onDestroy);

	void registerOnClose(@NonNull ListenMode listenMode, @NonNull Runnable onClose);
}

/*
 * Each register method wraps the listener in a lambda that captures its ListenMode and appends it
 * to a copy-on-write list, so a listener can be registered while a notification iterates, and that
 * iteration keeps seeing the old list. Subclasses decide when events fire by calling the notify
 * methods after their own work. Close listeners are not kept in a list but handed to the Closer
 * through onClose.
 */
package com.zoho.toolkit.cache.internal;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.cache.listeners.OnClearEntries;
import com.zoho.toolkit.cache.listeners.OnEntryAddition;
import com.zoho.toolkit.cache.listeners.OnEntryRemoval;
import com.zoho.toolkit.commons.Closer;
import com.zoho.toolkit.commons.Closer.CloseableResource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ForkJoinPool;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Base for caches that keeps the registered listeners and runs them, each by its ListenMode, when
 * a subclass calls a notify method.
 */
@RequiredArgsConstructor @Accessors(fluent = true)
public abstract class ListenableCache<K, V> implements Cache<K, V>, CloseableResource {

	@Getter
	protected final Closer closer;
	private final List<OnEntryAddition<K, V>> onEntryAddition = new CopyOnWriteArrayList<>();
	private final List<OnEntryRemoval<K>> onEntryRemoval = new CopyOnWriteArrayList<>();
	private final List<Runnable> onClearEntries = new CopyOnWriteArrayList<>();
	private final List<Runnable> onDestroy = new CopyOnWriteArrayList<>();

	/**
	 * SYNC runs inline, so a throwing listener stops the rest of that notification and the
	 * exception reaches the caller of the change; ASYNC submits to the common pool, where a
	 * failure does not reach the caller and listeners may run in any order.
	 */
	private static void run(ListenMode listenMode, Runnable listener) {
		if (listenMode == ListenMode.ASYNC) {
			ForkJoinPool.commonPool().execute(listener);
		} else {
			listener.run();
		}
	}

	@Override
	public void registerOnEntryAddition(@NonNull ListenMode listenMode, @NonNull OnEntryAddition<? super K, ? super V> listener) {
		// Adapts a listener typed on supertypes of K and V to the stored OnEntryAddition<K, V>.
		onEntryAddition.add((key, value) -> run(listenMode, () -> listener.onEntryAddition(key, value)));
	}

	@Override
	public void registerOnEntryRemoval(@NonNull ListenMode listenMode, @NonNull OnEntryRemoval<? super K> listener) {
		onEntryRemoval.add(key -> run(listenMode, () -> listener.onEntryRemoval(key)));
	}

	@Override
	public void registerOnClearEntries(@NonNull ListenMode listenMode, @NonNull OnClearEntries listener) {
		onClearEntries.add(() -> run(listenMode, listener::onClear));
	}

	@Override
	public void registerOnDestroy(@NonNull ListenMode listenMode, @NonNull Runnable listener) {
		onDestroy.add(() -> run(listenMode, listener));
	}

	@Override
	public void registerOnClose(@NonNull ListenMode listenMode, @NonNull Runnable listener) {
		closer.onClose(() -> run(listenMode, listener));
	}

	protected void notifyOnEntryAddition(K key, V value) {
		onEntryAddition.forEach(listener -> listener.onEntryAddition(key, value));
	}

	/**
	 * No bulk event: a map of three entries fires each addition listener three times.
	 */
	protected void notifyOnEntryAddition(Map<? extends K, ? extends V> map) {
		map.forEach(this::notifyOnEntryAddition);
	}

	protected void notifyOnEntryRemoval(K key) {
		onEntryRemoval.forEach(listener -> listener.onEntryRemoval(key));
	}

	protected void notifyOnClearEntries() {
		onClearEntries.forEach(Runnable::run);
	}

	protected void notifyOnDestroy() {
		onDestroy.forEach(Runnable::run);
	}

	@Override
	public void close() {
		CloseableResource.super.close();
	}

	@Override
	public final boolean isClosed() {
		return CloseableResource.super.isClosed();
	}
}

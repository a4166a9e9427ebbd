/*
 * Listener run after a cache's clear call, once per clear.
 */
package com.zoho.toolkit.cache.listeners;

@FunctionalInterface
public interface OnClearEntries {
	void onClear();
}

package com.zoho.toolkit.cache.listeners;

/**
 * How a listener runs: SYNC on the thread that made the change, before the change call returns;
 * ASYNC on the common fork-join pool.
 */
public enum ListenMode {
	SYNC,
	ASYNC
}

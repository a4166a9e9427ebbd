package com.zoho.toolkit.cache;

/**
 * Statistics of a cache.
 */
public interface Stats {
}

package com.zoho.toolkit.cache.rocks;

import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.Objects;

import lombok.NonNull;

/**
 * <p> Class used to establish Caches with RocksDB instances of a {@code RocksStorePool}. </p>
 *
 * @see RocksPooledCacheOptions
 */
public final class RocksPoolCacheBridge {

	private final RocksStorePool rocksStorePool;
	/**
	 * All cache columns live in this pool group, apart from the queues' group of a shared pool.
	 */
	private static final String GROUP = "CACHES";

	/**
	 * @param rocksStorePool the pool of RocksDB instances to use for caches
	 *
	 * @throws NullPointerException if rocksStorePool is null
	 */
	public RocksPoolCacheBridge(@NonNull RocksStorePool rocksStorePool) {
		this.rocksStorePool = Objects.requireNonNull(rocksStorePool, "rocksStorePool is marked non-null but is null");
	}

	RocksColumn getRocksColumn(String cacheName) {
		return rocksStorePool.requestRocksColumn(cacheName, GROUP);
	}

	void destroyPooledCache(String cacheName) {
		rocksStorePool.destroyColumn(cacheName, GROUP);
	}
}

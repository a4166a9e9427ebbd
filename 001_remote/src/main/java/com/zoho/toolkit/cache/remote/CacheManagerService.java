/*
 * Exposes a CacheManager over gRPC so remote callers can create, destroy and list caches by name.
 * Creation is delegated: the manager is only asked whether the name exists, and an absent name is
 * passed to the onCreateCache callback. Destroying and listing go straight to the manager. Each
 * handler builds its reply inside the supplier given to GRPCUtil.writeLazy.
 */
package com.zoho.toolkit.cache.remote;

import com.google.protobuf.BoolValue;
import com.google.protobuf.Empty;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.grpc.commons.GRPCUtil;

import io.grpc.stub.StreamObserver;

import java.util.function.Consumer;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Experimental @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class CacheManagerService extends CacheManagerServiceGrpc.CacheManagerServiceImplBase {
	private final static BoolValue TRUE = BoolValue.of(true);
	
	private final CacheManager cacheManager;
	private final Consumer<String> onCreateCache;
	
	public static CacheManagerService of(CacheManager cacheManager, Consumer<String> onCreateCache) {
		return new CacheManagerService(cacheManager, onCreateCache);
	}
	
	@Override
	public void createCacheIfNotExists(CacheName request, StreamObserver<BoolValue> responseObserver) {
		GRPCUtil.writeLazy(responseObserver, () -> {
			var cacheName = request.getCacheName();
			// Replies true whether the cache already existed or was just handed to onCreateCache,
			// so the caller cannot tell the two cases apart.
			if(!this.cacheManager.contains(cacheName)) { this.onCreateCache.accept(cacheName); }
			return TRUE;
		});
	}
	
	@Override
	public void destroyCache(CacheName request, StreamObserver<BoolValue> responseObserver) {
		GRPCUtil.writeLazy(responseObserver, () -> {
			this.cacheManager.destroyCache(request.getCacheName());
			return TRUE;
		});
	}
	
	@Override
	public void getCacheNames(Empty request, StreamObserver<CacheNames> responseObserver) {
		GRPCUtil.writeLazy(responseObserver, () -> {
			var builder = CacheNames.newBuilder();
			builder.addAllCacheName(this.cacheManager.cacheNames());
			return builder.build();
		});
	}
}

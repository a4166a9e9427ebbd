/*
 * Applies remote add, remove and clear events to local caches over gRPC. Each handler finds the
 * cache for the request's cache name through nameVsStore. It then decodes the key, and for adds
 * the value, using the marshallers returned for that same name, logs the request, and calls put,
 * remove or clear. The work runs inside the supplier handed to GRPCUtil.writeLazy and ends by
 * returning the shared TRUE BoolValue as the reply.
 */
package com.zoho.toolkit.cache.remote;

import com.google.protobuf.BoolValue;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.remote.internal.GRPCUtils;
import com.zoho.toolkit.cache.remote.listener.AddEvent;
import com.zoho.toolkit.cache.remote.listener.CacheListenerGrpc;
import com.zoho.toolkit.cache.remote.listener.ClearEvent;
import com.zoho.toolkit.cache.remote.listener.RemoveEvent;
import com.zoho.toolkit.grpc.commons.GRPCUtil;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import io.grpc.stub.StreamObserver;

import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.ApiStatus;

/**
 * Lombok supplies a constructor that takes the three final functions in field order: cache lookup,
 * key marshaller lookup, value marshaller lookup.
 */
@RequiredArgsConstructor @ApiStatus.Experimental
public class CacheListenerService<K, V> extends CacheListenerGrpc.CacheListenerImplBase {
	private static final Logger LOGGER = Logger.getLogger(CacheListenerService.class.getName());
	private static final BoolValue TRUE = BoolValue.of(true);
	
	/**
	 * The cache is looked up again on every request, so each event reaches whatever cache this
	 * function returns for that name at the time of the call.
	 */
	private final Function<String, Cache<K, V>> nameVsStore;
	/**
	 * Marshallers are also chosen per cache name, so caches with different key or value encodings
	 * can share this one service.
	 */
	private final Function<String, BinaryMarshaller<K>> keyBinaryMarshaller;
	private final Function<String, BinaryMarshaller<V>> valueBinaryMarshaller;
	
	@Override
	public void addCacheEntry(AddEvent request, StreamObserver<BoolValue> responseObserver) {
		GRPCUtil.writeLazy(responseObserver, () -> {
			var cacheName = request.getCacheName();
			var cache = nameVsStore.apply(cacheName);
			
			var keyValue = request.getKeyValue();
			K key = GRPCUtils.decode(keyBinaryMarshaller.apply(cacheName), keyValue.getKey());
			V value = GRPCUtils.decode(valueBinaryMarshaller.apply(cacheName), keyValue.getValue());
			
			LOGGER.log(Level.INFO, "Cache add entry request for cache [{0}] with key [{1}]", new Object[]{cacheName, key});
			cache.put(key, value);
			return TRUE;
		});
	}
	
	@Override
	public void removeCacheEntry(RemoveEvent request, StreamObserver<BoolValue> responseObserver) {
		GRPCUtil.writeLazy(responseObserver, () -> {
			var cacheName = request.getCacheName();
			var cache = nameVsStore.apply(cacheName);
			
			K key = GRPCUtils.decode(keyBinaryMarshaller.apply(cacheName), request.getKey());
			
			LOGGER.log(Level.INFO, "Cache remove entry request for cache [{0}] with key [{1}]", new Object[]{cacheName, key});
			cache.remove(key);
			return TRUE;
		});
	}
	
	@Override
	public void clearEntries(ClearEvent request, StreamObserver<BoolValue> responseObserver) {
		GRPCUtil.writeLazy(responseObserver, () -> {
			var cacheName = request.getCacheName();
			var cache = nameVsStore.apply(cacheName);
			
			LOGGER.log(Level.INFO, "Cache clearAll request for cache [{0}]", cacheName);
			cache.clear();
			return TRUE;
		});
	}
}

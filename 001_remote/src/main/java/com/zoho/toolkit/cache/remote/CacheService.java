/*
 * Serves cache operations over gRPC by turning each request into a call on a named local cache.
 * Every handler reads the cache name from the request, resolves a key marshaller, a value
 * marshaller and the cache through the three functions fixed at construction, decodes the request
 * bytes, calls the cache, and encodes any values back into the reply. The unary handlers pass this
 * work as a lambda to GRPCUtil.writeLazy, together with the class logger and the WARNING level,
 * while entries streams one message per cache entry itself. Instances come only from rawCacheOf,
 * which uses the byte-array marshaller for every cache name.
 */
package com.zoho.toolkit.cache.remote;

import com.google.common.collect.Lists;
import com.google.protobuf.BoolValue;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.remote.internal.GRPCUtils;
import com.zoho.toolkit.grpc.commons.GRPCUtil;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

/**
 * Cache Service implementation supported for raw JVM types
 */
@ApiStatus.Experimental
public class CacheService extends CacheServiceGrpc.CacheServiceImplBase {

    /**
     * Shared by every writeLazy call and by the catch block in entries.
     */
    private static final Logger LOGGER = Logger.getLogger(CacheService.class.getName());

    /**
     * Applied to the cache name on every request rather than once, so each cache name can map to
     * its own key encoding.
     */
    private final Function<String, BinaryMarshaller<?>> keyMarshaller;
    private final Function<String, BinaryMarshaller<?>> valueMarshaller;
    /**
     * Its result is cast to Cache<Object, Object> in the handlers, so the marshallers returned for
     * a name must produce objects that cache accepts.
     */
    private final Function<String, com.zoho.toolkit.cache.Cache<?, ?>> nameVsCache;

    /**
     * Single reply instance for the write-style handlers, which return it whenever their lambda
     * finishes without throwing.
     */
    private static final BoolValue TRUE = BoolValue.of(true);

    public static <K, V> CacheService rawCacheOf(@NonNull Function<String, ? extends Cache<K, V>> nameVsCache) {
        return new CacheService(name -> BinaryMarshaller.byteArrayMarshaller(), name -> BinaryMarshaller.byteArrayMarshaller(), (Function) nameVsCache);
    }

    @Override
    public void put(PutOperation request, StreamObserver<BoolValue> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            // Unchecked cast so the marshaller can take the Object keys that the cache is typed
            // with.
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final BinaryMarshaller<Object> valueMarshaller = (BinaryMarshaller<Object>) this.valueMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            final KeyValue keyValue = request.getKeyValue();
            final Object key = GRPCUtils.decode(keyMarshaller, keyValue.getKey());
            final Object value = GRPCUtils.decode(valueMarshaller, keyValue.getValue());
            cache.put(key, value);
            return TRUE;
        });
    }

    @Override
    public void putAll(PutAllOperation request, StreamObserver<BoolValue> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final BinaryMarshaller<Object> valueMarshaller = (BinaryMarshaller<Object>) this.valueMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            // Collectors.toMap throws IllegalStateException on a repeated key, so a request
            // holding two entries that decode to the same key fails before cache.putAll runs,
            // leaving the cache unchanged.
            final Map<Object, Object> newMap = request.getKeyValueList().stream()
                    .collect(Collectors.toMap(kv -> GRPCUtils.decode(keyMarshaller, kv.getKey()), kv -> GRPCUtils.decode(valueMarshaller, kv.getValue())));
            cache.putAll(newMap);
            return TRUE;
        });
    }

    @Override
    public void remove(RemoveOperation request, StreamObserver<BoolValue> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            final Object key = GRPCUtils.decode(keyMarshaller, request.getKey());
            cache.remove(key);
            return TRUE;
        });
    }

    @Override
    public void removeAll(RemoveAllOperation request, StreamObserver<BoolValue> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            // Collecting into a Set folds keys that decode to equal objects into one, so three
            // copies of a key produce a single removal.
            final Set<Object> removeObjects = request.getKeysList().stream().map(bytes -> GRPCUtils.decode(keyMarshaller, bytes)).collect(Collectors.toSet());
            cache.removeAll(removeObjects);
            return TRUE;
        });
    }

    @Override
    public void get(GetOperation request, StreamObserver<ValueResult> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final BinaryMarshaller<Object> valueMarshaller = (BinaryMarshaller<Object>) this.valueMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            final Object key = GRPCUtils.decode(keyMarshaller, request.getKey());
            // A null from the cache marks a miss, which getValueResult turns into an empty result.
            final Object value = cache.get(key);
            return getValueResult(value, valueMarshaller);
        });
    }

    @Override
    public void getAll(GetAllOperation request, StreamObserver<ValuesResult> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final BinaryMarshaller<Object> valueMarshaller = (BinaryMarshaller<Object>) this.valueMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            // Lists.transform gives a lazy view, so keys are decoded when getAllAsList reads them,
            // and again on every repeated read of an element.
            final List<Object> keys = Lists.transform(request.getKeysList(), key -> GRPCUtils.decode(keyMarshaller, key));
            final List<Object> values = cache.getAllAsList(keys);
            final ValuesResult.Builder valuesBuilder = ValuesResult.newBuilder();
            // Adds one ValueResult for each element of the returned list, in list order, so a null
            // element still takes its position as an empty result.
            values.forEach(value -> valuesBuilder.addValues(getValueResult(value, valueMarshaller)));
            return valuesBuilder.build();
        });
    }

    /**
     * A null value yields the default instance with no value set; any other value is encoded with
     * the given marshaller.
     */
    private ValueResult getValueResult(Object value, BinaryMarshaller<Object> marshaller) {
        return value == null ? ValueResult.getDefaultInstance() : ValueResult.newBuilder().setValue(GRPCUtils.encode(marshaller, value)).build();
    }

    @Override
    public void containsKey(GetOperation request, StreamObserver<BoolValue> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            final Object key = GRPCUtils.decode(keyMarshaller, request.getKey());
            final boolean contains = cache.containsKey(key);
            return BoolValue.of(contains);
        });
    }

    @Override
    public void clear(CacheName request, StreamObserver<BoolValue> responseObserver) {
        GRPCUtil.writeLazy(responseObserver, LOGGER, Level.WARNING, () -> {
            // Clearing needs neither marshaller, so the wildcard type is enough and no cast is
            // made.
            final com.zoho.toolkit.cache.Cache<?, ?> cache = this.nameVsCache.apply(request.getCacheName());
            cache.clear();
            return TRUE;
        });
    }

    @Override
    public void entries(CacheName request, StreamObserver<KeyValue> responseObserver) {
        // Handled without writeLazy because a streaming reply needs many onNext calls. If encoding
        // or iteration fails partway, the entries already sent stay delivered and the stream then
        // ends with onError.
        try {
            final String cacheName = request.getCacheName();
            final BinaryMarshaller<Object> keyMarshaller = (BinaryMarshaller<Object>) this.keyMarshaller.apply(cacheName);
            final BinaryMarshaller<Object> valueMarshaller = (BinaryMarshaller<Object>) this.valueMarshaller.apply(cacheName);
            final com.zoho.toolkit.cache.Cache<Object, Object> cache = (com.zoho.toolkit.cache.Cache<Object, Object>) this.nameVsCache.apply(cacheName);
            cache.iterator()
                    .map(entry -> KeyValue.newBuilder()
                            .setKey(GRPCUtils.encode(keyMarshaller, entry.key()))
                            .setValue(GRPCUtils.encode(valueMarshaller, entry.value())).build())
                    .forEachRemaining(responseObserver::onNext);
            // Reached only after the iterator is exhausted, so the client sees completion only
            // when every entry has been sent.
            responseObserver.onCompleted();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error while getting entries", e);
            responseObserver.onError(e);
        }
    }

    /**
     * Private, so rawCacheOf is the only way to build an instance.
     */
    private CacheService(Function<String, BinaryMarshaller<?>> keyMarshaller,
            Function<String, BinaryMarshaller<?>> valueMarshaller,
            Function<String, com.zoho.toolkit.cache.Cache<?, ?>> nameVsCache) {
        this.keyMarshaller = keyMarshaller;
        this.valueMarshaller = valueMarshaller;
        this.nameVsCache = nameVsCache;
    }
}

/*
 * Broadcasts local cache changes (additions, removals and clears) to a set of remote endpoints
 * over gRPC. One stub per endpoint is built from the options' channel supplier and kept in a
 * concurrent map. endpointsChanged() re-reads the endpoint supplier, adds stubs for new endpoints
 * and drops those no longer listed. Each factory method returns a listener for one cache name.
 * That listener encodes the event with that cache's marshallers and sends it to every cached stub
 * through a parallel stream. A shared observer ignores replies and logs errors.
 */
package com.zoho.toolkit.cache.remote;

import com.google.protobuf.BoolValue;
import com.zoho.toolkit.cache.listeners.OnClearEntries;
import com.zoho.toolkit.cache.listeners.OnEntryAddition;
import com.zoho.toolkit.cache.listeners.OnEntryRemoval;
import com.zoho.toolkit.cache.remote.internal.GRPCUtils;
import com.zoho.toolkit.cache.remote.listener.AddEvent;
import com.zoho.toolkit.cache.remote.listener.CacheListenerGrpc;
import com.zoho.toolkit.cache.remote.listener.CacheListenerGrpc.CacheListenerStub;
import com.zoho.toolkit.cache.remote.listener.ClearEvent;
import com.zoho.toolkit.cache.remote.listener.RemoveEvent;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import io.grpc.stub.StreamObserver;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.NonNull;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Experimental
public class RemoteListener {

    private static final Logger LOGGER = Logger.getLogger(RemoteListener.class.getName());

    private final Supplier<Collection<String>> endpoints;
    private final Function<String, BinaryMarshaller<?>> keyMarshaller;
    private final Function<String, BinaryMarshaller<?>> valueMarshaller;
    private final Function<String, GrpcChannel> channelSupplier;

    public static RemoteListener newRemoteListener(@NonNull ListenerOptions options) {
        return new RemoteListener(options);
    }

    /**
     * Keyed by endpoint string. It is concurrent because listeners stream over values() in
     * parallel while endpointsChanged may add or remove entries at the same time.
     */
    private final Map<String, CacheListenerStub> machineVsStubs = new ConcurrentHashMap<>(  );

    /**
     * A single observer is shared by all calls. Replies carry nothing the code uses, and a failed
     * call is only logged at INFO, so one endpoint's error has no effect on the others.
     */
    private final StreamObserver<BoolValue> responseObserver = new StreamObserver<BoolValue>() {
        @Override
        public void onNext(BoolValue boolValue) {
            // intentionally ignored
        }

        @Override
        public void onError(Throwable t) {
            LOGGER.log(Level.INFO, t.getMessage(), t);
        }

        @Override
        public void onCompleted() {
            // intentionally ignored
        }
    };

    private RemoteListener(ListenerOptions options) {
        this.endpoints = options.endpoints();
        this.keyMarshaller = options.keyMarshaller();
        this.valueMarshaller = options.valueMarshaller();
        this.channelSupplier = options.channelSupplier();
        // Stubs for the initial endpoints are built eagerly, so an exception from the channel
        // supplier propagates out of newRemoteListener.
        cacheSubs(endpoints.get());
    }

    private void cacheSubs(Collection<String> endpoints) {
        endpoints.forEach(this::cachedStub);
    }

    private CacheListenerStub cachedStub(String endpoint) {
        // computeIfAbsent creates at most one stub per endpoint and returns the existing one for a
        // known endpoint, which lets endpointsChanged re-submit the full list safely.
        return machineVsStubs.computeIfAbsent(endpoint, this::createStub);
    }

    private CacheListenerStub createStub(String endpoint) {
        GrpcChannel grpcChannel = channelSupplier.apply(endpoint);
        return (CacheListenerStub) grpcChannel.newStub(CacheListenerGrpc::newStub);
    }

    public void endpointsChanged() {
        Collection<String> endpoints = this.endpoints.get();
        cacheSubs(endpoints);
        // Pruning runs after adding. For example, going from {a, b} to {b, c} adds a stub for c,
        // reuses b's stub, and then removes a.
        machineVsStubs.keySet().removeIf(endpoint -> !endpoints.contains(endpoint));
    }

    public OnClearEntries newOnClearEntriesListener(@NonNull String cacheName) {
        ClearEvent clearEvent = ClearEvent.newBuilder().setCacheName( cacheName ).build();
        // The event depends only on the cache name, so it is built once. The map's values are read
        // on each call, so endpoint changes also apply to listeners already handed out.
        return () -> machineVsStubs.values().parallelStream().forEach(stub -> onClearEntries(stub, clearEvent));
    }

    private void onClearEntries(CacheListenerStub stub, ClearEvent clearEvent) {
        try {
            stub.clearEntries( clearEvent, responseObserver );
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <K> OnEntryRemoval<K> newOnEntryRemovalListener(@NonNull String cacheName) {
        // The marshaller is looked up once per listener. The unchecked cast relies on
        // keyMarshaller returning the marshaller for this cache's key type.
        BinaryMarshaller<K> marshaller = (BinaryMarshaller<K>) keyMarshaller.apply( cacheName );
        return key -> {
            // The key is encoded once per removal, and the same event is then sent to every stub.
            RemoveEvent removeEvent = RemoveEvent.newBuilder()
                    .setCacheName( cacheName )
                    .setKey( GRPCUtils.encode( marshaller, key ) )
                    .build();
            machineVsStubs.values().parallelStream().forEach(stub -> onEntryRemoval(stub, removeEvent));
        };
    }

    private void onEntryRemoval(CacheListenerStub stub, RemoveEvent removeEvent) {
        try {
            stub.removeCacheEntry( removeEvent, responseObserver );
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <K, V> OnEntryAddition<K, V> newOnEntryAdditionListener(@NonNull String cacheName) {
        BinaryMarshaller<K> kMarshaller = (BinaryMarshaller<K>) keyMarshaller.apply( cacheName );
        BinaryMarshaller<V> vMarshaller = (BinaryMarshaller<V>) valueMarshaller.apply( cacheName );
        // Both key and value are encoded once per addition, before fan-out, using the marshallers
        // resolved when the listener was created.
        return (key, value) -> {
            AddEvent addEvent = AddEvent.newBuilder()
                    .setCacheName( cacheName )
                    .setKeyValue( KeyValue.newBuilder()
                            .setKey( GRPCUtils.encode( kMarshaller, key ) )
                            .setValue( GRPCUtils.encode( vMarshaller, value ) ).build() )
                    .build();
            machineVsStubs.values().parallelStream().forEach(stub -> onEntryAddition(stub, addEvent));
        };
    }

    private void onEntryAddition(CacheListenerStub stub, AddEvent addEvent) {
        try {
            stub.addCacheEntry( addEvent, responseObserver );
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
    }
}

/*
 * Runs the remote cache layer against a primary node served in process. Before each test a fresh
 * RocksDB store, a local CacheManager and an in-process gRPC server are set up. The server exposes
 * raw byte caches looked up by name, plus a manager service that creates RocksDB-backed byte
 * caches. Tests then drive RemoteCache, the RemoteCacheManager variants, remote listeners and the
 * byte adapters through that server. Each result is checked on the typed client side and on the
 * primary's raw bytes, so marshalling is verified end to end. Every resource is registered with
 * closeLater and closed after the test, newest first.
 */
package com.zoho.toolkit.cache.remote;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.Empty;
import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.cache.Entry;
import com.zoho.toolkit.cache.listeners.ListenMode;
import com.zoho.toolkit.cache.rocks.RocksCacheOptions;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelConfig;
import com.zoho.toolkit.grpc.commons.client.InProcessChannelConfig;
import com.zoho.toolkit.grpc.commons.server.GrpcServer;
import com.zoho.toolkit.grpc.commons.server.GrpcServerConfig;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStore;

import io.grpc.BindableService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteCacheTest {
    private static final BinaryMarshaller<String> UTF8 = BinaryMarshaller.stringUTF8Marshaller();
    private static final BinaryMarshaller<byte[]> RAW = BinaryMarshaller.byteArrayMarshaller();

    @TempDir
    Path folder;
    /**
     * Kept newest first, so closeAll closes a channel before its server and the server before the
     * store it reads.
     */
    private final List<AutoCloseable> resources = new ArrayList<>();
    private RocksStore primaryStore;
    private CacheManager primaryCaches;
    private RocksCacheOptions<byte[], byte[]> rawOptions;
    private GrpcChannel primary;

    /**
     * Inserting at index 0 makes the list last-in first-out. In serve the server is added and then
     * the channel, so the channel is closed first. The argument is returned so the call can wrap a
     * constructor or factory inline.
     */
    private <T extends AutoCloseable> T closeLater(T resource) {
        resources.add(0, resource);
        return resource;
    }

    /**
     * The server and the channel share one in-process name, which is how the channel finds the
     * server; the returned channel is what the tests hand to remote caches.
     */
    private GrpcChannel serve(String name, BindableService... services) {
        closeLater(GrpcServer.newInProcessServer(name, InProcessServerConfig.builder().name(name).addBindableServices(services).build()).startServer());
        return closeLater(GrpcChannel.newInProcessChannel(name, InProcessChannelConfig.builder().name(name).build()).createChannel());
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static RemoteCacheOptions<String, String> strings(GrpcChannel channel) {
        return RemoteCacheOptions.<String, String>builder().keyMarshaller(UTF8).valueMarshaller(UTF8).grpcChannel(channel).build();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all. It then asserts once more, so a
     * condition that never becomes true fails the test rather than ending silently.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @BeforeEach
    void primary() {
        // Store, then manager, then server are created in that order so that closing in reverse
        // shuts the server down before the caches and store it serves.
        primaryStore = closeLater(new RocksStore(folder.resolve("primary")));
        primaryCaches = closeLater(CacheManager.newInstance());
        rawOptions = RocksCacheOptions.<byte[], byte[]>builder().rocksStore(primaryStore).keyMarshaller(RAW).valueMarshaller(RAW).build();
        // The second service's create callback builds byte caches with rawOptions on primaryStore,
        // so caches created remotely land in the same store the tests inspect.
        primary = serve("primary", CacheService.rawCacheOf(primaryCaches::getCache),
                CacheManagerService.of(primaryCaches, name -> primaryCaches.createCache(name, rawOptions)));
    }

    @AfterEach
    void closeAll() throws Exception {
        for (AutoCloseable resource : resources) {
            resource.close();
        }
    }

    @Test
    void remoteCacheCallsTheServiceAndFiresLocalListeners() throws InterruptedException {
        // The cache must exist on the primary before the client is created; served gives direct
        // access to its raw bytes for checking.
        Cache<byte[], byte[]> served = primaryCaches.createCache("c", rawOptions);
        Cache<String, String> cache = RemoteCache.create("c", strings(primary));
        List<String> added = new ArrayList<>();
        // A SYNC listener on the client side; the final check shows only the put and putAll
        // additions reach it.
        cache.registerOnEntryAddition(ListenMode.SYNC, (k, v) -> added.add(k + v));

        cache.put("a", "1");
        cache.putAll(Map.of("b", "2"));
        // The put went through the service: the primary's byte cache holds the UTF-8 bytes of the
        // value under the UTF-8 bytes of the key.
        assertArrayEquals(utf8("1"), served.get(utf8("a")));
        assertEquals("1", cache.get("a"));
        // A missing key yields null at its own position, so the result keeps the size and order of
        // the requested keys.
        assertEquals(Arrays.asList("1", null), cache.getAllAsList(List.of("a", "zz")));
        assertTrue(cache.containsKey("b"));
        assertFalse(cache.containsKey("zz"));
        try (CloseableIterator<Entry<String, String>> entries = cache.iterator()) {
            List<String> read = new ArrayList<>();
            entries.forEachRemaining(e -> read.add(e.key() + e.value()));
            assertEquals(List.of("a1", "b2"), read);
        }
        cache.removeAll(Set.of("a"));
        assertNull(cache.get("a"));
        // Clearing from the client empties the primary's cache, as the check on b shows.
        cache.clear();
        assertFalse(served.containsKey(utf8("b")));
        // Removals and the clear add nothing, so only "a1" and "b2" were recorded.
        assertEquals(List.of("a1", "b2"), added);

        // An iterator closed before its end ends its call, so a channel over Netty can shut down.
        for (int i = 0; i < 40; i++) {
            // Forty values of 100,000 bytes each, about 4 MB, so the server still has entries left
            // to send when the iterator below is closed after one.
            served.put(utf8("x" + i), new byte[100_000]);
        }
        // Port 0 lets the system pick a free port, which is read back from the started server for
        // the channel.
        GrpcServer netty = closeLater(GrpcServer.newServer("netty", GrpcServerConfig.builder().port(0)
                .addBindableServices(CacheService.rawCacheOf(primaryCaches::getCache)).build()).startServer());
        GrpcChannel overNetty = closeLater(GrpcChannel.newChannel("netty", GrpcChannelConfig.builder()
                .hostAddress("127.0.0.1").port(netty.server().getPort()).build()).createChannel());
        // Only one entry is taken before the try closes the iterator early.
        try (CloseableIterator<Entry<String, String>> entries = RemoteCache.create("c", strings(overNetty)).iterator()) {
            entries.next();
        }
        overNetty.channel().shutdown();
        // Termination within two seconds shows the early close left no call open on the channel.
        assertTrue(overNetty.channel().awaitTermination(2, TimeUnit.SECONDS));
    }

    @Test
    void centralizedManagerCreatesAndDestroysOnThePrimary() {
        // The admin stub talks straight to the manager service, so it sees which cache names exist
        // on the primary.
        CacheManagerServiceGrpc.CacheManagerServiceBlockingStub admin = primary.newStub(CacheManagerServiceGrpc::newBlockingStub);
        RemoteCacheManager manager = closeLater(RemoteCacheManager.newCentralizedCacheManagerToPrimary(primary));

        // The options carry no channel; the manager supplies its own, as the later put and get
        // show.
        Cache<String, String> cache = manager.createCache("c1", strings(null));
        assertEquals(List.of("c1"), admin.getCacheNames(Empty.getDefaultInstance()).getCacheNameList());
        cache.put("k", "v");
        // The factory throws if called, so passing proves getOrCreateCache returned the existing
        // instance without creating a new one.
        assertSame(cache, manager.getOrCreateCache("c1", name -> { throw new AssertionError(); }));
        assertEquals("v", manager.<String, String, Cache<String, String>>getCache("c1").get("k"));

        // Destroying removes the cache on the primary, drops it from the manager and closes the
        // client instance, as the next three checks show.
        manager.destroyCache("c1");
        assertEquals(List.of(), admin.getCacheNames(Empty.getDefaultInstance()).getCacheNameList());
        assertFalse(manager.contains("c1"));
        assertTrue(cache.isClosed());
    }

    @Test
    void primaryOfDistributedInstanceGivesTypedViewsOverLocalByteCaches() {
        // The factory creates local byte caches on the primary's manager; the manager hands back
        // typed views over them.
        RemoteCacheManager manager = closeLater(RemoteCacheManager.newPrimaryCacheManagerOfDistributedInstance(
                name -> primaryCaches.createCache(name, rawOptions)));
        Cache<String, String> cache = manager.createCache("p", strings(null));
        cache.put("k", "v");
        // The typed put is stored as UTF-8 bytes in the local byte cache named "p".
        assertArrayEquals(utf8("v"), primaryCaches.<byte[], byte[], Cache<byte[], byte[]>>getCache("p").get(utf8("k")));
        assertEquals("v", cache.get("k"));
    }

    @Test
    void secondaryOfDistributedInstanceReadsLocallyAndWritesToThePrimary() {
        // The secondary has its own store, so a local read and a primary write can be told apart.
        RocksStore local = closeLater(new RocksStore(folder.resolve("secondary")));
        RemoteCacheManager manager = closeLater(RemoteCacheManager.newSecondaryCacheManagerOfDistributedInstance(primary, local));
        // Creation asks the primary to create "s" first, then builds a cache that reads the local
        // store and forwards writes.
        Cache<String, String> cache = manager.createCache("s", strings(null));

        cache.put("k", "v");
        // The write was forwarded, so it landed in the primary's cache "s".
        assertArrayEquals(utf8("v"), primaryCaches.<byte[], byte[], Cache<byte[], byte[]>>getCache("s").get(utf8("k")));
        // This writes "l" straight into the secondary's own column "s", never touching the
        // primary. Reading it back through the cache below shows reads come from the local store.
        // The try closes only this extra view.
        try (Cache<String, String> localView = RocksCacheOptions.<String, String>builder().rocksStore(local)
                .keyMarshaller(UTF8).valueMarshaller(UTF8).build().create("s")) {
            localView.put("l", "local");
        }
        assertEquals("local", cache.get("l"));
        assertTrue(cache.containsKey("l"));
    }

    @Test
    void removalsAndClearsReachThePeer() throws InterruptedException {
        RocksCacheOptions<String, String> options = RocksCacheOptions.<String, String>builder().rocksStore(primaryStore)
                .keyMarshaller(UTF8).valueMarshaller(UTF8).build();
        Cache<String, String> peer = closeLater(options.create("peer"));
        // Every listener call is applied to the peer cache, whatever cache name it carries.
        GrpcChannel toPeer = serve("peer-node", new CacheListenerService<String, String>(name -> peer, name -> UTF8, name -> UTF8));
        // One endpoint, "peer-node", reached over the in-process channel to the peer service.
        RemoteListener listener = RemoteListener.newRemoteListener(ListenerOptions.builder().endpoints(() -> List.of("peer-node"))
                .keyMarshaller(name -> UTF8).valueMarshaller(name -> UTF8).channelSupplier(endpoint -> toPeer).build());
        // Caches made through this manager send their removals and clears to the listener's
        // endpoints.
        CacheManager manager = closeLater(RemoteCacheManager.newRemoteListenerCacheManager(CacheManager.newInstance(), listener));
        Cache<String, String> cache = manager.createCache("own", options);

        cache.put("k", "1");
        // The peer gets the same entry directly, plus one extra, so the effect of each removal can
        // be seen on it.
        peer.put("k", "1");
        peer.put("j", "2");
        cache.remove("k");
        // Propagation is waited for by polling. Afterwards "j" is still present, so only the
        // removed key went.
        await(() -> !peer.containsKey("k"));
        assertTrue(peer.containsKey("j"));
        // A clear on the own cache empties the peer too, dropping "j".
        cache.clear();
        await(() -> !peer.containsKey("j"));
    }

    @Test
    void readDirectWriteForwardAndByteAdapters() {
        Cache<byte[], byte[]> bytes = primaryCaches.createCache("bytes", rawOptions);
        // A typed adapter over the byte cache, using UTF-8 for both keys and values.
        Cache<String, String> typed = RemoteCache.create(bytes, UTF8, UTF8);
        List<String> added = new ArrayList<>();
        typed.registerOnEntryAddition(ListenMode.SYNC, (k, v) -> added.add(k + v));
        typed.put("a", "1");
        assertArrayEquals(utf8("1"), bytes.get(utf8("a")));
        assertEquals(Arrays.asList("1", null), typed.getAllAsList(List.of("a", "zz")));
        assertEquals(List.of("a1"), added);

        // A second typed cache over a separate byte cache, used as the write side.
        Cache<String, String> written = RemoteCache.create(primaryCaches.createCache("written", rawOptions), UTF8, UTF8);
        // split reads through typed and writes through written.
        Cache<String, String> split = RemoteCache.readDirectWriteForwardCache(typed, written);
        split.put("b", "2");
        assertEquals("2", written.get("b"));
        // "b" went only to the write side, so a read through split misses it while "a" from the
        // read side is found.
        assertNull(split.get("b"));
        assertEquals("1", split.get("a"));
        // Unwrapping reaches through the typed adapter and the byte cache to the RocksDB column.
        assertSame(typed, split.unwrap(BytesToObjectCache.class));
        assertTrue(split.isWrapperFor(RocksColumn.class));
        // A type not found anywhere in the wrapper chain makes unwrap throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> split.unwrap(String.class));
    }
}

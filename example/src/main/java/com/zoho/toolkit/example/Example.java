/*
 * Wires a server side and a client side in one process and exercises them. The server keeps caches
 * in a RocksDB pool and serves them, with a message queue, from an in-process gRPC server. The
 * client reaches both through one gRPC channel. main owns the two store pools, the cache manager,
 * the two queue services and a shared scheduler, and run connects and uses them. The finally block
 * stops the scheduler, channels and servers before try-with-resources closes the queues, manager
 * and pools.
 */
package com.zoho.toolkit.example;

import com.zoho.toolkit.cache.Cache;
import com.zoho.toolkit.cache.CacheManager;
import com.zoho.toolkit.cache.remote.CacheService;
import com.zoho.toolkit.cache.remote.RemoteCache;
import com.zoho.toolkit.cache.remote.RemoteCacheOptions;
import com.zoho.toolkit.cache.rocks.RocksPoolCacheBridge;
import com.zoho.toolkit.cache.rocks.RocksPooledCacheOptions;
import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.conf.ConfigFactory;
import com.zoho.toolkit.conf.ConfigFormat;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelManager;
import com.zoho.toolkit.grpc.commons.server.GrpcServerManager;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messaging.grpc.Consumer;
import com.zoho.toolkit.messaging.grpc.ProducerConsumerGrpc;
import com.zoho.toolkit.messaging.grpc.Producer;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Serves a RocksDB-backed cache and a message queue from one in-process gRPC node, then uses both
 * through a channel: puts and reads two cache entries, sends and receives two messages.
 * Usage: Example [rocksdb-folder] (a temp folder when none is given).
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // The server and client each get their own subfolder under the given or temporary folder,
        // so their stores never share files.
        Path folder = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("toolkit-example");
        // example.conf is read from the classpath as HOCON. run takes the node, cache and topic
        // strings and the server and channel sections from it.
        Config config = ConfigFactory.parseURL(Example.class.getResource("/example.conf"), ConfigFormat.HOCON);
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
        // Each task handed to this function starts at once and reruns 50 milliseconds after each
        // run finishes, on the two-thread pool that both queue services share.
        Function<Runnable, ScheduledFuture<?>> every50Millis = task -> executor.scheduleWithFixedDelay(task, 0, 50, TimeUnit.MILLISECONDS);

        // Resources close in reverse order: client queues, server queues, manager, client pool,
        // then server pool, so each queue service closes before the pool beneath it.
        try (RocksStorePool serverPool = new RocksStorePool(folder.resolve("server"));
             RocksStorePool clientPool = new RocksStorePool(folder.resolve("client"));
             CacheManager caches = CacheManager.newInstance();
             ProducerConsumerGrpc serverQueues = new ProducerConsumerGrpc(serverPool, every50Millis);
             ProducerConsumerGrpc clientQueues = new ProducerConsumerGrpc(clientPool, every50Millis)) {
            try {
                run(config, caches, serverPool, serverQueues, clientQueues);
            } finally {
                // The pull loops, channels and servers stop before the queues and stores close.
                executor.shutdownNow();
                // Waiting up to five seconds lets running tasks end before the channels, servers
                // and stores they may touch are closed.
                executor.awaitTermination(5, TimeUnit.SECONDS);
                GrpcChannelManager.defaultInstance().close();
                GrpcServerManager.defaultInstance().close();
            }
        }
    }

    private static void run(Config config, CacheManager caches, RocksStorePool serverPool,
            ProducerConsumerGrpc serverQueues, ProducerConsumerGrpc clientQueues) {
        // The node name is used both as the in-process server name and as the channel and pull
        // source name, so all three must match.
        String node = config.getString("node");
        String cacheName = config.getString("cache");
        String topic = config.getString("topic");
        BinaryMarshaller<String> utf8 = BinaryMarshaller.stringUTF8Marshaller();

        // The server side: a pooled RocksDB cache served by CacheService, and the queue's pull service.
        RocksPoolCacheBridge bridge = new RocksPoolCacheBridge(serverPool);
        // CacheService gets caches by name through this function, which returns the manager's
        // cache of that name or creates a pooled one with raw byte-array keys and values. All such
        // caches share one bridge and so one pool group.
        CacheService cacheService = CacheService.rawCacheOf(name -> caches.getOrCreateCache(name,
                n -> RocksPooledCacheOptions.<byte[], byte[]>builder()
                        .rocksPoolCacheBridge(bridge)
                        .keyMarshaller(BinaryMarshaller.byteArrayMarshaller())
                        .valueMarshaller(BinaryMarshaller.byteArrayMarshaller())
                        .build()));
        // The topic must exist on both queue services: here for the server's producer, and below
        // for the client's consumer.
        serverQueues.admin().createTopic(topic);
        Producer<String> producer = serverQueues.newProducerWithoutPush(topic, utf8);
        // One in-process server named after node hosts both the cache service and the queue's pull
        // service, configured from the server section.
        GrpcServerManager.defaultInstance().createInProcessServer(node, InProcessServerConfig.builder()
                .fromConfig(config.getConfig("server"))
                .name(node)
                .addBindableServices(cacheService, serverQueues.pullService())
                .build()).startServer();

        // The client side: one channel to the node, for the cache and for the queue.
        GrpcChannel channel = GrpcChannelManager.defaultInstance().createChannel(node, config.getConfig("channel")).createChannel();
        // The remote cache marshals strings as UTF-8 on the client and reaches the served cache
        // named by the cache setting through the channel.
        Cache<String, String> cache = RemoteCache.create(cacheName, RemoteCacheOptions.<String, String>builder()
                .keyMarshaller(utf8)
                .valueMarshaller(utf8)
                .grpcChannel(channel)
                .build());
        cache.put("hello", "world");
        cache.put("answer", "42");
        System.out.println("cache: " + cache.getAllAsList(List.of("hello", "answer")));

        clientQueues.admin().createTopic(topic);
        // Attaching the channel under node lets the consumer below name node as the source it
        // pulls from.
        clientQueues.attachGrpcChannel(node, channel);
        Consumer<String> consumer = clientQueues.newConsumerWithPull(topic, utf8, node);
        producer.send(topic, "first order");
        producer.send(topic, "second order");
        // Each receive waits up to five seconds for the next message, and both results are printed
        // in one list in receive order.
        System.out.println("queue: " + List.of(consumer.receive(topic, 5, TimeUnit.SECONDS),
                consumer.receive(topic, 5, TimeUnit.SECONDS)));

        // Only the client-side cache is closed here; the server's caches are left to the manager,
        // which closes when main's try block ends.
        cache.close();
    }
}

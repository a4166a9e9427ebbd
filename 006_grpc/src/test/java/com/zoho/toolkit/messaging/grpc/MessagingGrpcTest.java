/*
 * Exercises queue and publish-subscribe messaging between nodes that each own a RocksDB store pool
 * and talk over in-process gRPC servers and channels. Helpers create nodes, servers and channels
 * and push each onto a stack that is closed in reverse order after every test, once the shared
 * scheduler is stopped. Every test server counts calls by full method name, so a test can tell
 * whether a remote method is still being called. Tests cover pull and push delivery, topic
 * administration, unsubscribe, recovery after a restart, retried unsubscriptions and topic
 * renaming by interceptors.
 */
package com.zoho.toolkit.messaging.grpc;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.client.InProcessChannelConfig;
import com.zoho.toolkit.grpc.commons.client.interceptor.ClientAuthTokenProvider;
import com.zoho.toolkit.grpc.commons.server.GrpcServer;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.grpc.commons.server.interceptor.ServerAuthTokenConsumer;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import io.grpc.BindableService;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessagingGrpcTest {

    private static final BinaryMarshaller<String> UTF8 = BinaryMarshaller.stringUTF8Marshaller();

    @TempDir
    Path dir;

    /**
     * Four threads run every periodic task that the nodes schedule.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
    /**
     * Each task starts at once and reruns 50 ms after the previous run ends, so a 300 ms wait
     * spans about six runs.
     */
    private final Function<Runnable, ScheduledFuture<?>> scheduler = r -> executor.scheduleWithFixedDelay(r, 0, 50, MILLISECONDS);
    private final Deque<AutoCloseable> closeables = new ArrayDeque<>();
    /** Calls per full method name, counted by every test server. */
    private final ConcurrentHashMap<String, AtomicInteger> calls = new ConcurrentHashMap<>();

    @AfterEach
    void closeAll() throws Exception {
        // Stopping the scheduler first means no new periodic push or pull starts against stores
        // and channels that are being closed.
        executor.shutdownNow();
        while (!closeables.isEmpty()) closeables.pop().close();
    }

    /**
     * A deque used as a stack closes things last in, first out: a node's servers and channels,
     * made after its pool, close before the pool.
     */
    private <T extends AutoCloseable> T track(T closeable) {
        closeables.push(closeable);
        return closeable;
    }

    private RocksStorePool pool(String name) {
        return track(new RocksStorePool(dir.resolve(name)));
    }

    private GrpcServer server(String name, UnaryOperator<InProcessServerConfig.Builder> config, BindableService... services) {
        ServerInterceptor counter = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
                // Counts each incoming call before it starts, including calls that later fail.
                calls.computeIfAbsent(call.getMethodDescriptor().getFullMethodName(), k -> new AtomicInteger()).incrementAndGet();
                return next.startCall(call, headers);
            }
        };
        return track(GrpcServer.newInProcessServer(name, config.apply(InProcessServerConfig.builder().name(name)
                .addGlobalServerInterceptors(counter).addBindableServices(services)).build()).startServer());
    }

    private GrpcChannel channel(String name, String server, UnaryOperator<InProcessChannelConfig.Builder> config) {
        return track(GrpcChannel.newInProcessChannel(name, config.apply(InProcessChannelConfig.builder().name(server)).build()).createChannel());
    }

    private GrpcChannel channel(String server) {
        return channel(server, server, UnaryOperator.identity());
    }

    private int calls(String fullMethodName) {
        // A method never called reads as 0 without adding an entry to the map.
        return calls.getOrDefault(fullMethodName, new AtomicInteger()).get();
    }

    private ProducerConsumerGrpc mq(String name, String... topics) {
        ProducerConsumerGrpc mq = track(new ProducerConsumerGrpc(pool(name), scheduler));
        mq.admin().createTopics(topics);
        return mq;
    }

    private PublisherSubscriberGrpc pubSub(String name, String topic) {
        PublisherSubscriberGrpc pubSub = track(new PublisherSubscriberGrpc(pool(name), scheduler, PublisherSubscriberOptions.defaultOptions()));
        pubSub.admin().createTopic(topic);
        return pubSub;
    }

    @Test
    void queueByPullKeepsSendOrder() {
        ProducerConsumerGrpc a = mq("a", "t");
        // Without push, messages stay in node a's store until a consumer pulls them through a's
        // pull service.
        Producer<String> producer = a.newProducerWithoutPush("t", UTF8);
        server("A", UnaryOperator.identity(), a.pullService());
        List<String> sent = IntStream.rangeClosed(1, 12).mapToObj(i -> "m" + i).toList();
        sent.forEach(message -> producer.send("t", message));
        ProducerConsumerGrpc b = mq("b", "t");
        b.attachGrpcChannel("A", channel("A"));
        Consumer<String> consumer = b.newConsumerWithPull("t", UTF8, "A");

        // Twelve receives in a row must return m1 to m12 in send order, each within 5 seconds.
        assertEquals(sent, sent.stream().map(message -> consumer.receive("t", 5, SECONDS)).toList());
    }

    @Test
    void queueByPush() {
        ProducerConsumerGrpc b = mq("b", "t");
        // This consumer only reads b's local store; the message arrives through b's push service.
        Consumer<String> consumer = b.newConsumerWithoutPull("t", UTF8);
        server("B", UnaryOperator.identity(), b.pushService());
        ProducerConsumerGrpc a = mq("a", "t");
        a.attachGrpcChannel("B", channel("B"));
        // Sends go to node B through the channel attached under the name "B".
        Producer<String> producer = a.newProducerWithPush("t", UTF8, "B");

        producer.send("t", "x");
        assertEquals("x", consumer.receive("t", 5, SECONDS));
    }

    @Test
    void adminCreatesChecksAndDeletesTopicsWithTheirOwners() {
        ProducerConsumerGrpc a = mq("a", "t");
        assertTrue(a.admin().containsTopic("t"));
        // Creating a topic that already exists fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> a.admin().createTopic("t"));
        Producer<String> producer = a.newProducerWithoutPush("t", UTF8);

        a.admin().deleteTopic("t");
        assertFalse(a.admin().containsTopic("t"));
        // A producer made before the delete fails on send, and a new one for the deleted topic is
        // refused with IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> producer.send("t", "x"));
        assertThrows(IllegalArgumentException.class, () -> a.newProducerWithoutPush("t", UTF8));
    }

    @Test
    void pubSubByPullStopsPullingAfterUnsubscribe() throws InterruptedException {
        PublisherSubscriberGrpc p = pubSub("p", "t");
        Publisher<String> publisher = p.newPublisherWithoutPush("t", UTF8);
        server("P", UnaryOperator.identity(), p.pubSubService(), p.pullService());
        PublisherSubscriberGrpc s = pubSub("s", "t");
        s.attachGrpcChannel("P", channel("P"));
        Subscriber<String> subscriber = s.newSubscriberWithPull("t", UTF8, "S", "P");
        // Subscribing creates on the publisher node a queue for endpoint "S", named by its topic
        // strategy from the topic and endpoint.
        assertTrue(p.admin().containsTopic(p.topicStrategy.getTopic("t", "S")));

        publisher.publish("t", "x");
        assertEquals("x", subscriber.receive("t", 5, SECONDS));

        subscriber.unsubscribe();
        assertFalse(p.admin().containsTopic(p.topicStrategy.getTopic("t", "S")));
        // With the topic back on this node, nothing may pull the ended subscription any more.
        s.admin().createTopic("t");
        // Waits 200 ms for any pull already in flight, then 300 ms more, about six scheduler runs,
        // must add no PullMessage calls.
        Thread.sleep(200);
        int pulls = calls(PubSubPullServiceGrpc.getPullMessageMethod().getFullMethodName());
        Thread.sleep(300);
        assertEquals(pulls, calls(PubSubPullServiceGrpc.getPullMessageMethod().getFullMethodName()));
    }

    @Test
    void pubSubByPush() {
        PublisherSubscriberGrpc s = pubSub("s", "t");
        server("S", UnaryOperator.identity(), s.pushService());
        PublisherSubscriberGrpc p = pubSub("p", "t");
        Publisher<String> publisher = p.newPublisherWithPush("t", UTF8);
        server("P", UnaryOperator.identity(), p.pubSubService());
        p.attachGrpcChannel("S", channel("S"));
        s.attachGrpcChannel("P", channel("P"));
        Subscriber<String> subscriber = s.newSubscriberWithoutPull("t", UTF8, "S", "P");

        publisher.publish("t", "x");
        assertEquals("x", subscriber.receive("t", 5, SECONDS));
    }

    @Test
    void restartedPushPublisherReachesEachSubscriberOnItsOwnChannel() {
        // This pool is not tracked because the test closes it midway and reopens the same
        // directory later.
        RocksStorePool pool = new RocksStorePool(dir.resolve("p"));
        PublisherSubscriberGrpc p = new PublisherSubscriberGrpc(pool, scheduler, PublisherSubscriberOptions.defaultOptions());
        p.admin().createTopic("t");
        Publisher<String> publisher = p.newPublisherWithPush("t", UTF8);
        GrpcServer first = GrpcServer.newInProcessServer("P", InProcessServerConfig.builder().name("P").addBindableServices(p.pubSubService()).build()).startServer();
        List<String> nodes = List.of("S1", "S2");
        List<PublisherSubscriberGrpc> subscribers = nodes.stream().map(node -> pubSub(node, "t")).toList();
        nodes.forEach(node -> p.attachGrpcChannel(node, channel(node)));
        List<Subscriber<String>> subs = nodes.stream().map(node -> {
            PublisherSubscriberGrpc s = subscribers.get(nodes.indexOf(node));
            s.attachGrpcChannel("P", channel("P"));
            return s.newSubscriberWithoutPull("t", UTF8, node, "P");
        }).toList();
        // The subscriber nodes are not serving yet: the message waits in both subscriber queues.
        assertThrows(RuntimeException.class, () -> publisher.publish("t", "x"));
        // Closing the publisher node, its pool and its server stands in for a restart; the
        // undelivered message remains in the store directory.
        p.close();
        pool.close();
        first.close();

        // The subscriber nodes now serve their push services, so pushes can reach them.
        nodes.forEach(node -> server(node, UnaryOperator.identity(), subscribers.get(nodes.indexOf(node)).pushService()));
        // pool("p") reopens the same directory, tracked for cleanup this time.
        PublisherSubscriberGrpc restarted = track(new PublisherSubscriberGrpc(pool("p"), scheduler, PublisherSubscriberOptions.defaultOptions()));
        restarted.admin().createTopic("t");
        nodes.forEach(node -> restarted.attachGrpcChannel(node, channel(node)));
        // The new push publisher is what resumes pushing the stored message; the returned
        // publisher itself is not used.
        restarted.newPublisherWithPush("t", UTF8);

        for (Subscriber<String> sub : subs) {
            assertEquals("x", sub.receive("t", 5, SECONDS));
            // A null within 200 ms shows each subscriber got the message once, with no second
            // copy.
            assertEquals(null, sub.receive("t", 200, MILLISECONDS));
        }
    }

    @Test
    void failedUnsubscribesAreRetriedFromTheirStoredRecordsOnce() {
        PublisherSubscriberGrpc p = pubSub("p", "t");
        p.newPublisherWithoutPush("t", UTF8);
        server("P", UnaryOperator.identity(), p.pubSubService());
        // Both channels are named "P"; only the live one reaches the publisher.
        GrpcChannel live = channel("P");
        // Attached under the name "P" but bound to server "nowhere", so calls over it fail.
        GrpcChannel dead = channel("P", "nowhere", UnaryOperator.identity());
        RocksStorePool pool = pool("s");
        TopicStrategy strategy = TopicStrategy.defaultStrategy();
        // The array cell lets the lambda keep the last task handed to the scheduler; no future is
        // returned and nothing runs it, so the test runs retries itself.
        Runnable[] retry = new Runnable[1];
        Function<Runnable, ScheduledFuture<?>> manual = r -> {
            retry[0] = r;
            return null;
        };

        PubSubManager first = new PubSubManager(pool, manual, strategy);
        for (String endpoint : List.of("S1", "S2")) {
            first.subscribe(live, endpoint, List.of("t"));
            // Subscribing works over the live channel; the unsubscribe over the dead channel fails
            // and is left to be retried.
            first.unSubscribe(dead, endpoint, List.of("t"));
        }
        first.close();

        PubSubManager second = new PubSubManager(pool, manual, strategy);
        // A fresh manager on the same pool binds the unsubscribes it finds there to the live
        // channel.
        second.populateUnSubscriberMap(live);
        // retry[0] holds the last task handed to manual, and running it retries both unsubscribes.
        retry[0].run();
        assertFalse(p.admin().containsTopic(strategy.getTopic("t", "S1")));
        assertFalse(p.admin().containsTopic(strategy.getTopic("t", "S2")));
        second.close();

        // A retry that succeeded is not sent again, so it cannot undo a later subscription.
        PubSubManager third = track(new PubSubManager(pool, manual, strategy));
        // If the earlier unsubscribe of S1 were retried again, it would delete this new queue and
        // the assertion below would fail.
        third.subscribe(live, "S1", List.of("t"));
        third.populateUnSubscriberMap(live);
        retry[0].run();
        assertTrue(p.admin().containsTopic(strategy.getTopic("t", "S1")));
    }

    @Test
    void interceptorsRenameTopics() {
        // The server side reads the caller's auth token, which names the calling node.
        UnaryOperator<InProcessServerConfig.Builder> auth = c -> c.addGlobalServerInterceptors(new ServerAuthTokenConsumer());
        ProducerConsumerGrpc a = mq("a", "B.t2", "u");
        ProducerConsumerGrpc b = mq("b", "t", "A.u2");
        Producer<String> pulled = a.newProducerWithoutPush("B.t2", UTF8);
        Consumer<String> pushed = b.newConsumerWithoutPull("A.u2", UTF8);
        // On A, the pull service prefixes the calling node to the topic: node "B" asking for "t2"
        // reads "B.t2".
        server("A", c -> auth.apply(c).addServiceVsInterceptors(MQPullServiceGrpc.SERVICE_NAME,
                new MQPullServiceInterceptor((node, topic) -> node + "." + topic)), a.pullService());
        // On B, the push service prefixes the sending node: "A" pushing "u2" lands in "A.u2".
        server("B", c -> auth.apply(c).addServiceVsInterceptors(MQPushServiceGrpc.SERVICE_NAME,
                new MQPushServiceInterceptor((node, topic) -> node + "." + topic)), b.pushService());
        // B's calls to A carry the token "B" and get "2" appended to the topic, so pulling "t"
        // becomes "t2" on the wire and "B.t2" on A.
        b.attachGrpcChannel("A", channel("A", "A", c -> c.addGlobalClientInterceptors(new ClientAuthTokenProvider("B"))
                .addServiceVsInterceptors(MQPullServiceGrpc.SERVICE_NAME, new MQPullClientInterceptor(topic -> topic + "2"))));
        // A's calls to B carry the token "A", so pushing "u" becomes "u2" on the wire and "A.u2"
        // on B.
        a.attachGrpcChannel("B", channel("B", "B", c -> c.addGlobalClientInterceptors(new ClientAuthTokenProvider("A"))
                .addServiceVsInterceptors(MQPushServiceGrpc.SERVICE_NAME, new MQPushClientInterceptor(topic -> topic + "2"))));
        Consumer<String> consumer = b.newConsumerWithPull("t", UTF8, "A");
        Producer<String> producer = a.newProducerWithPush("u", UTF8, "B");

        pulled.send("B.t2", "x");
        producer.send("u", "y");
        assertEquals("x", consumer.receive("t", 5, SECONDS));
        assertEquals("y", pushed.receive("A.u2", 5, SECONDS));
    }
}

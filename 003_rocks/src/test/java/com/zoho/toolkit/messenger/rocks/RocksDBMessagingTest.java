/*
 * Exercises the RocksDB messaging services through the shared producer/consumer and
 * publisher/subscriber managers. Each test registers services over RocksStorePools in a temp
 * folder, with a cached thread pool as their runnable scheduler. Cases cover keeping unread
 * messages over a reopen, waking waiting receives, auto consumers, fan-out to subscribers and
 * topic ownership between services. Age-based eviction is also covered, including its interplay
 * with a slow receive. closeAll stops the executor first, then closes both managers, then the
 * pools.
 */
package com.zoho.toolkit.messenger.rocks;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.api.entities.Publisher;
import com.zoho.toolkit.messenger.api.entities.Subscriber;
import com.zoho.toolkit.messenger.api.manager.ProducerConsumerMQManager;
import com.zoho.toolkit.messenger.api.manager.PublisherSubscriberMQManager;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RocksDBMessagingTest {

    private static final BinaryMarshaller<String> UTF8 = BinaryMarshaller.stringUTF8Marshaller();
    /**
     * getInstance returns shared managers, so closeAll closes them after each test and no service
     * leaks into the next.
     */
    private final ProducerConsumerMQManager pc = ProducerConsumerMQManager.getInstance();
    private final PublisherSubscriberMQManager ps = PublisherSubscriberMQManager.getInstance();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every pool is tracked so closeAll can close it; the reopen test removes and closes one
     * early.
     */
    private final List<RocksStorePool> pools = new ArrayList<>();

    @TempDir
    Path dir;

    @AfterEach
    void closeAll() throws InterruptedException {
        // Auto consumers finish on the executor before their stores close.
        executor.shutdown();
        // Waits up to five seconds for scheduled work before the managers and stores underneath it
        // are closed.
        executor.awaitTermination(5, SECONDS);
        pc.close();
        ps.close();
        pools.forEach(RocksStorePool::close);
    }

    private RocksStorePool pool(String folder) {
        RocksStorePool pool = new RocksStorePool(dir.resolve(folder));
        pools.add(pool);
        return pool;
    }

    /**
     * The service is registered under name; folder selects the pool directory, so the same folder
     * later reopens the same data.
     */
    private RocksDBProducerConsumer queueService(String name, String folder) {
        RocksDBProducerConsumer service = new RocksDBProducerConsumer(RocksDBProducerConsumerOptions.builder()
                .setRocksStorePool(pool(folder)).setRunnableScheduler(executor::execute).build());
        pc.addService(name, service);
        return service;
    }

    private static RocksDBTopicOptions topic(String topic) {
        return RocksDBTopicOptions.builder().topic(topic).build();
    }

    /**
     * Messages live 100 ms and a check runs every 50 ms, so a message is gone at most about 150 ms
     * after it was sent.
     */
    private static RocksDBTopicOptions evictedAfter100Millis(String topic) {
        return RocksDBTopicOptions.builder().topic(topic).evictionSchedulerOptions(
                EvictionSchedulerOptions.builder().validity(100).validityTimeUnit(MILLISECONDS)
                        .interval(50).intervalTimeUnit(MILLISECONDS).build()).build();
    }

    private Consumer<String> consumer(String topic) {
        return pc.createConsumer(RocksDBConsumerOptions.<String>builder().topic(topic).marshaller(UTF8).build());
    }

    private Producer<String> producer(String... topics) {
        return pc.createProducer(RocksDBProducerOptions.<String>builder().topics(new ArrayList<>(List.of(topics)))
                .marshaller(UTF8).build());
    }

    /**
     * The uID tells subscribers on one topic apart; fanOut shows each one gets its own copy of
     * every message.
     */
    private static RocksDBSubscriberOptions<String> subscriber(String topic, String id) {
        return RocksDBSubscriberOptions.<String>builder().topic(topic).uID(id).marshaller(UTF8).build();
    }

    @Test
    void durableQueueKeepsUnreadMessagesOverReopen() throws Exception {
        queueService("pc", "db");
        pc.createTopic("pc", topic("q"));
        Consumer<String> consumer = consumer("q");
        Producer<String> producer = producer("q");
        producer.send("q", "x");
        producer.send("q", "y");
        // "x" is consumed here, leaving "y" unread for after the reopen.
        assertEquals("x", consumer.receive("q", 1, SECONDS));

        // A topic with "_START" in its name is created and written to, and after the reopen it is
        // still listed.
        pc.createTopic("pc", topic("daily_START_report"));
        consumer("daily_START_report");
        producer("daily_START_report").send("daily_START_report", "z");

        // The manager and the first pool are closed, then a new service opens the same folder
        // "db".
        pc.close();
        pools.remove(0).close();
        assertTrue(queueService("pc", "db").admin().containsTopic("daily_START_report"));
        // "q" is registered with the new service before a consumer is made for it.
        pc.createTopic("pc", topic("q"));
        Consumer<String> reopened = consumer("q");
        // Only the unread "y" comes back; "x", consumed before the close, does not, and a further
        // receive times out.
        assertEquals("y", reopened.receive("q", 1, SECONDS));
        assertThrows(TimeoutException.class, () -> reopened.receive("q", 50, MILLISECONDS));
    }

    @Test
    void everyWaitingReceiveWakesWhenMessagesArrive() throws Exception {
        queueService("pc", "db");
        pc.createTopic("pc", topic("q"));
        Consumer<String> consumer = consumer("q");
        // Two receives wait on the same topic at once, each for up to five seconds.
        List<Future<String>> receives = List.of(executor.submit(() -> consumer.receive("q", 5, SECONDS)),
                executor.submit(() -> consumer.receive("q", 5, SECONDS)));
        // 200 ms lets both receives start waiting before any message exists.
        Thread.sleep(200);
        Producer<String> producer = producer("q");
        producer.send("q", "x");
        producer.send("q", "y");
        // Each waiting receive gets a different one of the two messages.
        assertEquals(Set.of("x", "y"), Set.of(receives.get(0).get(1, SECONDS), receives.get(1).get(1, SECONDS)));
    }

    @Test
    void autoConsumerReceivesOnItsScheduler() throws Exception {
        queueService("pc", "db");
        pc.createTopic("pc", topic("q"));
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        pc.createAutoConsumer(RocksDBConsumerOptions.<String>builder().topic("q").marshaller(UTF8).build(),
                (topic, message) -> received.add(topic + ":" + message));
        producer("q").send("q", "x");
        assertEquals("q:x", received.poll(5, SECONDS));
    }

    @Test
    void fanOutReachesEverySubscriber() throws Exception {
        ps.addService("ps", new RocksDBPublisherSubscriber(RocksDBPublisherSubscriberOptions.builder()
                .setRocksStorePool(pool("db")).setRunnableScheduler(executor::execute).build()));
        ps.createTopic("ps", topic("t"));
        Subscriber<String> s1 = ps.createSubscriber(subscriber("t", "s1"));
        // Two subscribers with different ids, each expected to get the same message.
        Subscriber<String> s2 = ps.createSubscriber(subscriber("t", "s2"));
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        ps.createAutoSubscriber(subscriber("t", "auto"), (topic, message) -> received.add(message));
        Publisher<String> publisher = ps.createPublisher(RocksDBPublisherOptions.<String>builder().topic("t")
                .marshaller(UTF8).build());

        publisher.publish("t", "m");
        assertEquals("m", s1.receive("t", 1, SECONDS));
        assertEquals("m", s2.receive("t", 1, SECONDS));
        assertEquals("m", received.poll(5, SECONDS));
        // After each subscriber took "m" there is nothing left for s1.
        assertNull(s1.receiveNow("t"));

        // A deleted topic takes its auto subscriber along; one made again on the recreated topic
        // gets its first message.
        ps.deleteTopic(List.of("t"));
        ps.createTopic("ps", topic("t"));
        BlockingQueue<String> again = new LinkedBlockingQueue<>();
        ps.createAutoSubscriber(subscriber("t", "auto"), (topic, message) -> again.add(message));
        ps.createPublisher(RocksDBPublisherOptions.<String>builder().topic("t").marshaller(UTF8).build()).publish("t", "n");
        assertEquals("n", again.poll(5, SECONDS));
        // The first auto subscriber got nothing from "n", so it did not outlive its topic.
        assertNull(received.poll(100, MILLISECONDS));

        // Eviction that comes due while a subscriber receives waits for it, and skips nothing after.
        ps.createTopic("ps", evictedAfter100Millis("e"));
        Subscriber<String> slow = ps.createSubscriber(subscriber("e", "slow"));
        Publisher<String> evicted = ps.createPublisher(RocksDBPublisherOptions.<String>builder().topic("e")
                .marshaller(UTF8).build());
        // Both messages are older than the 100 ms validity by the time the slow receive below
        // returns.
        evicted.publish("e", "slow");
        evicted.publish("e", "expired");
        // The callback holds the receive for 300 ms, so eviction comes due while it runs.
        slow.receive("e", 1, SECONDS, (String message) -> sleep(300));
        sleep(200);
        evicted.publish("e", "new");
        // "new" comes back rather than "expired": the expired message was evicted and the new one
        // was not skipped.
        assertEquals("new", slow.receiveNow("e"));
    }

    @Test
    void topicsBelongToOneService() {
        // Two services on separate folders, each owning one topic.
        RocksDBProducerConsumer a = queueService("a", "a");
        queueService("b", "b");
        pc.createTopic("a", topic("t1"));
        pc.createTopic("b", topic("t2"));
        assertTrue(pc.hasTopic("t1"));
        assertTrue(a.admin().containsTopic("t1"));
        assertFalse(a.admin().containsTopic("t2"));

        // A topic name already owned by one service cannot be created in another, and a producer
        // over topics of two services is rejected.
        assertThrows(IllegalArgumentException.class, () -> pc.createTopic("b", topic("t1")));
        assertThrows(IllegalArgumentException.class, () -> producer("t1", "t2"));

        pc.deleteTopic(List.of("t2"));
        assertFalse(pc.hasTopic("t2"));
        // Deleting a topic that no longer exists throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pc.deleteTopic(List.of("t2")));

        // A destroyed service leaves the registry, so its name and topics are free again.
        pc.destroy("a");
        assertFalse(pc.containsService("a"));
        queueService("a", "a2");
        pc.createTopic("a", topic("t1"));
        ps.addService("ps", new RocksDBPublisherSubscriber(RocksDBPublisherSubscriberOptions.builder()
                .setRocksStorePool(pool("ps")).setRunnableScheduler(executor::execute).build()));
        // The same holds for the publisher/subscriber manager: a destroyed service is no longer
        // registered.
        ps.destroy("ps");
        assertFalse(ps.containsService("ps"));
    }

    @Test
    void evictionByAgeDropsOldMessagesInIndexOrder() throws Exception {
        queueService("pc", "db");
        pc.createTopic("pc", evictedAfter100Millis("q"));
        Consumer<String> consumer = consumer("q");
        Producer<String> producer = producer("q");
        // More than 256 messages, so that the keys' byte order and index order would differ.
        for (int i = 1; i <= 300; i++) {
            // 300 messages "m1" to "m300" are sent within the same 100 ms validity.
            producer.send("q", "m" + i);
        }
        // 400 ms is well past validity plus one interval, so all 300 are evicted and none is left
        // to receive.
        Thread.sleep(400);
        assertNull(consumer.receiveNow("q"));

        producer.send("q", "last");
        // A message sent after the eviction is received, so eviction did not remove or hide new
        // messages.
        assertEquals("last", consumer.receiveNow("q"));

        // Eviction that comes due while a receive is running waits for it, and skips nothing after.
        producer.send("q", "slow");
        producer.send("q", "expired");
        // As in the subscriber case, the callback keeps the receive busy for 300 ms while eviction
        // comes due.
        consumer.receive("q", 1, SECONDS, (String message) -> sleep(300));
        sleep(200);
        producer.send("q", "new");
        assertEquals("new", consumer.receiveNow("q"));
    }

    /**
     * Turns an interruption into a restored interrupt flag, so it can be called from lambdas that
     * cannot throw checked exceptions.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    void deletingATopicStopsItsEviction() throws Exception {
        queueService("pc", "db");
        // Validity 500 ms and a check every 100 ms.
        pc.createTopic("pc", RocksDBTopicOptions.builder().topic("q").evictionSchedulerOptions(
                EvictionSchedulerOptions.builder().validity(500).validityTimeUnit(MILLISECONDS)
                        .interval(100).intervalTimeUnit(MILLISECONDS).build()).build());
        producer("q").send("q", "x");
        // Between the first cleanup, which runs at once, and the next; a delete during a running
        // cleanup is another matter.
        Thread.sleep(50);
        List<LogRecord> failedCleanups = new CopyOnWriteArrayList<>();
        // Any record logged by the eviction policy's logger counts as a failed cleanup.
        Logger logger = Logger.getLogger("com.zoho.toolkit.messenger.rocks.internal.admin.MessageEvictionPolicy");
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                failedCleanups.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached only around the delete and 300 ms after it, about three
        // intervals. The finally block removes it so later tests log normally.
        logger.addHandler(handler);
        try {
            pc.deleteTopic(List.of("q"));
            Thread.sleep(300);
        } finally {
            logger.removeHandler(handler);
        }
        // No records means no cleanup ran against the deleted topic in that window.
        assertEquals(List.of(), failedCleanups);
    }
}

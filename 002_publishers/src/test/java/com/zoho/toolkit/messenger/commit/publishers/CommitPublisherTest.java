/*
 * Checks the commit-bound publishers under a JTA transaction manager. Messages published inside a
 * transaction reach subscribers only when it commits, grouped per topic in publish order,
 * delivered once. Nothing is delivered on rollback, and publishing with no transaction throws.
 * Handlers for topics "t" and "u" accept every message and append it to received.
 */
package com.zoho.toolkit.messenger.commit.publishers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;
import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.exception.MessengerException;

import jakarta.transaction.TransactionManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class CommitPublisherTest {

    private final TransactionManager tm = com.arjuna.ats.jta.TransactionManager.transactionManager();
    private final Subscriber<String, Object> subscriber = new SubscriberImpl<>();
    private final Map<String, List<Object>> received = new ConcurrentHashMap<>();

    CommitPublisherTest() {
        for (String topic : List.of("t", "u")) {
            // The filter accepts every message. Each handler appends to a copy-on-write list in a
            // concurrent map because the asynchronous publisher delivers on another thread.
            subscriber.subscribe(topic, (t, m) -> true, (t, m) -> received.computeIfAbsent(t, k -> new CopyOnWriteArrayList<>()).add(m));
        }
    }

    private void publishInTransaction(Publisher<String, Object> publisher, boolean commit) throws Exception {
        tm.begin();
        publisher.publish("t", "a");
        publisher.publish("u", "c");
        publisher.publish("t", "b");
        // Nothing arrives before the transaction ends, whichever way it ends.
        assertEquals(Map.of(), received);
        if (commit) {
            tm.commit();
        } else {
            tm.rollback();
        }
    }

    @Test
    void commitDeliversEachTopicsMessagesOnce() throws Exception {
        publishInTransaction(new SynchronousCommitPublisher<>(subscriber, tm), true);
        // "t" gets "a" then "b" even though "c" for "u" was published between them.
        assertEquals(Map.of("t", List.of("a", "b"), "u", List.of("c")), received);
    }

    @Test
    void asynchronousCommitDeliversOnTheExecutor() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        publishInTransaction(new AsynchronousCommitPublisher<>(subscriber, executor, tm), true);
        // Shutting down and waiting lets the delivery task on the executor finish before the map
        // is checked.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(Map.of("t", List.of("a", "b"), "u", List.of("c")), received);
    }

    @Test
    void rollbackDeliversNothing() throws Exception {
        publishInTransaction(new SynchronousCommitPublisher<>(subscriber, tm), false);
        assertEquals(Map.of(), received);
    }

    @Test
    void publishOutsideATransactionThrows() {
        Publisher<String, Object> publisher = new SynchronousCommitPublisher<>(subscriber, tm);
        // Outside a transaction publish throws MessengerException and delivers nothing.
        assertThrows(MessengerException.class, () -> publisher.publish("t", "a"));
        assertEquals(Map.of(), received);
    }
}

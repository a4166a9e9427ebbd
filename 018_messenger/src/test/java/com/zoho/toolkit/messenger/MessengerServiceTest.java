/*
 * Tests delivery through the messenger types. A service pairing SubscriberImpl with a
 * SynchronousPublisher must filter messages and stop delivering once a subscription is removed.
 * AsynchronousPublisher must run listeners on a given executor or, when given null, on its own
 * default one.
 */
package com.zoho.toolkit.messenger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.messenger.publishers.AsynchronousPublisher;
import com.zoho.toolkit.messenger.publishers.SynchronousPublisher;
import com.zoho.toolkit.messenger.services.DefaultMessengerService;
import com.zoho.toolkit.messenger.services.MessengerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import org.junit.jupiter.api.Test;

class MessengerServiceTest {

    @Test
    void deliversFilteredMessagesUntilRemoved() {
        Subscriber<String, Integer> subscriber = new SubscriberImpl<>();
        MessengerService<String, Integer> service = new DefaultMessengerService<>(subscriber, new SynchronousPublisher<>(subscriber));
        List<String> received = new CopyOnWriteArrayList<>();
        // The listener is kept in a variable so the removal below can find its subscription by
        // identity.
        BiConsumer<String, Integer> listener = (topic, message) -> received.add(topic + message);
        service.subscriber().subscribe("t", (topic, message) -> message > 0, listener);
        service.subscriber().subscribe("u", (topic, message) -> true, (topic, message) -> received.add("u" + message));

        service.publisher().publish("t", 1);
        // -1 fails the filter message > 0, so nothing is recorded; topic u has a subscriber, but
        // nothing is ever published to it.
        service.publisher().publish("t", -1);
        // Removing from the live collection unsubscribes, so the publish of 2 reaches no one and
        // only t1 is ever recorded.
        service.subscriber().getMessengerComponents("t").removeIf(component -> component.listener() == listener);
        service.publisher().publish("t", 2);

        assertEquals(List.of("t1"), received);
    }

    @Test
    void asynchronousDeliveryRunsOnTheExecutor() throws InterruptedException {
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "test-executor"));
        Subscriber<String, String> subscriber = new SubscriberImpl<>();
        List<String> threads = new CopyOnWriteArrayList<>();
        subscriber.subscribe("t", (topic, message) -> true, (topic, message) -> threads.add(Thread.currentThread().getName()));

        new AsynchronousPublisher<>(subscriber, executor).publish("t", "m");
        // shutdown lets the queued delivery finish, and awaitTermination waits up to five seconds
        // for it, so the list is complete before the assertion.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);

        assertEquals(List.of("test-executor"), threads);

        // Without an executor (as the gRPC channel managers pass) a default one delivers.
        CountDownLatch delivered = new CountDownLatch(1);
        subscriber.subscribe("d", (topic, message) -> true, (topic, message) -> delivered.countDown());
        // The default executor is never shut down here, so the test waits on the latch for the
        // delivery instead of on termination.
        new AsynchronousPublisher<>(subscriber, null).publish("d", "m");
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
    }
}

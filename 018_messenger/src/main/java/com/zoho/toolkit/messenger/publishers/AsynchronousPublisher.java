/*
 * Hands each publish to an executor as a task that runs a SynchronousPublisher over the same
 * subscriber. Filtering and listener calls therefore happen off the caller's thread, and publish
 * returns once the task is queued.
 */
package com.zoho.toolkit.messenger.publishers;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Delivers each message on the executor, as {@link SynchronousPublisher} does on the caller's
 * thread. Without an executor, one daemon thread delivers the messages in publishing order.
 */
public class AsynchronousPublisher<T, M> implements Publisher<T, M> {

    private final Publisher<T, M> delivery;
    private final ExecutorService executor;

    public AsynchronousPublisher(Subscriber<T, M> subscriber, ExecutorService executor) {
        this.delivery = new SynchronousPublisher<>(subscriber);
        // A null executor selects the default single-thread one.
        this.executor = executor != null ? executor : defaultExecutor();
    }

    @Override
    public void publish(T topic, M message) {
        executor.execute(() -> delivery.publish(topic, message));
    }

    private static ExecutorService defaultExecutor() {
        // With one thread and an unbounded queue, tasks run one at a time in submission order and
        // are never rejected. The core timeout lets the idle thread end after 60 seconds, and the
        // daemon flag keeps it from holding the JVM open.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "messenger-publisher");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}

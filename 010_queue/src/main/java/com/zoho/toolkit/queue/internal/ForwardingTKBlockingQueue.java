/*
 * Extends the BlockingQueue forwarder for a delegate that is itself a toolkit BlockingQueue,
 * forwarding its close and destroy lifecycle, the callbacks registered for those events, and the
 * Consumer-, Function- and batch-based take, poll, remove and peek forms. Since the delegate
 * already yields a CloseableIterator, the iterator is taken from it directly instead of being
 * wrapped with an empty action, so closing it reaches the delegate's own cleanup. Each method
 * calls queue() afresh, so it must return one instance throughout.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.queue.BlockingQueue;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.NonNull;

public interface ForwardingTKBlockingQueue<Q extends BlockingQueue<E>, E> extends ForwardingBlockingQueue<Q, E> {
    /**
     * Closing acts on the delegate, so every holder of that delegate sees it closed, not just this
     * wrapper.
     */
    @Override
    default void close() {
        queue().close();
    }

    @Override
    default boolean isClosed()  {
        return queue().isClosed();
    }

    @Override
    default void destroy() {
        queue().destroy();
    }

    /**
     * Returns the delegate's own CloseableIterator, replacing the inherited wrapping with an empty
     * action.
     */
    @Override
    default CloseableIterator<E> iterator() {
        return queue().iterator();
    }

    /**
     * The runnable is registered on the delegate, so it runs when the delegate decides to run
     * close callbacks.
     */
    @Override
    default void onClose(@NonNull Runnable runnable) {
        queue().onClose(runnable);
    }

    /**
     * Waiting, interruption and when the consumer runs are all left to the delegate.
     */
    @Override
    default void take(@NonNull Consumer<E> consumer) throws InterruptedException {
        queue().take(consumer);
    }

    @Override
    default void poll(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException {
        queue().poll(timeout, unit, consumer);
    }

    @Override
    default void poll(@NonNull Consumer<E> consumer) {
        queue().poll(consumer);
    }

    @Override
    default void remove(@NonNull Consumer<E> consumer) {
        queue().remove(consumer);
    }

    /**
     * The Function's result is passed back unchanged as this method's result.
     */
    @Override
    default <R> R take(@NonNull Function<E, R> function) throws InterruptedException {
        return queue().take(function);
    }

    @Override
    default <R> R poll(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException {
        return queue().poll(timeout, unit, function);
    }

    @Override
    default <R> R poll(@NonNull Function<E, R> function) {
        return queue().poll(function);
    }

    @Override
    default <R> R remove(@NonNull Function<E, R> function) {
        return queue().remove(function);
    }

    /**
     * maxBatchSize and the Function reach the delegate as given; limits and empty batches are its
     * concern.
     */
    @Override
    default <R> R poll(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        return queue().poll(maxBatchSize, function);
    }

    @Override
    default void remove(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        queue().remove(maxBatchSize, consumer);
    }

    @Override
    default void poll(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        queue().poll(maxBatchSize, consumer);
    }

    @Override
    default <R> R remove(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        return queue().remove(maxBatchSize, function);
    }

    /**
     * batchSize goes through as given; the delegate decides how waiting and interruption interact
     * with collecting the batch.
     */
    @Override
    default void take(int batchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        queue().take(batchSize, consumer);
    }

    @Override
    default void poll(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        queue().poll(timeout, unit, maxBatchSize, consumer);
    }

    @Override
    default <R> R take(int batchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return queue().take(batchSize, function);
    }

    @Override
    default <R> R poll(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return queue().poll(timeout, unit, maxBatchSize, function);
    }

    /**
     * Returns whatever list the delegate builds for up to maxBatchSize head elements.
     */
    @Override
    default List<E> peek(int maxBatchSize) {
        return queue().peek(maxBatchSize);
    }

    /**
     * Registered on the delegate, like onClose, so the delegate alone decides when it runs.
     */
    @Override
    default void onDestroy(@NonNull Runnable runnable) {
        queue().onDestroy(runnable);
    }
}

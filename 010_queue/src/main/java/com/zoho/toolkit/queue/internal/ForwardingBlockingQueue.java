/*
 * Implements the toolkit BlockingQueue by forwarding each call to the java.util.concurrent
 * BlockingQueue returned by queue(). queue() is called on every operation, so it must keep
 * returning the same instance. Blocking, timeouts, capacity and bulk removal all follow the
 * delegate's rules. The iterator is wrapped into the toolkit's CloseableIterator type, while
 * spliterators and streams come straight from the delegate.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;

import java.util.Collection;
import java.util.Spliterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface ForwardingBlockingQueue<Q extends BlockingQueue<E>, E> extends com.zoho.toolkit.queue.BlockingQueue<E> {
    /**
     * The single method an implementer must supply; each forwarded call reads it again.
     */
    Q queue();

    /**
     * Iteration runs under the delegate's own rules, including how it reacts to concurrent
     * changes.
     */
    @Override
    default void forEach(Consumer<? super E> action) {
        queue().forEach(action);
    }

    @Override
    default Object[] toArray() {
        return queue().toArray();
    }

    @Override
    default <T> T[] toArray(T[] a) {
        return queue().toArray(a);
    }

    @Override
    default boolean add(E e) {
        return queue().add(e);
    }

    @Override
    default boolean offer(E e) {
        return queue().offer(e);
    }

    @Override
    default E remove() {
        return queue().remove();
    }

    @Override
    default E poll() {
        return queue().poll();
    }

    @Override
    default E element() {
        return queue().element();
    }

    @Override
    default E peek() {
        return queue().peek();
    }

    @Override
    default void put(E e) throws InterruptedException {
        queue().put(e);
    }

    /**
     * The timed offer waits only as long as the delegate needs space, and returns false if the
     * time runs out.
     */
    @Override
    default boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
        return queue().offer(e, timeout, unit);
    }

    @Override
    default E take() throws InterruptedException {
        return queue().take();
    }

    @Override
    default E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return queue().poll(timeout, unit);
    }

    @Override
    default int remainingCapacity() {
        return queue().remainingCapacity();
    }

    @Override
    default boolean remove(Object o) {
        return queue().remove(o);
    }

    @Override
    default boolean containsAll(Collection<?> c) {
        return queue().containsAll(c);
    }

    @Override
    default boolean addAll(Collection<? extends E> c) {
        return queue().addAll(c);
    }

    @Override
    default boolean removeAll(Collection<?> c) {
        return queue().removeAll(c);
    }

    @Override
    default boolean removeIf(Predicate<? super E> filter) {
        return queue().removeIf(filter);
    }

    @Override
    default boolean retainAll(Collection<?> c) {
        return queue().retainAll(c);
    }

    @Override
    default void clear() {
        queue().clear();
    }

    /**
     * Taken from the delegate, so its characteristics and splitting match the underlying queue.
     */
    @Override
    default Spliterator<E> spliterator() {
        return queue().spliterator();
    }

    /**
     * The stream comes straight from the delegate, so it sees the same elements the delegate's
     * spliterator does.
     */
    @Override
    default Stream<E> stream() {
        return queue().stream();
    }

    @Override
    default Stream<E> parallelStream() {
        return queue().parallelStream();
    }

    @Override
    default int size() {
        return queue().size();
    }

    @Override
    default boolean isEmpty() {
        return queue().isEmpty();
    }

    @Override
    default boolean contains(Object o) {
        return queue().contains(o);
    }

    /**
     * Returns the number of elements moved into c; the limited form below stops after maxElements.
     */
    @Override
    default int drainTo(Collection<? super E> c) {
        return queue().drainTo(c);
    }

    @Override
    default int drainTo(Collection<? super E> c, int maxElements) {
        return queue().drainTo(c, maxElements);
    }

    /**
     * The empty lambda gives the wrapping CloseableIterator nothing of its own to do when it is
     * closed.
     */
    @Override
    default CloseableIterator<E> iterator() {
        return CloseableIterator.of(queue().iterator(), () -> { });
    }
}

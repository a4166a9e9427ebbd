/*
 * Implements the toolkit BlockingDeque by forwarding each call to the java.util.concurrent
 * BlockingDeque returned by queue(), so an implementer supplies only that one method. Because
 * every operation calls queue() afresh, it must return the same deque each time, or successive
 * calls would act on different storage. Blocking, capacity limits, null handling and empty-deque
 * behaviour all come from the delegate. Descending iterators, spliterators and streams are all
 * built from the delegate's descendingIterator, and the plain iterator is wrapped so it fits the
 * toolkit's CloseableIterator type.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;

import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface ForwardingBlockingDeque<Q extends BlockingDeque<E>, E> extends com.zoho.toolkit.queue.BlockingDeque<E> {
    /**
     * Called on every forwarded operation, so it must be cheap and return the same deque each
     * time.
     */
    Q queue();

    /**
     * The empty lambda gives the wrapper no work of its own beyond the delegate's iterator.
     */
    @Override
    default CloseableIterator<E> descendingIterator() {
        return CloseableIterator.of(queue().descendingIterator(), () -> { });
    }

    /**
     * A new descending iterator is taken on each call. With characteristics 0 the spliterator
     * reports neither a size nor ORDERED, so a parallel stream built on it splits by batching the
     * iterator.
     */
    @Override
    default Spliterator<E> descendingSpliterator() {
        return Spliterators.spliteratorUnknownSize(queue().descendingIterator(), 0);
    }

    /**
     * Sequential stream over the descending spliterator; each call starts a fresh pass from the
     * last element.
     */
    @Override
    default Stream<E> descendingStream() {
        return StreamSupport.stream(descendingSpliterator(), false);
    }

    /**
     * Same source as descendingStream but marked parallel; since the spliterator reports no
     * ORDERED flag, order-sensitive terminal operations need not follow last-to-first order.
     */
    @Override
    default Stream<E> descendingParallelStream() {
        return StreamSupport.stream(descendingSpliterator(), true);
    }

    @Override
    default void addFirst(E e) {
        queue().addFirst(e);
    }

    @Override
    default void addLast(E e) {
        queue().addLast(e);
    }

    @Override
    default boolean offerFirst(E e) {
        return queue().offerFirst(e);
    }

    @Override
    default boolean offerLast(E e) {
        return queue().offerLast(e);
    }

    @Override
    default E removeFirst() {
        return queue().removeFirst();
    }

    @Override
    default E removeLast() {
        return queue().removeLast();
    }

    @Override
    default E pollFirst() {
        return queue().pollFirst();
    }

    @Override
    default E pollLast() {
        return queue().pollLast();
    }

    @Override
    default E getFirst() {
        return queue().getFirst();
    }

    @Override
    default E getLast() {
        return queue().getLast();
    }

    @Override
    default E peekFirst() {
        return queue().peekFirst();
    }

    @Override
    default E peekLast() {
        return queue().peekLast();
    }

    /**
     * Whether this waits depends on the delegate's capacity; an interrupt while waiting surfaces
     * as InterruptedException.
     */
    @Override
    default void putFirst(E e) throws InterruptedException {
        queue().putFirst(e);
    }

    @Override
    default void putLast(E e) throws InterruptedException {
        queue().putLast(e);
    }

    @Override
    default boolean offerFirst(E e, long timeout, TimeUnit unit) throws InterruptedException {
        return queue().offerFirst(e, timeout, unit);
    }

    @Override
    default boolean offerLast(E e, long timeout, TimeUnit unit) throws InterruptedException {
        return queue().offerLast(e, timeout, unit);
    }

    @Override
    default E takeFirst() throws InterruptedException {
        return queue().takeFirst();
    }

    @Override
    default E takeLast() throws InterruptedException {
        return queue().takeLast();
    }

    @Override
    default E pollFirst(long timeout, TimeUnit unit) throws InterruptedException {
        return queue().pollFirst(timeout, unit);
    }

    @Override
    default E pollLast(long timeout, TimeUnit unit) throws InterruptedException {
        return queue().pollLast(timeout, unit);
    }

    @Override
    default boolean removeFirstOccurrence(Object o) {
        return queue().removeFirstOccurrence(o);
    }

    @Override
    default boolean removeLastOccurrence(Object o) {
        return queue().removeLastOccurrence(o);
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
    default void put(E e) throws InterruptedException {
        queue().put(e);
    }

    /**
     * Routed to offerLast, which is how BlockingDeque defines a timed offer: insertion at the
     * tail.
     */
    @Override
    default boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
        return queue().offerLast(e, timeout, unit);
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
    default E take() throws InterruptedException {
        return queue().take();
    }

    @Override
    default E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return queue().poll(timeout, unit);
    }

    /**
     * Reported by the delegate; for a deque without a capacity limit the standard contract gives
     * Integer.MAX_VALUE.
     */
    @Override
    default int remainingCapacity() {
        return queue().remainingCapacity();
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
    default boolean retainAll(Collection<?> c) {
        return queue().retainAll(c);
    }

    @Override
    default void clear() {
        queue().clear();
    }

    @Override
    default boolean contains(Object o) {
        return queue().contains(o);
    }

    /**
     * Moves elements into c and returns how many moved; the delegate decides the order and what
     * happens if c is this deque.
     */
    @Override
    default int drainTo(Collection<? super E> c) {
        return queue().drainTo(c);
    }

    @Override
    default int drainTo(Collection<? super E> c, int maxElements) {
        return queue().drainTo(c, maxElements);
    }

    @Override
    default int size() {
        return queue().size();
    }

    @Override
    default boolean isEmpty() {
        return queue().isEmpty();
    }

    /**
     * The delegate's iterator is wrapped with an empty action, so closing it releases nothing
     * extra.
     */
    @Override
    default CloseableIterator<E> iterator() {
        return CloseableIterator.of(queue().iterator(), () -> { });
    }

    @Override
    default Object[] toArray() {
        return queue().toArray();
    }

    @Override
    default <T> T[] toArray(T[] a) {
        return queue().toArray(a);
    }

    /**
     * Per the Deque contract push inserts at the head, the same as addFirst.
     */
    @Override
    default void push(E e) {
        queue().push(e);
    }

    @Override
    default E pop() {
        return queue().pop();
    }
}

/*
 * Implements the toolkit Deque by forwarding every operation to the java.util.Deque returned by
 * queue(), which is read again on each call and so must stay the same instance. None of these
 * methods block; empty-deque and null-element behaviour come from the delegate and the Deque
 * contract. The iterators are wrapped into the toolkit's CloseableIterator type with an empty
 * action. The descending spliterator and both descending streams are built from a fresh
 * descendingIterator of the delegate on each call.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;

import java.util.Collection;
import java.util.Deque;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface ForwardingDeque<Q extends Deque<E>, E> extends com.zoho.toolkit.queue.Deque<E> {
    /**
     * Source of every forwarded call; implementers supply only this.
     */
    Q queue();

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

    /**
     * By the Deque contract removeFirst throws NoSuchElementException on an empty deque, while
     * pollFirst returns null.
     */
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

    /**
     * getFirst throws on an empty deque, whereas peekFirst returns null.
     */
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
     * Removes at most one match, scanning from the head; the Last form scans from the tail.
     */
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

    /**
     * Push and pop work at the head, so the deque acts as a stack: pushing 1 then 2 makes pop
     * return 2.
     */
    @Override
    default void push(E e) {
        queue().push(e);
    }

    @Override
    default E pop() {
        return queue().pop();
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

    @Override
    default int size() {
        return queue().size();
    }

    @Override
    default boolean isEmpty() {
        return queue().isEmpty();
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
     * The delegate's iterator is paired with an empty action, so closing it frees nothing extra.
     */
    @Override
    default CloseableIterator<E> iterator() {
        return CloseableIterator.of(queue().iterator(), () -> { });
    }

    /**
     * Walks from the last element to the first, e.g. a deque holding 1, 2, 3 yields 3, 2, 1.
     */
    @Override
    default CloseableIterator<E> descendingIterator() {
        return CloseableIterator.of(queue().descendingIterator(), () -> { });
    }

    /**
     * Reports no characteristics, so neither size nor ordering is promised to streams built on it.
     */
    @Override
    default Spliterator<E> descendingSpliterator() {
        return Spliterators.spliteratorUnknownSize(queue().descendingIterator(), 0);
    }

    @Override
    default Stream<E> descendingStream() {
        return StreamSupport.stream(descendingSpliterator(), false);
    }

    /**
     * Parallel form of the descending stream; with no ORDERED flag, order-sensitive terminal
     * operations need not follow last-to-first order.
     */
    @Override
    default Stream<E> descendingParallelStream() {
        return StreamSupport.stream(descendingSpliterator(), true);
    }
}

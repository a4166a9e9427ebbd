/*
 * Implements the toolkit Queue by forwarding every call to the java.util.Queue returned by
 * queue(), which is called again for each operation and so must keep returning the same instance.
 * Stream and spliterator views come straight from the delegate. The iterator is wrapped into the
 * toolkit's CloseableIterator type with an empty action.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.CloseableIterator;

import java.util.Collection;
import java.util.Queue;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface ForwardingQueue<Q extends Queue<E>, E> extends com.zoho.toolkit.queue.Queue<E> {
    /**
     * Only abstract member; every default method below reads it.
     */
    Q queue();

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
     * Traversal order and behaviour under concurrent change are the delegate's.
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

    /**
     * The delegate applies the predicate and reports whether anything was removed.
     */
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
     * Taken directly from the delegate, so stream splitting and characteristics match it.
     */
    @Override
    default Spliterator<E> spliterator() {
        return queue().spliterator();
    }

    @Override
    default Stream<E> stream() {
        return queue().stream();
    }

    @Override
    default Stream<E> parallelStream() {
        return queue().parallelStream();
    }

    @Override
    default boolean offer(E e) {
        return queue().offer(e);
    }

    /**
     * By the Queue contract remove throws on an empty queue, while poll returns null.
     */
    @Override
    default E remove() {
        return queue().remove();
    }

    @Override
    default E poll() {
        return queue().poll();
    }

    /**
     * element throws on an empty queue, whereas peek returns null.
     */
    @Override
    default E element() {
        return queue().element();
    }

    @Override
    default E peek() {
        return queue().peek();
    }

    /**
     * Wrapping with an empty lambda leaves nothing extra to release when the iterator is closed.
     */
    @Override
    default CloseableIterator<E> iterator() {
        return CloseableIterator.of(queue().iterator(), () -> { });
    }
}

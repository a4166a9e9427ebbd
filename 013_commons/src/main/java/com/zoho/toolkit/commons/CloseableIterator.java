package com.zoho.toolkit.commons;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * An iterator over a resource that must be released: close it when done.
 */
public interface CloseableIterator<E> extends Iterator<E>, AutoCloseable {

    @Override
    void close();

    /**
     * Wraps an iterator; closing the result runs onClose once.
     */
    static <E> CloseableIterator<E> of(Iterator<E> iterator, Runnable onClose) {
        AtomicBoolean closed = new AtomicBoolean();
        return new CloseableIterator<>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public E next() {
                return iterator.next();
            }

            @Override
            public void remove() {
                iterator.remove();
            }

            @Override
            public void close() {
                if (closed.compareAndSet(false, true)) {
                    onClose.run();
                }
            }
        };
    }

    /**
     * A lazy view that maps each element; remove and close pass through to this iterator.
     */
    default <R> CloseableIterator<R> map(Function<? super E, ? extends R> mapper) {
        CloseableIterator<E> source = this;
        return new CloseableIterator<>() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return mapper.apply(source.next());
            }

            @Override
            public void remove() {
                source.remove();
            }

            @Override
            public void close() {
                source.close();
            }
        };
    }

    default Spliterator<E> spliterator() {
        return Spliterators.spliteratorUnknownSize(this, Spliterator.ORDERED);
    }

    /**
     * A sequential stream over the remaining elements; closing the stream closes this iterator.
     */
    default Stream<E> stream() {
        return StreamSupport.stream(spliterator(), false).onClose(this::close);
    }
}

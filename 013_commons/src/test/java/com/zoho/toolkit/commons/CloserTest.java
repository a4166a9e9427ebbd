/*
 * Checks three things: Closer's close order and failure handling, Closer.apply's cleanup when the
 * function throws, and the way CloseableIterator passes close through map and stream.
 */
package com.zoho.toolkit.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class CloserTest {

    @Test
    void closeRunsEveryActionOnceAndRethrowsTheFirstFailure() {
        List<String> ran = new ArrayList<>();
        IllegalStateException failure = new IllegalStateException("first");
        Closer closer = Closer.newInstance();
        closer.onClose(() -> ran.add("a"));
        closer.onClose(() -> {
            ran.add("b");
            throw failure;
        });
        closer.register(() -> ran.add("c"));

        // assertSame proves that the original exception object is rethrown, not wrapped. The
        // second close returns quietly and runs no action again.
        assertSame(failure, assertThrows(IllegalStateException.class, closer::close));
        closer.close();

        // The entry "c", added after the failing "b", shows that later actions still run.
        assertEquals(List.of("a", "b", "c"), ran);
        assertTrue(closer.isClosed());
    }

    @Test
    void applyClosesTheResourceEvenWhenTheFunctionFails() {
        AtomicInteger closed = new AtomicInteger();
        assertThrows(ArithmeticException.class,
                () -> Closer.apply(() -> closed::incrementAndGet, resource -> 1 / 0));
        assertEquals(1, closed.get());
    }

    @Test
    void mappedIteratorAndStreamCloseTheSource() {
        AtomicInteger closed = new AtomicInteger();
        CloseableIterator<Integer> source = CloseableIterator.of(List.of(1, 2).iterator(), closed::incrementAndGet);
        try (Stream<String> stream = source.map(i -> "v" + i).stream()) {
            assertEquals(List.of("v1", "v2"), stream.collect(Collectors.toList()));
        }
        // The stream's close has already closed the source through map, so this second close must
        // not run onClose again, and the count stays 1.
        source.close();
        assertEquals(1, closed.get());
    }
}

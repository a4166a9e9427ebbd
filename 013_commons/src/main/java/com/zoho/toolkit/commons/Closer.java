/*
 * Collects close actions on an instance and runs them at most once through close, or closes a
 * group of resources at once through the static close methods. Both paths go through runAll, which
 * keeps the first RuntimeException and attaches later ones to it as suppressed. The private
 * close(AutoCloseable) skips nulls and wraps checked failures, so each resource fits into a
 * Runnable. CloseableResource lets a type hand its closed state and its close actions to the
 * Closer it returns.
 */
package com.zoho.toolkit.commons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Collects close actions and runs them once, in registration order. Every action runs even when
 * an earlier one fails; the first failure is rethrown afterwards (checked ones wrapped).
 */
public final class Closer implements AutoCloseable {

    /**
     * Guarded by this object's monitor; close reads it only through the copy it takes under that
     * lock.
     */
    private final List<Runnable> actions = new ArrayList<>();
    private final AtomicBoolean closed = new AtomicBoolean();

    private Closer() {
    }

    public static Closer newInstance() {
        return new Closer();
    }

    /**
     * An action registered after close runs at once on the caller's thread instead of being
     * queued, so it is not lost; its failure goes straight to this caller.
     */
    public synchronized void onClose(Runnable action) {
        if (closed.get()) {
            action.run();
            return;
        }
        actions.add(action);
    }

    public void register(AutoCloseable... closeables) {
        for (AutoCloseable closeable : closeables) {
            // Each closeable becomes its own action, so one that fails does not stop the others,
            // and a null entry is skipped.
            onClose(() -> close(closeable));
        }
    }

    public boolean isClosed() {
        return closed.get();
    }

    @Override
    public void close() {
        // Only the first caller runs the actions; a later or concurrent call returns at once, even
        // while the first is still running, and never sees its exception.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        List<Runnable> toRun;
        synchronized (this) {
            // Actions run on a copy, outside the lock; an action that calls onClose on this closer
            // finds closed already true and runs its new action immediately.
            toRun = new ArrayList<>(actions);
        }
        runAll(toRun);
    }

    public static void close(AutoCloseable... closeables) {
        close(Arrays.asList(closeables));
    }

    public static void close(Iterable<? extends AutoCloseable> closeables) {
        List<Runnable> toRun = new ArrayList<>();
        for (AutoCloseable closeable : closeables) {
            toRun.add(() -> close(closeable));
        }
        runAll(toRun);
    }

    /**
     * Creates a resource, applies the function to it and always closes it.
     */
    public static <T extends AutoCloseable, R> R apply(Supplier<T> supplier, Function<T, R> function) {
        T resource = supplier.get();
        try {
            return function.apply(resource);
        } finally {
            // If the function and close both throw, the exception from this finally block replaces
            // the function's exception.
            close(resource);
        }
    }

    private static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void runAll(List<Runnable> toRun) {
        RuntimeException first = null;
        for (Runnable action : toRun) {
            try {
                action.run();
            } catch (RuntimeException e) {
                if (first == null) {
                    first = e;
                } else {
                    // Example: for A, then B throwing X, then C throwing Y, C still runs and X is
                    // thrown with Y suppressed.
                    first.addSuppressed(e);
                }
            }
        }
        if (first != null) {
            throw first;
        }
    }

    /**
     * A resource whose closing is managed by its Closer.
     */
    public interface CloseableResource extends AutoCloseable {

        Closer closer();

        @Override
        default void close() {
            // Closing the resource closes its whole Closer and runs every action registered there.
            closer().close();
        }

        default boolean isClosed() {
            return closer().isClosed();
        }

        default void onClose(Runnable action) {
            closer().onClose(action);
        }

        default void checkNotClosed() {
            if (isClosed()) {
                throw new IllegalStateException("Already closed");
            }
        }
    }
}

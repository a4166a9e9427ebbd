/*
 * Runs a Runnable or Supplier while holding the read or write lock of a ReadWriteLock. All four
 * public methods go through callWithLock, and the Runnable forms are adapted into Suppliers that
 * return null.
 */
package com.zoho.toolkit.commons;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.function.Supplier;

/**
 * Runs code while holding one side of a ReadWriteLock, releasing it in every case.
 */
public final class LockUtil {

    private LockUtil() {
    }

    public static void runWithReadLock(ReadWriteLock lock, Runnable runnable) {
        callWithLock(lock.readLock(), () -> {
            runnable.run();
            return null;
        });
    }

    public static void runWithWriteLock(ReadWriteLock lock, Runnable runnable) {
        callWithLock(lock.writeLock(), () -> {
            runnable.run();
            return null;
        });
    }

    public static <T> T callWithReadLock(ReadWriteLock lock, Supplier<T> supplier) {
        return callWithLock(lock.readLock(), supplier);
    }

    public static <T> T callWithWriteLock(ReadWriteLock lock, Supplier<T> supplier) {
        return callWithLock(lock.writeLock(), supplier);
    }

    private static <T> T callWithLock(Lock lock, Supplier<T> supplier) {
        // The lock is taken before the try, so unlock runs only after lock has succeeded; a
        // failure inside the supplier still releases the lock.
        lock.lock();
        try {
            return supplier.get();
        } finally {
            lock.unlock();
        }
    }
}

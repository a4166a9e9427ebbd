/*
 * Base for tasks that must never overlap with themselves: run holds a lock around the subclass's
 * taskAction, and needToSchedule lets one pending request through until the next run begins.
 */
package com.zoho.toolkit.messenger.rocks.internal.executors;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MutexTaskExecutor implements TaskExecutor {
    private static final Logger LOGGER = Logger.getLogger(MutexTaskExecutor.class.getName());
    private final ReentrantLock lock = new ReentrantLock();
    private final AtomicBoolean scheduled = new AtomicBoolean(false);

    @Override
    public void run() {
        lock.lock();
        // Cleared once the lock is held and before the action, so a request made while the action
        // runs can schedule one more pass.
        scheduled.set(false);
        try {
            taskAction();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in MutexTaskExecutor: " + e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    public abstract void taskAction();

    @Override
    public boolean needToSchedule()  {
        return scheduled.compareAndSet(false, true);
    }

}

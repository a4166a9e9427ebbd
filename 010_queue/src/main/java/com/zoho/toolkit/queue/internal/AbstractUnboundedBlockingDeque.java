/*
 * Routes the base class's timed inserts at either end to their untimed forms, so the timeout and
 * unit are never read.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.Closer;

import java.util.concurrent.TimeUnit;

public abstract class AbstractUnboundedBlockingDeque<E> extends AbstractBlockingDeque<E> {
    public AbstractUnboundedBlockingDeque(Closer closer) {
        super(closer);
    }

    /**
     * The result is whatever the untimed insert returns; nothing here waits or counts down the
     * timeout.
     */
    @Override
    protected final boolean insertAtEnd(E e, long timeout, TimeUnit timeUnit) {
        return insertAtEnd(e);
    }

    @Override
    protected final boolean insertIntoStart(E e, long timeout, TimeUnit timeUnit) {
        return insertIntoStart(e);
    }
}

/*
 * Runnable whose default needToSchedule accepts every scheduling request.
 */
package com.zoho.toolkit.messenger.rocks.internal.executors;

public interface TaskExecutor extends Runnable {
    default boolean needToSchedule()  {
        return true;
    }
}

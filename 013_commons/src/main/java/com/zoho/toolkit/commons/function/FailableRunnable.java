package com.zoho.toolkit.commons.function;

/**
 * A Runnable that may throw T.
 */
@FunctionalInterface
public interface FailableRunnable<T extends Throwable> {

    void run() throws T;
}

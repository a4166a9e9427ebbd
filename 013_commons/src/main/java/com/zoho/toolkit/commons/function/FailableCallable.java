package com.zoho.toolkit.commons.function;

/**
 * A Callable whose failure type is T.
 */
@FunctionalInterface
public interface FailableCallable<R, T extends Throwable> {

    R call() throws T;
}

/*
 * Routes every element-returning and Consumer-taking poll and take hook to its Function-taking
 * overload, so removal logic lives in one set of methods. Single-element polls pass
 * Function.identity(), and Consumer callbacks are wrapped by toFunction into Functions that return
 * null. Batch sizes, timeouts and units reach the Function overloads unchanged.
 */
package com.zoho.toolkit.queue.internal;

import com.zoho.toolkit.commons.Closer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class AbstractUnboundedFunctionOnlyBlockingDeque<E> extends AbstractUnboundedBlockingDeque<E> {
    public AbstractUnboundedFunctionOnlyBlockingDeque(Closer closer) {
        super(closer);
    }

    /**
     * Identity makes the Function overload's result the removed element itself, so both the first
     * and last forms share one removal path.
     */
    @Override
    protected E internalPollFirst() {
        return internalPollFirst(Function.identity());
    }

    @Override
    protected E internalPollLast() {
        return internalPollLast(Function.identity());
    }

    /**
     * The wrapped consumer's Void result is thrown away; only its side effect matters.
     */
    @Override
    protected void internalPollFirst(Consumer<E> consumer) {
        internalPollFirst(toFunction(consumer));
    }

    @Override
    protected void internalPollLast(Consumer<E> consumer) {
        internalPollLast(toFunction(consumer));
    }

    @Override
    protected void internalPollFirst(int maxBatchSize, Consumer<List<E>> consumer) {
        internalPollFirst(maxBatchSize, toFunction(consumer));
    }

    /**
     * The blocking take keeps its InterruptedException, which passes through the wrapper
     * untouched.
     */
    @Override
    protected void internalTakeFirst(int batchSize, Consumer<List<E>> consumer) throws InterruptedException {
        internalTakeFirst(batchSize, toFunction(consumer));
    }

    @Override
    protected void internalPollFirst(long timeout, TimeUnit unit, int batchSize, Consumer<List<E>> consumer) throws InterruptedException {
        internalPollFirst(timeout, unit, batchSize, toFunction(consumer));
    }

    @Override
    protected void internalPollLast(int maxBatchSize, Consumer<List<E>> consumer) {
        internalPollLast(maxBatchSize, toFunction(consumer));
    }

    @Override
    protected void internalPollLast(long timeout, TimeUnit unit, int maxBatchSize, Consumer<List<E>> consumer) throws InterruptedException {
        internalPollLast(timeout, unit, maxBatchSize, toFunction(consumer));
    }

    @Override
    protected void internalTakeLast(int batchSize, Consumer<List<E>> consumer) throws InterruptedException {
        internalTakeLast(batchSize, toFunction(consumer));
    }

    /**
     * The type parameter lets one helper adapt both single-element consumers of E and batch
     * consumers of List<E>. Each call of the returned Function runs the consumer once and yields
     * null, the only value of Void.
     */
    private<I> Function<I, Void> toFunction(Consumer<I> consumer) {
        return e -> {
            consumer.accept(e);
            return null;
        };
    }

}

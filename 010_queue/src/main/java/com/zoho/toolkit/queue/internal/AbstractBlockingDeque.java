/*
 * Implements the full blocking-deque API on top of a small set of abstract primitives that a
 * subclass supplies: head and tail inserts, internal peeks and polls (single, batch, consumer and
 * function forms) and actualSize. Every blocking or timed variant here is a polling loop that
 * checks isNotEmpty, sleeps 50 ms and tries again; none of them uses monitor waits or signals.
 * Batch takes gather elements over several rounds until the batch is full or the time runs out.
 * Occurrence removal, bulk removal, contains and toArray all walk a closeable iterator obtained
 * through Closer.apply. Closing and close callbacks go to the CloseableResource defaults.
 */
package com.zoho.toolkit.queue.internal;

import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.primitives.Ints;
import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.commons.Closer;
import com.zoho.toolkit.commons.Closer.CloseableResource;
import com.zoho.toolkit.queue.BlockingDeque;
import com.zoho.toolkit.queue.Queue;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Lombok builds a constructor that takes only closer, because it is the only final field without
 * an initializer; fluent accessors expose it as closer() rather than getCloser().
 */
@RequiredArgsConstructor @Accessors(fluent = true)
public abstract class AbstractBlockingDeque<E> extends AbstractQueue<E> implements CloseableResource, BlockingDeque<E> {

    @Getter
    protected final Closer closer;
    /**
     * Callbacks registered through onDestroy; they are appended under the instance monitor, and
     * this class never runs or removes them.
     */
    protected final List<Runnable> onDestroy = new ArrayList<>();

    @Override
    public void close() {
        // Each lifecycle method forwards to the CloseableResource default, so closing behaviour
        // comes from that interface together with the closer field.
        CloseableResource.super.close();
    }

    @Override
    public final boolean isClosed() {
        return CloseableResource.super.isClosed();
    }

    @Override
    public void onClose(@NonNull Runnable runnable) {
        CloseableResource.super.onClose(runnable);
    }

    /**
     * Synchronized because ArrayList is not thread-safe and several threads may register callbacks
     * at once.
     */
    @Override
    public synchronized void onDestroy(@NonNull Runnable runnable) {
        onDestroy.add(runnable);
    }

    // region insert methods

    @Override
    public boolean add(@NonNull E e) {
        // Every tail-insert alias ends in insertAtEnd, and every head-insert alias ends in
        // insertIntoStart; Lombok's @NonNull makes a null element throw NullPointerException
        // before either primitive runs.
        return insertAtEnd(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // Sends each element through insertAtEnd and ignores its result, so the method returns
        // true whether or not an insert failed and also when c is empty.
        c.forEach(this::insertAtEnd);
        return true;
    }

    @Override
    public boolean offer(@NonNull E e) {
        return insertAtEnd(e);
    }

    @Override
    public boolean offerLast(@NonNull E e) {
        return insertAtEnd(e);
    }

    @Override
    public boolean offer(@NonNull E e, long timeout, TimeUnit unit) {
        return insertAtEnd(e, timeout, unit);
    }

    @Override
    public boolean offerLast(@NonNull E e, long timeout, TimeUnit unit) {
        return insertAtEnd(e, timeout, unit);
    }

    @Override
    public void addLast(@NonNull E e) {
        insertAtEnd(e);
    }

    @Override
    public void put(@NonNull E e) {
        // put, putLast and addLast call the untimed insert and drop its boolean, so any waiting
        // for space or any rejection depends on the subclass.
        insertAtEnd(e);
    }

    @Override
    public void putLast(@NonNull E e) {
        insertAtEnd(e);
    }

    /**
     * Untimed tail insert; its boolean becomes the result of add, offer and offerLast.
     */
    protected abstract boolean insertAtEnd(E e);

    /**
     * Timed tail insert; timeout and unit are passed through unchanged, so the subclass decides
     * what a zero or negative timeout means.
     */
    protected abstract boolean insertAtEnd(E e, long timeout, TimeUnit unit);

    @Override
    public void push(@NonNull E e) {
        insertIntoStart(e);
    }

    @Override
    public void addFirst(@NonNull E e) {
        insertIntoStart(e);
    }

    @Override
    public void putFirst(@NonNull E e) {
        insertIntoStart(e);
    }

    @Override
    public boolean offerFirst(@NonNull E e) {
        return insertIntoStart(e);
    }

    @Override
    public boolean offerFirst(@NonNull E e, long timeout, TimeUnit unit) {
        return insertIntoStart(e, timeout, unit);
    }

    /**
     * Head-insert primitive behind push, addFirst, putFirst and offerFirst.
     */
    protected abstract boolean insertIntoStart(E e);

    protected abstract boolean insertIntoStart(E e, long timeout, TimeUnit unit);
    //endregion

    // region poll methods

    @Override
    public E getFirst() {
        // element() from AbstractQueue calls peek, which leads to peekFirst here and throws
        // NoSuchElementException when the result is null.
        return element();
    }

    @Override
    public E peek() {
        return peekFirst();
    }

    @Override
    public E peekFirst() {
        // The isEmpty check means internalPeekFirst is called only after actualSize was non-zero
        // at that moment; if the deque is empty the result is null.
        return isEmpty() ? null : internalPeekFirst();
    }

    protected abstract E internalPeekFirst();

    @Override
    public E removeFirst() {
        // remove() from AbstractQueue calls poll, which leads to pollFirst here, and turns a null
        // result into NoSuchElementException; pop behaves the same way.
        return remove();
    }

    @Override
    public E pop() {
        return remove();
    }

    @Override
    public E poll() {
        return pollFirst();
    }

    @Override
    public E pollFirst() {
        // Returns null when the deque is empty; otherwise the subclass poll decides what comes
        // back.
        return isEmpty() ? null : internalPollFirst();
    }

    protected abstract E internalPollFirst();

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return pollFirst(timeout, unit);
    }

    @Override
    public E pollFirst(long timeout, TimeUnit unit) throws InterruptedException {
        // A timeout converted to milliseconds gives the budget for the 50 ms check-and-sleep loop
        // in waitTill; on timeout the result is null.
        return waitTill(unit.toMillis(timeout), this::isNotEmpty, this::internalPollFirst, () -> null);
    }

    /**
     * Sleep interval, and also the amount taken off the remaining budget, on each round of every
     * wait loop in this class.
     */
    private static final long POLL_TIMEOUT_IN_MILLIS = 50L;

    /**
     * Timed wait. It checks, sleeps 50 ms and subtracts 50 ms until the budget runs out. A 120 ms
     * timeout checks at 0, 50 and 100 ms. A timeout that converts to 0 ms or less checks once and
     * goes to onFailure only if the condition does not hold. A timeout given in microseconds below
     * 1000 is one such case.
     */
    private E waitTill(long millis, BooleanSupplier waitTill, Supplier<E> onSuccess, Supplier<E> onFailure) throws InterruptedException {
        if (millis <= 0L && waitTill.getAsBoolean()) {
            return onSuccess.get();
        }
        E e;
        while (millis > 0L) {
            // Another taker may empty the deque between the check and the poll; a null from the
            // poll then means wait on.
            if (waitTill.getAsBoolean() && (e = onSuccess.get()) != null) {
                return e;
            }
            Thread.sleep(POLL_TIMEOUT_IN_MILLIS);
            millis -= POLL_TIMEOUT_IN_MILLIS;
        }
        return onFailure.get();
    }

    /**
     * Untimed wait. It returns only once the condition holds and the poll gives an element, or the
     * thread is interrupted.
     */
    private E waitTill(BooleanSupplier waitTill, Supplier<E> onSuccess) throws InterruptedException {
        E e;
        // The loop runs until the deque reports non-empty and the poll returns a non-null element;
        // an interrupt during the sleep ends it with InterruptedException.
        while (!waitTill.getAsBoolean() || (e = onSuccess.get()) == null) {
            Thread.sleep(POLL_TIMEOUT_IN_MILLIS);
        }
        return e;
    }

    @Override
    public E take() throws InterruptedException {
        return takeFirst();
    }

    @Override
    public E takeFirst() throws InterruptedException {
        // Waits with no time limit; takeLast uses the same loop with internalPollLast.
        return waitTill(this::isNotEmpty, this::internalPollFirst);
    }
    //endregion

    // region Consumer related methods

    @Override
    public void poll(@NonNull Consumer<E> consumer) {
        pollFirst(consumer);
    }

    @Override
    public void pollFirst(@NonNull Consumer<E> consumer) {
        if (isEmpty()) {
            // When the deque is empty the consumer gets null instead of an exception, so callers
            // must handle null.
            consumer.accept(null);
        } else {
            internalPollFirst(consumer);
        }
    }

    private Consumer<E> singleRemoveConsumer(Consumer<E> consumer) {
        return e -> {
            // Turns an empty result into NoSuchElementException before the caller's consumer sees
            // it.
            if (e == null) throw new NoSuchElementException();
            consumer.accept(e);
        };
    }

    @Override
    public void remove(@NonNull Consumer<E> consumer) {
        // Unlike pollFirst, this skips the isEmpty check and hands the wrapped consumer straight
        // to the subclass; if the subclass gives it null, the wrapper throws
        // NoSuchElementException and the caller's consumer never runs.
        internalPollFirst(singleRemoveConsumer(consumer));
    }

    @Override
    public void pop(@NonNull Consumer<E> consumer) {
        remove(consumer);
    }

    @Override
    public void removeFirst(@NonNull Consumer<E> consumer) {
        remove(consumer);
    }

    protected abstract void internalPollFirst(Consumer<E> consumer);

    @Override
    public void take(@NonNull Consumer<E> consumer) throws InterruptedException {
        takeFirst(consumer);
    }

    /**
     * Consumer form of the timed wait, built on the same steps as waitTill. On timeout it simply
     * returns, so the runnable, and with it the caller's consumer, never runs. A 120 ms budget
     * checks at 0, 50 and 100 ms. A budget of 0 ms or less checks once.
     */
    private void waitTillReturn(long millis, BooleanSupplier waitTill, Runnable onSuccess) throws InterruptedException {
        if (millis <= 0L && waitTill.getAsBoolean()) {
            onSuccess.run();
            return;
        }
        while (millis > 0L) {
            // Only the condition is checked; unlike waitTill there is no retry if another taker
            // empties the deque between the check and the runnable.
            if (waitTill.getAsBoolean()) {
                onSuccess.run();
                return;
            }
            Thread.sleep(POLL_TIMEOUT_IN_MILLIS);
            millis -= POLL_TIMEOUT_IN_MILLIS;
        }
    }

    /**
     * Untimed form; it loops until the condition holds, runs the action once, and ends only
     * through that or an interrupt.
     */
    private void waitTillReturn(BooleanSupplier waitTill, Runnable onSuccess) throws InterruptedException {
        while (true) {
            if (waitTill.getAsBoolean()) {
                onSuccess.run();
                return;
            }
            Thread.sleep(POLL_TIMEOUT_IN_MILLIS);
        }
    }

    @Override
    public void takeFirst(@NonNull Consumer<E> consumer) throws InterruptedException {
        // The consumer runs once, after isNotEmpty is true; if another thread empties the deque
        // first, the subclass poll runs anyway.
        waitTillReturn(this::isNotEmpty, () -> internalPollFirst(consumer));
    }

    @Override
    public void poll(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException {
        pollFirst(timeout, unit, consumer);
    }

    @Override
    public void pollFirst(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException {
        // On timeout the consumer is not called at all, which differs from pollFirst(consumer),
        // where an empty deque gives the consumer null.
        waitTillReturn(unit.toMillis(timeout), this::isNotEmpty, () -> internalPollFirst(consumer));
    }

    @Override
    public void poll(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        pollFirst(maxBatchSize, consumer);
    }

    @Override
    public void pollFirst(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        if (isEmpty()) {
            // An empty deque gives the consumer an empty list rather than null.
            consumer.accept(Collections.emptyList());
        } else {
            internalPollFirst(maxBatchSize, consumer);
        }
    }

    @Override
    public void remove(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        // As with the single remove, no isEmpty check is made here; an empty list from the
        // subclass becomes NoSuchElementException through multiRemoveConsumer.
        internalPollFirst(maxBatchSize, multiRemoveConsumer(consumer));
    }

    private Consumer<List<E>> multiRemoveConsumer(Consumer<List<E>> consumer) {
        return list -> {
            if (list.isEmpty()) throw new NoSuchElementException();
            consumer.accept(list);
        };
    }

    @Override
    public void pop(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        remove(maxBatchSize, consumer);

    }

    @Override
    public void removeFirst(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        remove(maxBatchSize, consumer);
    }

    protected abstract void internalPollFirst(int maxBatchSize, Consumer<List<E>> consumer);

    @Override
    public void take(int batchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        takeFirst(batchSize, consumer);
    }

    @Override
    public void takeFirst(int batchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        // The consumer batch take goes to an abstract primitive, while the function batch take
        // below is built in this class.
        internalTakeFirst(batchSize, consumer);
    }

    protected abstract void internalTakeFirst(int batchSize, Consumer<List<E>> consumer) throws InterruptedException;

    @Override
    public void poll(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        pollFirst(timeout, unit, maxBatchSize, consumer);
    }

    @Override
    public void pollFirst(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        internalPollFirst(timeout, unit, maxBatchSize, consumer);
    }

    protected abstract void internalPollFirst(long timeout, TimeUnit unit, int maxBatchSize, Consumer<List<E>> consumer) throws InterruptedException;
    //endregion

    // region Function related methods

    @Override
    public <R> R poll(@NonNull Function<E, R> function) {
        return pollFirst(function);
    }

    @Override
    public <R> R pollFirst(@NonNull Function<E, R> function) {
        if (isEmpty()) {
            // An empty deque makes the function run with null, so its result is whatever the
            // function returns for null.
            return function.apply(null);
        }
        return internalPollFirst(function);
    }

    private <R> Function<E, R> singleRemoveFunction(Function<E, R> function) {
        return e -> {
            if (e == null) throw new NoSuchElementException();
            return function.apply(e);
        };
    }

    @Override
    public <R> R remove(@NonNull Function<E, R> function) {
        // The subclass is called directly, and a null element makes singleRemoveFunction throw
        // instead of applying the caller's function.
        return internalPollFirst(singleRemoveFunction(function));
    }

    @Override
    public <R> R pop(@NonNull Function<E, R> function) {
        return remove(function);
    }

    @Override
    public <R> R removeFirst(@NonNull Function<E, R> function) {
        return remove(function);
    }

    protected abstract <R> R internalPollFirst(Function<E, R> function);

    @Override
    public <R> R take(@NonNull Function<E, R> function) throws InterruptedException {
        return takeFirst(function);
    }

    private <R> R waitTillReturn(long millis, BooleanSupplier waitTill, Supplier<R> onSuccess, Supplier<R> onFailure) throws InterruptedException {
        // Value-returning timed wait; it returns whatever onSuccess gives, null included, as soon
        // as the condition holds once, and onFailure's value once the budget runs out.
        if (millis <= 0L && waitTill.getAsBoolean()) {
            return onSuccess.get();
        }
        while (millis > 0L) {
            if (waitTill.getAsBoolean()) {
                return onSuccess.get();
            }
            Thread.sleep(POLL_TIMEOUT_IN_MILLIS);
            millis -= POLL_TIMEOUT_IN_MILLIS;
        }
        return onFailure.get();
    }

    /**
     * Untimed value form; the condition may have side effects, which the batch takes below use to
     * drain the deque while they wait.
     */
    private <R> R waitTillReturn(BooleanSupplier waitTill, Supplier<R> supplier) throws InterruptedException {
        while (true) {
            if (waitTill.getAsBoolean()) {
                return supplier.get();
            }
            Thread.sleep(POLL_TIMEOUT_IN_MILLIS);
        }
    }

    @Override
    public <R> R takeFirst(@NonNull Function<E, R> function) throws InterruptedException {
        // Waits until the deque reports non-empty, then applies the function to the result of one
        // subclass poll.
        return waitTillReturn(this::isNotEmpty, () -> internalPollFirst(function));
    }

    @Override
    public <R> R poll(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException {
        return pollFirst(timeout, unit, function);
    }

    @Override
    public <R> R pollFirst(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException {
        // A timeout returns null without calling the function, so a null result may mean a timeout
        // or a function that returned null.
        return waitTillReturn(unit.toMillis(timeout), this::isNotEmpty, () -> internalPollFirst(function), () -> null);
    }

    @Override
    public <R> R poll(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        return pollFirst(maxBatchSize, function);
    }

    @Override
    public <R> R pollFirst(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        if (isEmpty()) {
            // An empty deque gives the function an empty list instead of throwing.
            return function.apply(Collections.emptyList());
        }
        return internalPollFirst(maxBatchSize, function);
    }

    @Override
    public <R> R remove(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        return removeFirst(maxBatchSize, function);
    }

    @Override
    public <R> R removeFirst(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        // remove and pop with a batch size both end here; an empty batch from the subclass raises
        // NoSuchElementException before the function runs.
        return internalPollFirst(maxBatchSize, multiRemoveFunction(function));
    }

    private <R> Function<List<E>, R> multiRemoveFunction(Function<List<E>, R> function) {
        return e -> {
            if (e.isEmpty()) throw new NoSuchElementException();
            return function.apply(e);
        };
    }

    @Override
    public <R> R pop(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        return removeFirst(maxBatchSize, function);
    }

    @Override
    public <R> R take(int batchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return takeFirst(batchSize, function);
    }

    @Override
    public <R> R takeFirst(int batchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return internalTakeFirst(batchSize, function);
    }

    protected final <R> R internalTakeFirst(int batchSize, Function<List<E>, R> function) throws InterruptedException {
        // A negative batchSize fails here with IllegalArgumentException from the ArrayList
        // constructor.
        final List<E> values = new ArrayList<>(batchSize);
        // The condition also does the work: each round drains at most the missing count. Example:
        // batchSize 5, first round finds 3 (values 3, not done, sleep), a later round asks for 2
        // and gets them, so 5 equals 5 and the loop ends. With batchSize 0 the first check already
        // gives 0 == 0.
        final List<E> newValues = waitTillReturn(() -> {
            if (isNotEmpty()) {
                // Function.identity returns the subclass batch as a list, so it can be added to
                // the running total.
                final List<E> vals = internalPollFirst(batchSize - values.size(), Function.identity());
                values.addAll(vals);
            }
            // Exact equality: if the subclass ever returned more than requested, the size would
            // pass batchSize and this loop would never end.
            return values.size() == batchSize;
        }, () -> Collections.unmodifiableList(values));

        // The function receives an unmodifiable view of the gathered list, which always holds
        // exactly batchSize elements.
        return function.apply(newValues);
    }

    protected abstract <R> R internalPollFirst(int maxBatchSize, Function<List<E>, R> function);

    @Override
    public <R> R poll(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return pollFirst(timeout, unit, maxBatchSize, function);
    }

    @Override
    public <R> R pollFirst(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return internalPollFirst(timeout, unit, maxBatchSize, function);
    }

    protected final <R> R internalPollFirst(long timeout, TimeUnit unit, int batchSize, Function<List<E>, R> function) throws InterruptedException {
        // ArrayList rather than List so that the timeout path can call trimToSize.
        final ArrayList<E> values = new ArrayList<>(batchSize);
        // Same drain-in-the-condition approach as internalTakeFirst, but bounded in time. With 120
        // ms and batchSize 5, rounds at 0, 50 and 100 ms each add what they find; a budget of 0 or
        // less drains once and then returns what it got.
        final List<E> newValues = waitTillReturn(unit.toMillis(timeout),
                () -> {
                    if (isNotEmpty()) {
                        final List<E> vals = internalPollFirst(batchSize - values.size(), Function.identity());
                        values.addAll(vals);
                    }
                    return values.size() == batchSize;
                },
                () -> Collections.unmodifiableList(values),
                () -> {
                    // On timeout the partial batch is trimmed and returned, so the function may
                    // get fewer than batchSize elements, or none.
                    values.trimToSize();
                    return Collections.unmodifiableList(values);
                });

        return function.apply(newValues);
    }
    //endregion

    // region LastMethods

    @Override
    public E getLast() {
        // Null from peekLast means empty, so this throws NoSuchElementException instead of
        // returning null.
        final E element = peekLast();
        if (element == null) {
            throw new NoSuchElementException();
        }

        return element;
    }

    @Override
    public E peekLast() {
        return isEmpty() ? null : internalPeekLast();
    }

    protected abstract E internalPeekLast();

    @Override
    public List<E> peek(int maxBatchSize) {
        // Both head batch peeks return null, not an empty list, when the deque is empty;
        // peekLast(int) does the same.
        return isEmpty() ? null : internalPeekFirst(maxBatchSize);
    }

    @Override
    public List<E> peekFirst(int maxBatchSize) {
        return isEmpty() ? null : internalPeekFirst(maxBatchSize);
    }

    protected abstract List<E> internalPeekFirst(int maxBatchSize);

    @Override
    public List<E> peekLast(int maxBatchSize) {
        return isEmpty() ? null : internalPeekLast(maxBatchSize);
    }

    protected abstract List<E> internalPeekLast(int maxBatchSize);

    @Override
    public E pollLast() {
        // Tail counterpart of pollFirst: null when empty, otherwise the subclass result.
        return isEmpty() ? null : internalPollLast();
    }

    protected abstract E internalPollLast();

    @Override
    public E pollLast(long timeout, TimeUnit unit) throws InterruptedException {
        // Uses the same 50 ms polling waitTill as pollFirst, with internalPollLast taking the
        // element.
        return waitTill(unit.toMillis(timeout), this::isNotEmpty, this::internalPollLast, () -> null);
    }

    @Override
    public E takeLast() throws InterruptedException {
        return waitTill(this::isNotEmpty, this::internalPollLast);
    }

    @Override
    public E removeLast() {
        // Goes through pollLast, so an empty deque gives null here, which becomes
        // NoSuchElementException.
        final E element = pollLast();
        if (element == null) {
            throw new NoSuchElementException();
        }

        return element;
    }

    @Override
    public void pollLast(@NonNull Consumer<E> consumer) {
        if (isEmpty()) {
            consumer.accept(null);
        } else {
            internalPollLast(consumer);
        }
    }

    protected abstract void internalPollLast(Consumer<E> consumer);

    @Override
    public void removeLast(@NonNull Consumer<E> consumer) {
        // Unlike remove(consumer), this passes through pollLast, whose isEmpty check gives the
        // wrapper null and so throws NoSuchElementException.
        pollLast(singleRemoveConsumer(consumer));
    }

    @Override
    public void pollLast(long timeout, @NonNull TimeUnit unit, @NonNull Consumer<E> consumer) throws InterruptedException {
        // On timeout nothing happens and the consumer never runs; the untimed takeLast below waits
        // with no limit.
        waitTillReturn(unit.toMillis(timeout), this::isNotEmpty, () -> internalPollLast(consumer));
    }

    @Override
    public void takeLast(@NonNull Consumer<E> consumer) throws InterruptedException {
        waitTillReturn(this::isNotEmpty, () -> internalPollLast(consumer));
    }

    @Override
    public void pollLast(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        if (isEmpty()) {
            consumer.accept(Collections.emptyList());
        } else {
            internalPollLast(maxBatchSize, consumer);
        }
    }

    protected abstract void internalPollLast(int maxBatchSize, Consumer<List<E>> consumer);

    @Override
    public void removeLast(int maxBatchSize, @NonNull Consumer<List<E>> consumer) {
        // An empty deque makes pollLast pass an empty list, and multiRemoveConsumer turns that
        // into NoSuchElementException.
        pollLast(maxBatchSize, multiRemoveConsumer(consumer));
    }

    @Override
    public void pollLast(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        internalPollLast(timeout, unit, maxBatchSize, consumer);
    }

    protected abstract void internalPollLast(long timeout, TimeUnit unit, int maxBatchSize, Consumer<List<E>> consumer) throws InterruptedException;

    @Override
    public void takeLast(int batchSize, @NonNull Consumer<List<E>> consumer) throws InterruptedException {
        internalTakeLast(batchSize, consumer);
    }

    protected abstract void internalTakeLast(int batchSize, Consumer<List<E>> consumer) throws InterruptedException;

    @Override
    public <R> R pollLast(@NonNull Function<E, R> function) {
        if (isEmpty()) {
            return function.apply(null);
        }
        return internalPollLast(function);
    }

    protected abstract <R> R internalPollLast(Function<E, R> function);

    @Override
    public <R> R removeLast(@NonNull Function<E, R> function) {
        // On an empty deque pollLast applies the wrapper to null, so this throws
        // NoSuchElementException.
        return pollLast(singleRemoveFunction(function));
    }

    @Override
    public <R> R pollLast(long timeout, @NonNull TimeUnit unit, @NonNull Function<E, R> function) throws InterruptedException {
        // As with pollFirst, a timeout gives null without calling the function.
        return waitTillReturn(unit.toMillis(timeout), this::isNotEmpty, () -> internalPollLast(function), () -> null);
    }

    @Override
    public <R> R takeLast(@NonNull Function<E, R> function) throws InterruptedException {
        return waitTillReturn(this::isNotEmpty, () -> internalPollLast(function));
    }

    @Override
    public <R> R pollLast(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        if (isEmpty()) {
            return function.apply(Collections.emptyList());
        }
        return internalPollLast(maxBatchSize, function);
    }

    protected abstract <R> R internalPollLast(int maxBatchSize, Function<List<E>, R> function);

    @Override
    public <R> R removeLast(int maxBatchSize, @NonNull Function<List<E>, R> function) {
        // An empty deque means pollLast applies the wrapper to an empty list, which throws
        // NoSuchElementException.
        return pollLast(maxBatchSize, multiRemoveFunction(function));
    }

    @Override
    public <R> R pollLast(long timeout, @NonNull TimeUnit unit, int maxBatchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return internalPollLast(timeout, unit, maxBatchSize, function);
    }

    protected final <R> R internalPollLast(long timeout, TimeUnit unit, int batchSize, Function<List<E>, R> function) throws InterruptedException {
        final ArrayList<E> values = new ArrayList<>(batchSize);
        final List<E> newValues = waitTillReturn(unit.toMillis(timeout),
                () -> {
                    if (isNotEmpty()) {
                        final List<E> vals = internalPollLast(batchSize - values.size(), Function.identity());
                        // Each new round is inserted at index 0, so elements taken later, which
                        // sat nearer the head, come before those taken in earlier rounds. Example:
                        // round one takes [d, e] from the tail and round two takes [b, c], giving
                        // [b, c, d, e].
                        values.addAll(0, vals);
                    }
                    return values.size() == batchSize;
                },
                () -> Collections.unmodifiableList(values),
                () -> {
                    // On timeout the batch from the tail may be shorter than batchSize; it is
                    // trimmed and wrapped the same way as the head version.
                    values.trimToSize();
                    return Collections.unmodifiableList(values);
                });

        return function.apply(newValues);
    }

    @Override
    public <R> R takeLast(int batchSize, @NonNull Function<List<E>, R> function) throws InterruptedException {
        return internalTakeLast(batchSize, function);
    }

    protected final <R> R internalTakeLast(int batchSize, Function<List<E>, R> function) throws InterruptedException {
        final List<E> values = new ArrayList<>(batchSize);
        final List<E> newValues = waitTillReturn(() -> {
            if (isNotEmpty()) {
                final List<E> vals = internalPollLast(batchSize - values.size(), Function.identity());
                // Prepends for the same reason as the timed tail batch, keeping head-to-tail order
                // across rounds; the wait has no time limit.
                values.addAll(0, vals);
            }
            return values.size() == batchSize;
        }, () -> Collections.unmodifiableList(values));

        return function.apply(newValues);
    }
    //endregion

    @Override
    public boolean removeFirstOccurrence(Object o) {
        // The cast to Queue picks that interface's iterator method for Closer.apply; the result of
        // apply is cast back to Boolean.
        return (Boolean) Closer.apply(((Queue) this)::iterator, iterator -> remove(iterator, o));
    }

    @Override
    public boolean removeLastOccurrence(Object o) {
        // The descending iterator makes the shared helper find the match nearest the tail.
        return (Boolean) Closer.apply(this::descendingIterator, iterator -> remove(iterator, o));
    }

    private boolean remove(CloseableIterator<E> iterator, Object o) {
        // Iterators.contains advances until it reaches a match, so on success the matching element
        // is the last one the iterator returned.
        final boolean contains = Iterators.contains(iterator, o);
        if (!contains) {
            return false;
        }

        // This removes the element just matched; when there is no match, false is returned and
        // nothing is removed.
        iterator.remove();
        return true;
    }

    @Override
    public boolean remove(Object o) {
        return removeFirstOccurrence(o);
    }

    // Bulk ops

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        // Guava's removeAll removes each element that c contains and returns true if at least one
        // was removed.
        return (Boolean) Closer.apply(((Queue) this)::iterator, iterator -> Iterators.removeAll(iterator, c));
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        // Implemented as removeIf with the negated test, so each element costs one c.contains
        // call.
        return removeIf(e -> !c.contains(e));
    }

    @Override
    public boolean removeIf(Predicate<? super E> filter) {
        return (Boolean) Closer.apply(((Queue) this)::iterator, iterator -> Iterators.removeIf(iterator, filter::test));
    }

    @Override
    public boolean contains(Object o) {
        return (Boolean) Closer.apply(((Queue) this)::iterator, iterator -> Iterators.contains(iterator, o));
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // Each element of c runs its own full contains scan; an empty c gives true.
        return Iterables.all(c, this::contains);
    }

    /**
     * Count kept as a long; size and isEmpty both read it, with no separate counter in this class.
     */
    protected abstract long actualSize();

    @Override
    public final int size() {
        // Counts above Integer.MAX_VALUE are capped: an actualSize of 3000000000 reports
        // 2147483647.
        return Ints.saturatedCast(actualSize());
    }

    protected final boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public final boolean isEmpty() {
        // Compares the long count directly, so emptiness stays correct even when size() is capped.
        return actualSize() == 0;
    }

    @Override
    public int remainingCapacity() {
        // A fixed value regardless of what the subclass can store.
        return Integer.MAX_VALUE;
    }

    // View methods
    
    @Override
    public Object[] toArray() {
        // Copies the elements in iterator order into a new Object array.
        return (Object[]) Closer.apply(((Queue) this)::iterator, iterator -> Iterators.toArray(iterator, Object.class));
    }

}

/*
 * Serializes calls to a wrapped GetFileOperation onto one background task. Callers' file names go
 * into a lock-guarded FIFO queue and return at once, while the task takes them in order and
 * forwards each one to the wrapped operation. The constructor starts that task. completed only
 * sets a flag, and the task forwards completed only after the queue is drained, so names added
 * before it are never dropped.
 */
package com.zoho.toolkit.grpc.filesync.internal.directory;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SynchronizedGetFileOperation implements GetFileOperation {

    /**
     * The pool is shared by all instances, and each instance holds one of its threads, mostly
     * waiting, until its task returns.
     */
    public static final ExecutorService EXECUTOR_SERVICE;
    static {
        EXECUTOR_SERVICE = Executors.newCachedThreadPool();
    }

    /**
     * The queue and isCompleted are only read or written while holding lock, and the condition
     * wakes the task after either one changes.
     */
    Queue<String> fileQueue = new ArrayDeque<>();

    Lock lock = new ReentrantLock();
    Condition modifiedStateCondition = lock.newCondition();

    boolean isCompleted = false;

    public SynchronizedGetFileOperation(GetFileOperation actualGetFileOperation) {
        startAsynchronousHandling(actualGetFileOperation);
    }

    private void startAsynchronousHandling(GetFileOperation actualGetFileOperation) {
        EXECUTOR_SERVICE.submit(() -> {
            while(true) {
                String fileName = null;
                lock.lock();
                try {
                    // The loop rechecks after every wake-up, so a spurious wake-up just waits
                    // again, and it exits with an empty queue only once completed is set.
                    while(fileQueue.isEmpty()) {
                        if(isCompleted) {
                            break;
                        } else {
                            modifiedStateCondition.await();
                        }
                    }
                    if(!fileQueue.isEmpty()) {
                        fileName = fileQueue.poll();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the task through the exception, so the wrapped completed
                    // is not called on this path.
                    Thread.currentThread().interrupt(); // resetting the interrupted flag.
                    throw new RuntimeException(e);
                } finally {
                    lock.unlock();
                }
                // ArrayDeque rejects null elements, so a null here can only mean the queue was
                // empty after completed was set.
                if(fileName == null) { // becoz, never going to enqueue null value
                    actualGetFileOperation.completed();
                    return;
                } else {
                    // Called outside the lock, so a slow wrapped getFile does not block callers
                    // that are adding names.
                    actualGetFileOperation.getFile(fileName);
                }
            }
        });
    }

    @Override
    public void getFile(String relativeFileName) {
        lock.lock();
        try{
            // ArrayDeque.add throws NullPointerException for a null name, and a name added after
            // the task has returned is never forwarded.
            fileQueue.add(relativeFileName);
            modifiedStateCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void completed() {
        lock.lock();
        try{
            isCompleted = true;
            modifiedStateCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }
}

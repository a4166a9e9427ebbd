/*
 * Stores a double-ended queue in two RocksDB column families. One maps 8-byte big-endian long
 * indices to marshalled elements; the other holds the head, tail and skip counters, which are
 * cached in AtomicLongs and rewritten in the same WriteBatch as each element change. Live elements
 * sit strictly between head and tail: adding at the end writes at tail and raises it, while adding
 * at the start writes at head and lowers it. Iterator removal leaves holes counted by skip, which
 * polls, drains and iterators step over and pay back. Single-ended operations lock only their end,
 * while clear, drain and iterator removal take both locks through onHeadTailLock.
 */
package com.zoho.toolkit.queue.rocks;

import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.commons.Closer;
import com.zoho.toolkit.commons.LockUtil;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.internal.AbstractUnboundedFunctionOnlyBlockingDeque;
import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStore;
import com.zoho.toolkit.rocksdb.UncheckedRocksDBException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.LongStream;

import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;

/*
 * NOTE: This implementation may not guarantee proper ordering in concurrency.
 * The main reason is the head and tail lock is not maintained as same lock. So,concurrent peeks should be fine. 
 * As of now, lock is not maintained in element level
 */

class BlockingDequeImpl<E> extends AbstractUnboundedFunctionOnlyBlockingDeque<E> {
	
	/**
	 * Keys in the meta column under which the three counters are persisted.
	 */
	private static final byte[] HEAD = "head".getBytes(StandardCharsets.UTF_8), TAIL = "tail".getBytes(StandardCharsets.UTF_8),
			SKIP = "skip".getBytes(StandardCharsets.UTF_8);
	private final BinaryMarshaller<E> binaryMarshaller;
	private final RocksDB rocksDB;
	private final RocksColumn metaColumn, elementsColumn;
	private final ReadWriteLock headLock, tailLock;
	/**
	 * head is the slot just before the first element, tail is the slot where the next append goes,
	 * and skip counts deleted holes inside that range; a fresh queue starts at -1, 0, 0, which
	 * gives size 0.
	 */
	private final AtomicLong head, tail, skip;
	
	BlockingDequeImpl(String queueName, RocksQueueOptions<E> options) {
		super(Closer.newInstance());
		RocksStore rocksStore = options.rocksStore();
		rocksDB = rocksStore.rocksDB();
		binaryMarshaller = options.valueMarshaller();
		//For pooled implementation
		elementsColumn = options.elementColumnCreator().apply(queueName, rocksStore);
		// The meta column name is the queue name prefixed with "__"; both columns are registered
		// with the closer below, so closing the deque closes them too.
		metaColumn = options.metaColumnCreator().apply("__"+queueName, rocksStore);
		head = getIndex(HEAD, -1);
		tail = getIndex(TAIL, 0);
		skip = getIndex(SKIP, 0);
		headLock = new ReentrantReadWriteLock();
		tailLock = new ReentrantReadWriteLock();
		closer.register(elementsColumn, metaColumn);
	}
	
	/**
	 * Uses ByteBuffer's default big-endian order, so 1 becomes seven zero bytes followed by 0x01;
	 * the same encoding serves for element keys and counter values.
	 */
	static byte[] toLongByteArray(long value) {
		return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
	}

	static long fromLongByteArray(byte[] value) {
		return ByteBuffer.wrap(value).getLong();
	}
	
	//no locks are used, as this method will be invoked at the start of queue creation
	private AtomicLong getIndex(byte[] key, long defaultValue) {
		// A key that was never written yields the default, which is the state of a new queue.
		byte[] value = metaColumn.get(key);
		long idx = (value == null) ? defaultValue : fromLongByteArray(value);
		return new AtomicLong(idx);
	}
	
	/**
	 * Takes head before tail and releases in reverse; both overloads keep this order, so two
	 * whole-deque operations cannot deadlock each other.
	 */
	private void onHeadTailLock(Runnable action) {
		headLock.writeLock().lock();
		tailLock.writeLock().lock();
		try {
			action.run();
		} finally {
			tailLock.writeLock().unlock();
			headLock.writeLock().unlock();
		}
	}
	
	private <T> T onHeadTailLock(Supplier<T> action) {
		headLock.writeLock().lock();
		tailLock.writeLock().lock();
		try {
			return action.get();
		} finally {
			tailLock.writeLock().unlock();
			headLock.writeLock().unlock();
		}
	}
	
	@Override
	public void checkNotClosed() {
		super.checkNotClosed();
		//can happen in pooled rocksdb implementation
		if (elementsColumn.isClosed() || metaColumn.isClosed()) {
			// A pool can close the shared columns under this deque; closing the deque here makes
			// the second check throw like on any closed deque.
			close();
			super.checkNotClosed();
		}
	}
	
	@Override
	public boolean addAll(Collection<? extends E> c) {
		checkNotClosed();
		LockUtil.runWithWriteLock(tailLock, () -> {
			// Elements take consecutive slots from tail, so with tail 5 three elements land at 5,
			// 6 and 7, and TAIL is stored as 8 in the same batch; data and pointer commit
			// together.
			long idx = tail.get();
			long nextIdx = idx + c.size();
			try (WriteBatch writeBatch = new WriteBatch()) {
				for (E e : c) {
					writeBatch.put(elementsColumn.columnHandle(), toLongByteArray(idx), binaryMarshaller.toBytes(e));
					idx++;
				}
				writeBatch.put(metaColumn.columnHandle(), TAIL, toLongByteArray(nextIdx));
				rocksDB.write(elementsColumn.writeOptions(), writeBatch);
			} catch (RocksDBException ex) {
				throw new UncheckedRocksDBException(ex);
			}
			// The in-memory tail moves only after the write succeeds, so a RocksDBException leaves
			// it unchanged.
			tail.set(tail.get() + c.size());
		});
		return true;
	}
	
	/**
	 * Shared by both ends: the element goes at the counter's current slot and the counter moves by
	 * modifier, +1 for tail and -1 for head. For example, with head at -1 the element lands at -1
	 * and head becomes -2.
	 */
	private void insert(E e, AtomicLong counter, int modifier, ReadWriteLock readWriteLock, byte[] pointer) {
		LockUtil.runWithWriteLock(readWriteLock, () -> {
			long idx = counter.get();
			long nextIdx = idx + modifier;
			try (WriteBatch writeBatch = new WriteBatch()) {
				writeBatch.put(elementsColumn.columnHandle(), toLongByteArray(idx), binaryMarshaller.toBytes(e));
				writeBatch.put(metaColumn.columnHandle(), pointer, toLongByteArray(nextIdx));
				rocksDB.write(elementsColumn.writeOptions(), writeBatch);
			} catch (RocksDBException ex) {
				throw new UncheckedRocksDBException(ex);
			}
			counter.set(nextIdx);
		});
	}
	
	@Override
	protected boolean insertAtEnd(E e) {
		checkNotClosed();
		insert(e, tail, 1, tailLock, TAIL);
		return true;
	}
	
	@Override
	protected boolean insertIntoStart(E e) {
		checkNotClosed();
		insert(e, head, -1, headLock, HEAD);
		return true;
	}
	
	@Override
	protected E internalPeekFirst() {
		checkNotClosed();
		// Returns the first present element from head+1 toward tail, stepping over holes.
		return LockUtil.callWithReadLock(headLock, () -> internalPeek(head.get(), tail.get() + 1, 1));
	}
	
	private E internalPeek(long start, long end, int modifier) {
		if (isEmpty())
			return null;
		// For a first peek, i runs from head+1 up to tail-1; for a last peek, it runs from tail-1
		// down to head+1. A non-empty deque is expected to hold a present element in that range,
		// so falling through throws.
		for (long i = start + modifier; i == 0 || i != end - modifier; i += modifier) {
			E element = elementAt(i);
			if (element != null)
				return element;
		}
		throw new IllegalStateException("Should not come to this location");
	}
	
	private E elementAt(long index) {
		byte[] idx = toLongByteArray(index);
		return elementAt(idx);
	}
	
	private E elementAt(byte[] index) {
		byte[] value = elementsColumn.get(index);
		return (value == null) ? null : binaryMarshaller.parseBytes(value);
	}
	
	/**
	 * Removes one element at the given end. It starts at counter+modifier, steps over holes, and
	 * hands the value to function before deleting it, so an exception from function leaves the
	 * deque unchanged. The removed slot then becomes the new head or tail pointer.
	 */
	private <R> R internalPoll(ReadWriteLock lock, AtomicLong counter, int modifier, byte[] pointerKey,
			Function<E, R> function) {
		return LockUtil.callWithWriteLock(lock, () -> {
			if (isEmpty())
				return function.apply(null);
			long counterIdx = counter.get();
			long valueIdx = counterIdx + modifier;
			byte[] valueIdxBytes = toLongByteArray(valueIdx);
			long skipTrack = skip.get();
			boolean skipped = false;
			E value = null;
			// step over removed elements until the next present one
			while (value == null) {
				value = elementAt(valueIdxBytes);
				if (value == null) {
					valueIdx += modifier;
					valueIdxBytes = toLongByteArray(valueIdx);
					// Each hole passed drops out of the live range, so skip falls by one for it.
					// With head -1, tail 3, a hole at 0 and skip 1, the poll takes slot 1, head
					// becomes 1 and skip 0, giving size 3-1-1-0 = 1.
					skipTrack--;
					skipped = true;
				}
			}
			R result = function.apply(value);
			try (WriteBatch writeBatch = new WriteBatch()) {
				// The element delete, the new pointer and, when holes were passed, the new skip go
				// into one batch.
				writeBatch.singleDelete(elementsColumn.columnHandle(), valueIdxBytes);
				writeBatch.put(metaColumn.columnHandle(), pointerKey, valueIdxBytes);
				if (skipped) {
					writeBatch.put(metaColumn.columnHandle(), SKIP, toLongByteArray(skipTrack));
					skip.set(skipTrack);
				}
				rocksDB.write(elementsColumn.writeOptions(), writeBatch);
			} catch (RocksDBException ex) {
				throw new UncheckedRocksDBException(ex);
			}
			counter.set(valueIdx);
			return result;
		});
	}
	
	@Override
	protected <R> R internalPollFirst(Function<E, R> function) {
		return internalPoll(headLock, head, 1, HEAD, function);
	}
	
	@Override
	protected E internalPeekLast() {
		checkNotClosed();
		return LockUtil.callWithReadLock(tailLock, () -> internalPeek(tail.get(), head.get() - 1, -1));
	}
	
	@Override
	protected <R> R internalPollLast(Function<E, R> function) {
		return internalPoll(tailLock, tail, -1, TAIL, function);
	}
	
	@Override
	public void clear() {
		if(isEmpty()) return;
		onHeadTailLock(this::internalClear);
	}
	
	private void internalClear() {
		try {
			byte[] beginKey;
			byte[] endKey;
			// The first and last keys in key order bound the range that is deleted.
			try (RocksIterator iterator = elementsColumn.newIterator()) {
				iterator.seekToFirst();
				beginKey = iterator.key();
				iterator.seekToLast();
				endKey = iterator.key();
			}
			try (WriteBatch writeBatch = new WriteBatch()) {
				writeBatch.deleteRange(elementsColumn.columnHandle(), beginKey, endKey);
				writeBatch.delete(elementsColumn.columnHandle(), endKey); //deleteRange excludes the end key
				// The counters go back to the fresh-queue values -1, 0, 0 in the same batch as the
				// deletes.
				writeBatch.put(metaColumn.columnHandle(), HEAD, toLongByteArray(-1));
				byte[] zeroBytes = toLongByteArray(0);
				writeBatch.put(metaColumn.columnHandle(), TAIL, zeroBytes);
				writeBatch.put(metaColumn.columnHandle(), SKIP, zeroBytes);
				rocksDB.write(elementsColumn.writeOptions(), writeBatch);
				head.set(-1);
				tail.set(0);
				skip.set(0);
			}			
			// Flushing and compacting after the batch reclaims the space of the deleted range.
			elementsColumn.flush();
			elementsColumn.compact();
		} catch (RocksDBException e) {
			throw new UncheckedRocksDBException(e);
		}
	}
	
	@Override
	protected long actualSize() {
		checkNotClosed();
		// Counts slots strictly between head and tail, minus holes; head -3, tail 4 and skip 2
		// give 4+3-1-2 = 4.
		return tail.get() - head.get() - 1 - skip.get();
	}
	
	@Override
	public int drainTo(Collection<? super E> c) {
		if (isEmpty())
			return 0;
		// Copies every present element and then clears, all while holding both locks.
		return onHeadTailLock(() -> internalDrainAll(c));
	}
	
	private int internalDrainAll(Collection<? super E> c) {
		int oldSize = c.size();
		LongStream.range(head.get() + 1, tail.get())
				.mapToObj(this::elementAt)
				.filter(Objects::nonNull)
				.forEach(c::add);
		internalClear();
		return c.size() - oldSize;
	}
	
	@Override
	public int drainTo(Collection<? super E> c, int maxElements) {
		// Size is read before the locks are taken; when it is at most maxElements, the whole deque
		// is drained and cleared.
		long size = actualSize();
		if (size == 0)
			return 0;
		return onHeadTailLock(() -> (size <= maxElements) ? internalDrainAll(c) : internalDrain(c, maxElements));
	}
	
	/**
	 * Takes maxElements present elements from the head, widening the window by one for each hole.
	 * With head -1, max 2 and a hole at 1, it takes slots 0 and 2 and sets head to 2.
	 */
	private int internalDrain(Collection<? super E> c, int maxElements) {
		int oldSize = c.size();
		long start = head.get() + 1;
		long end = start + maxElements;
		try (WriteBatch writeBatch = new WriteBatch()) {
			boolean skipped = false;
			for (long i = start; i < end; i++) {
				byte[] key = toLongByteArray(i);
				E element = elementAt(key);
				if (element == null) {
					end++;
					// skip is lowered in memory at once and persisted in the batch below.
					skip.decrementAndGet();
					skipped = true;
				} else {
					writeBatch.singleDelete(elementsColumn.columnHandle(), key);
					c.add(element);
				}
			}
			if (skipped)
				writeBatch.put(metaColumn.columnHandle(), SKIP, toLongByteArray(skip.get()));
			writeBatch.put(metaColumn.columnHandle(), HEAD, toLongByteArray(end - 1));
			rocksDB.write(elementsColumn.writeOptions(), writeBatch);
		} catch (RocksDBException e) {
			throw new UncheckedRocksDBException(e);
		}
		int newSize = c.size() - oldSize;
		head.set(end - 1);
		return newSize;
	}
	
	// Note: As per design, iterators should be weakly-consistent.
	private abstract class AbstractIterator implements CloseableIterator<E> {
		
		/**
		 * prevBytes is the key last returned by next, which remove deletes. skipStep starts as a
		 * snapshot of skip and falls by one for each hole the iterator passes.
		 */
		protected byte[] prevBytes;
		protected long skipStep = skip.get();

		@Override
		public final void remove() {
			// Removal leaves a hole instead of shifting elements, so skip grows by one and the
			// computed size drops to match.
			onHeadTailLock(() -> {
				long skipped = skip.incrementAndGet();
				try (WriteBatch writeBatch = new WriteBatch()) {
					writeBatch.singleDelete(elementsColumn.columnHandle(), prevBytes);
					writeBatch.put(metaColumn.columnHandle(), SKIP, toLongByteArray(skipped));
					rocksDB.write(elementsColumn.writeOptions(), writeBatch);
				} catch (RocksDBException e) {
					throw new UncheckedRocksDBException(e);
				}
			});
		}

		@Override
		public final void close() {
			// no-op
		}

	}
	
	@Override
	public CloseableIterator<E> iterator() {
		checkNotClosed();
		return new AbstractIterator() {
			
			long start = head.get() + 1, end = tail.get();
			
			@Override
			public boolean hasNext() {
				// The present elements left number end - start - skipStep, so equality means none
				// remain. With head -1, tail 3, a hole at 1 and skip 1, the iterator yields slots
				// 0 and 2, and then 3+0 equals 3.
				return start + skipStep != end;
			}
			
			@Override
			public E next() {
				E element;
				do {
					prevBytes = toLongByteArray(start);
					element = elementAt(prevBytes);
					start++;
					if (element == null)
						skipStep--;
				} while (element == null);
				return element;
			}
			
		};
	}
	
	@Override
	public CloseableIterator<E> descendingIterator() {
		return new AbstractIterator() {
			final long start = head.get();
			long end = tail.get() - 1;
			
			@Override
			public boolean hasNext() {
				// Mirrors the ascending check while walking down from tail-1 to just above head.
				return end - skipStep != start;
			}
			
			@Override
			public E next() {
				E element;
				do {
					prevBytes = toLongByteArray(end);
					element = elementAt(prevBytes);
					end--;
					if (element == null)
						skipStep--;
				} while (element == null);
				return element;
			}
			
		};
	}
	
	@Override
	public void destroy() {
		checkNotClosed();
		// The onDestroy callbacks run after both columns are destroyed; the pooled setup registers
		// one that removes the columns from the pool.
		metaColumn.destroy();
		elementsColumn.destroy();
		onDestroy.forEach(Runnable::run);
		close();
	}
	
	/**
	 * Batch form of internalPoll: it collects up to maxBatchSize present elements and passes them
	 * to function as an unmodifiable list before deleting anything. It then moves the pointer to
	 * the last key taken.
	 */
	private <R> R internalPoll(ReadWriteLock lock, AtomicLong counter, int modifier, byte[] pointerKey, int maxBatchSize,
			Function<List<E>, R> function) {
		return LockUtil.callWithWriteLock(lock, () -> {
			long actualSize = actualSize();
			if (actualSize == 0 || maxBatchSize == 0)
				return function.apply(Collections.emptyList());
			// With size 5 and maxBatchSize 3, three present elements are gathered, stepping over
			// any holes between them.
			int noOfElements = (int) Math.min(actualSize, maxBatchSize);
			List<E> values = new ArrayList<>(noOfElements);
			List<byte[]> keys = new ArrayList<>(noOfElements);
			long counterIdx = counter.get();
			long skipTrack = skip.get();
			boolean skipped = false;
			long idx = counterIdx + modifier;
			while (values.size() < noOfElements) {
				byte[] currentIdxBytes = toLongByteArray(idx);
				E value = elementAt(currentIdxBytes);
				if (value == null) {
					skipTrack--;
					skipped = true;
				} else {
					values.add(value);
					keys.add(currentIdxBytes);
				}
				idx += modifier;
			}
			values = Collections.unmodifiableList(values);
			R result = function.apply(values);
			try (WriteBatch writeBatch = new WriteBatch()) {
				for (byte[] key : keys) {
					writeBatch.singleDelete(elementsColumn.columnHandle(), key);
				}
				writeBatch.put(metaColumn.columnHandle(), pointerKey, keys.get(keys.size() - 1));
				if (skipped) {
					writeBatch.put(metaColumn.columnHandle(), SKIP, toLongByteArray(skipTrack));
					skip.set(skipTrack);
				}
				rocksDB.write(elementsColumn.writeOptions(), writeBatch);
			} catch (RocksDBException ex) {
				throw new UncheckedRocksDBException(ex);
			}
			// idx has moved one past the last slot taken, so stepping back leaves the counter on
			// that slot, matching the stored pointer.
			counter.set(idx - modifier);
			return result;
		});
	}
	
	@Override
	protected <R> R internalPollFirst(int maxBatchSize, Function<List<E>, R> function) {
		return internalPoll(headLock, head, 1, HEAD, maxBatchSize, function);
	}
	
	@Override
	protected <R> R internalPollLast(int maxBatchSize, Function<List<E>, R> function) {
		return internalPoll(tailLock, tail, -1, TAIL, maxBatchSize, function);
	}
	
	@Override
	protected List<E> internalPeekFirst(int batchSize) {
		checkNotClosed();
		return LockUtil.callWithReadLock(headLock, () -> internalPeekBatch(batchSize));
	}
	
	@Override
	protected List<E> internalPeekLast(int batchSize) {
		checkNotClosed();
		return LockUtil.callWithReadLock(tailLock, () -> internalPeekLastBatch(batchSize));
	}
	
	/**
	 * Reads without removing: walks upward from head+1, collecting up to batchSize present
	 * elements; the read lock lets other peeks run at the same time.
	 */
	private List<E> internalPeekBatch(int batchSize) {
		long size = actualSize();
		if (size == 0)
			return Collections.emptyList();
		int noOfElements = (int) Math.min(size, batchSize);
		List<E> values = new ArrayList<>(noOfElements);
		long idx = head.get() + 1, i = idx;
		while (values.size() < noOfElements) {
			E value = elementAt(i);
			if (value != null) {
				values.add(value);
			}
			i++;
		}
		return Collections.unmodifiableList(values);
	}
	
	/**
	 * Same walk from tail-1 downward, so the list comes out in last-to-first order.
	 */
	private List<E> internalPeekLastBatch(int batchSize) {
		long size = actualSize();
		if (size == 0)
			return Collections.emptyList();
		int noOfElements = (int) Math.min(size, batchSize);
		List<E> values = new ArrayList<>(noOfElements);
		long idx = tail.get() - 1, i = idx;
		while (values.size() < noOfElements) {
			E value = elementAt(i);
			if (value != null) {
				values.add(value);
			}
			i--;
		}
		return Collections.unmodifiableList(values);
	}
	
}

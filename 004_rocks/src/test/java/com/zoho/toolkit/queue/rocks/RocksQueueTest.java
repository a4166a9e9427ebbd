/*
 * Tests RocksDB-backed queues of each QueueType built from RocksQueueOptions, plus the
 * QueueManager registry and pooled queues over a RocksStorePool. Every store, pool and queue is
 * recorded in open and closed in reverse in closeAll, so queues close before their stores. Cases
 * cover reopen persistence, both deque ends, blocking waits with several waiters, callback and
 * batch variants, iterators and streams. Edge cases on empty queues and on queues with a removed
 * head are covered too.
 */
package com.zoho.toolkit.queue.rocks;

import static org.junit.jupiter.api.Assertions.*;

import com.zoho.toolkit.commons.CloseableIterator;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.BlockingDeque;
import com.zoho.toolkit.queue.BlockingQueue;
import com.zoho.toolkit.queue.Deque;
import com.zoho.toolkit.queue.Queue;
import com.zoho.toolkit.queue.QueueManager;
import com.zoho.toolkit.queue.QueueType;
import com.zoho.toolkit.rocksdb.RocksStore;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RocksQueueTest {
	private static final BinaryMarshaller<String> STRINGS = BinaryMarshaller.stringUTF8Marshaller();

	@TempDir
	Path dir;
	private final List<AutoCloseable> open = new ArrayList<>();

	@AfterEach
	void closeAll() throws Exception {
		// Reversing closes the latest opened first, so each queue closes before the store beneath
		// it.
		Collections.reverse(open);
		for (AutoCloseable c : open) c.close();
	}

	private RocksStore store() {
		return store(dir);
	}

	private RocksStore store(Path folder) {
		RocksStore store = new RocksStore(folder);
		open.add(store);
		return store;
	}

	/**
	 * The queue is always named "q". The type parameter lets callers receive the specific subtype,
	 * and elements are added in the given order.
	 */
	private <Q extends Queue<String>> Q queue(RocksStore store, QueueType type, String... elements) {
		Q queue = RocksQueueOptions.<String>builder().rocksStore(store).valueMarshaller(STRINGS).queueType(type).build().createQueue("q");
		open.add(queue);
		Collections.addAll(queue, elements);
		return queue;
	}

	private BlockingDeque<String> deque(String... elements) {
		return queue(store(), QueueType.BLOCKING_DEQUEUE, elements);
	}

	/**
	 * Closes the stream after collecting, since a queue stream holds an open resource.
	 */
	private static List<String> list(Stream<String> stream) {
		try (stream) {
			return stream.collect(Collectors.toList());
		}
	}

	@Test
	void registryHoldsOneQueuePerName() {
		RocksQueueOptions<String> options = RocksQueueOptions.from(store(), STRINGS);
		QueueManager manager = QueueManager.newInstance();
		Queue<String> q = manager.createQueue("q", options);
		assertSame(q, manager.getQueue("q"));
		// A factory that fails if it is ever called, proving getOrCreateQueue reused the
		// registered queue.
		Function<String, RocksQueueOptions<String>> never = name -> { throw new AssertionError(name); };
		assertSame(q, manager.getOrCreateQueue("q", never));
		// A second create under a taken name throws IllegalStateException; an unknown name in
		// getQueue throws IllegalArgumentException.
		assertThrows(IllegalStateException.class, () -> manager.createQueue("q", options));
		assertThrows(IllegalArgumentException.class, () -> manager.getQueue("none"));
		Queue<String> r = manager.getOrCreateQueue("r", name -> options);
		Queue<String> s = manager.createQueue("s", options);
		assertEquals(Set.of("q", "r", "s"), Set.copyOf(manager.queueNames()));

		manager.closeQueue("q");
		assertTrue(q.isClosed());
		assertFalse(manager.contains("q"));
		r.close();
		// Closing the queue directly also removes it from the registry.
		assertFalse(manager.contains("r"), "a closed queue leaves the registry");
		s.add("x");
		// Destroying closes the queue and unregisters it, so closeQueue on that name then throws.
		manager.destroyQueue("s");
		assertTrue(s.isClosed());
		assertThrows(IllegalArgumentException.class, () -> manager.closeQueue("s"));
		s = manager.createQueue("s", options);
		// Recreating "s" over the same store yields an empty queue, so destroy removed the stored
		// "x".
		assertTrue(s.isEmpty(), "destroy drops the data");

		manager.close();
		assertTrue(s.isClosed());
		// Closing the manager closes its queues, and after that queueNames throws
		// IllegalStateException.
		assertThrows(IllegalStateException.class, manager::queueNames);
	}

	@Test
	void everyQueueTypeSurvivesReopen() {
		for (QueueType type : QueueType.values()) {
			// Each type gets its own folder, so reopening that folder finds only that type's data.
			RocksStore store = store(dir.resolve(type.name()));
			Queue<String> queue = queue(store, type, "a", "b", "c");
			assertEquals(type == QueueType.DEQUEUE || type == QueueType.BLOCKING_DEQUEUE, queue instanceof Deque, type.name());
			assertEquals(type == QueueType.BLOCKING_QUEUE || type == QueueType.BLOCKING_DEQUEUE, queue instanceof BlockingQueue, type.name());
			// "a" is polled before the close, so the reopened queue must hold just "b" and "c".
			assertEquals("a", queue.poll());
			queue.close();
			store.close();
			queue = queue(store(dir.resolve(type.name())), type);
			assertEquals(List.of("b", "c"), list(queue.stream()), type.name());
		}
	}

	@Test
	void dequeEndsAndBlockingCalls() throws Exception {
		BlockingDeque<String> deque = deque("a", "b", "c");
		// push adds at the head, so take returns "z" first.
		deque.push("z");
		assertEquals("z", deque.take());
		assertEquals("c", deque.pollLast());
		// With "z" and "c" gone, the descending stream gives "b" then "a".
		assertEquals(List.of("b", "a"), list(deque.descendingStream()));
		assertEquals("a", deque.poll(0, TimeUnit.MILLISECONDS), "a zero timeout still takes a present element");
		deque.clear();
		assertNull(deque.poll(100, TimeUnit.MILLISECONDS));
		// On an empty deque the timed poll with a function returns null without calling it.
		assertNull(deque.poll(100, TimeUnit.MILLISECONDS, (String e) -> "called"));

		CompletableFuture<String> taken = CompletableFuture.supplyAsync(() -> {
			try {
				return deque.take(e -> e);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		CompletableFuture<String> polled = CompletableFuture.supplyAsync(() -> {
			try {
				return deque.poll(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		// After 150 ms both waiters are still blocked on the empty deque.
		Thread.sleep(150);
		assertFalse(taken.isDone() || polled.isDone());
		deque.add("late");
		deque.add("later");
		// Each waiter gets one of the two added elements, and both elements were consumed.
		assertEquals(Set.of("late", "later"), Set.of(taken.get(5, TimeUnit.SECONDS), polled.get(5, TimeUnit.SECONDS)));
		assertTrue(deque.isEmpty());

		// Waiting takes that see one element at once: only one gets it, the others keep waiting.
		ExecutorService takers = Executors.newFixedThreadPool(8);
		// Eight takes wait on eight threads before anything is added.
		List<Future<String>> takes = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			takes.add(takers.submit(() -> deque.take()));
		}
		Thread.sleep(100);
		Set<String> results = new HashSet<>();
		for (int i = 0; i < 8; i++) {
			// Elements arrive one at a time, 60 ms apart; the set check shows each went to exactly
			// one taker.
			deque.add("e" + i);
			Thread.sleep(60);
		}
		for (Future<String> take : takes) {
			results.add(take.get(5, TimeUnit.SECONDS));
		}
		takers.shutdown();
		assertEquals(IntStream.range(0, 8).mapToObj(i -> "e" + i).collect(Collectors.toSet()), results);
	}

	@Test
	void callbackAndBatchVariants() throws Exception {
		BlockingDeque<String> deque = deque("a", "b", "c", "d", "e");
		// Removes the first two and hands them to the function as a list; peek(2) then reads the
		// next two without removing.
		assertEquals(List.of("a", "b"), deque.poll(2, l -> l));
		assertEquals(List.of("c", "d"), deque.peek(2));
		// The function runs before the delete, and a failing one leaves the element in place.
		Function<String, Integer> sizeNow = e -> deque.size();
		// The function sees size 3, counting "c" as still present, so it ran before "c" was
		// deleted.
		assertEquals(3, deque.poll(sizeNow));
		// The exception reaches the caller and "d" stays, as seen shows next.
		assertThrows(IllegalStateException.class, () -> deque.poll((String e) -> { throw new IllegalStateException(); }));
		List<String> seen = new ArrayList<>();
		deque.poll((String e) -> { seen.add(e); });
		// removeLast(1, ...) takes "e" from the tail, so seen becomes "d" then "e".
		deque.removeLast(1, (List<String> l) -> { seen.addAll(l); });
		assertEquals(List.of("d", "e"), seen);
		deque.add("f");
		// Asked for three within one second, the batch returns only the one element it gathered.
		assertEquals(List.of("f"), deque.poll(1, TimeUnit.SECONDS, 3, l -> l), "timed batch gives what it gathered");

		assertNull(deque.poll((String e) -> e));
		// On empty, the consumer variant is still called, with null, which is recorded as "null".
		deque.poll((String e) -> { seen.add(String.valueOf(e)); });
		assertEquals("null", seen.get(2));
		assertEquals(List.of(), deque.poll(3, l -> l));
		// Remove variants on an empty deque throw NoSuchElementException where the poll variants
		// return null or an empty list.
		assertThrows(NoSuchElementException.class, () -> deque.remove(2, l -> l));
		assertThrows(NoSuchElementException.class, () -> deque.removeLast((String e) -> e));
	}

	@Test
	void iteratorsRemoveAndCloseWithTheirStreams() {
		BlockingDeque<String> deque = deque("a", "b", "c", "d");
		try (CloseableIterator<String> it = deque.iterator()) {
			assertEquals("a", it.next());
			assertEquals("b", it.next());
			// remove deletes the element last returned, "b".
			it.remove();
		}
		assertEquals(List.of("a", "c", "d"), list(deque.stream()));
		assertTrue(deque.removeIf("c"::equals));
		assertTrue(deque.contains("d"));
		assertEquals(2, deque.size());
		List<String> drained = new ArrayList<>();
		// A limit of 5 with only two elements drains both and returns 2.
		assertEquals(2, deque.drainTo(drained, 5));
		assertEquals(List.of("a", "d"), drained);
		assertTrue(deque.isEmpty());
	}

	@Test
	void pooledQueuesListedUntilDestroyed() {
		RocksStorePool pool = new RocksStorePool(dir);
		open.add(pool);
		// The bridge lists the queues kept in the pool by name.
		RocksPoolQueueBridge bridge = new RocksPoolQueueBridge(pool);
		RocksPooledQueueOptions<String> options = RocksPooledQueueOptions.<String>builder()
				.valueMarshaller(STRINGS).queueType(QueueType.BLOCKING_QUEUE).rocksPoolQueueBridge(bridge).build();
		try (QueueManager manager = QueueManager.newInstance()) {
			BlockingQueue<String> orders = manager.createQueue("orders", options);
			orders.add("o1");
			assertEquals(Set.of("orders"), Set.copyOf(bridge.pooledQueueNames()));
			// Closing keeps the data, so reopening "orders" finds "o1"; destroying then removes
			// the name from the bridge.
			manager.closeQueue("orders");
			Queue<String> again = manager.createQueue("orders", options);
			assertEquals(List.of("o1"), List.copyOf(again));
			manager.destroyQueue("orders");
			assertEquals(Set.of(), Set.copyOf(bridge.pooledQueueNames()));
		}
	}

	// Slips seen on a real RocksDB.

	@Test
	void boundedDrainPersistsHead() {
		RocksStore store = store();
		Queue<String> queue = queue(store, QueueType.BLOCKING_DEQUEUE, "a", "b", "c", "d", "e");
		List<String> drained = new ArrayList<>();
		// Two elements are drained before close; after reopening, the remaining three show the new
		// head was persisted.
		assertEquals(2, ((BlockingDeque<String>) queue).drainTo(drained, 2));
		queue.close();
		store.close();
		queue = queue(store(), QueueType.BLOCKING_DEQUEUE);
		assertEquals(3, queue.size());
		assertEquals(List.of("c", "d", "e"), List.copyOf(queue));
	}

	@Test
	void descendingIteratorEndsAfterAHoleNextToHead() {
		BlockingDeque<String> deque = deque("x", "y", "z");
		// Removing the head "x" leaves a gap before "y"; the preemptive timeout fails the test if
		// descending iteration or the search for "absent" does not end.
		assertTrue(deque.remove("x"));
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			assertEquals(List.of("z", "y"), list(deque.descendingStream()));
			assertFalse(deque.removeLastOccurrence("absent"));
		});
	}

	@Test
	void peekFirstAfterRemovingTheFirst() {
		BlockingDeque<String> deque = deque("x", "y", "z");
		assertTrue(deque.remove("x"));
		// Both peek and getFirst skip the removed head and return "y".
		assertEquals("y", deque.peek());
		assertEquals("y", deque.getFirst());
	}

	@Test
	void addAllAndAddTogetherKeepEveryElement() {
		BlockingDeque<String> deque = deque();
		// One thread adds 1000 singles while this one adds 100 batches of 10. 2000 elements, all
		// distinct, show that no add overwrote another.
		CompletableFuture<Void> singles = CompletableFuture.runAsync(() -> IntStream.range(0, 1000).forEach(i -> deque.add("s" + i)));
		for (int i = 0; i < 100; i++) {
			int base = i * 10;
			deque.addAll(IntStream.range(base, base + 10).mapToObj(j -> "b" + j).collect(Collectors.toList()));
		}
		singles.join();
		assertEquals(2000, deque.size());
		assertEquals(2000, list(deque.stream()).stream().distinct().count());
	}

	@Test
	void singleRemoveOnEmptyThrows() {
		BlockingDeque<String> deque = deque();
		// A single-element remove or pop on an empty deque throws NoSuchElementException.
		assertThrows(NoSuchElementException.class, () -> deque.remove((String e) -> { }));
		assertThrows(NoSuchElementException.class, () -> deque.pop((String e) -> e));
	}

	@Test
	void takeOfZeroGivesEmptyList() throws Exception {
		BlockingDeque<String> deque = deque("a");
		// take(0) returns an empty list at once and removes nothing, leaving size 1.
		assertEquals(List.of(), deque.take(0, l -> l));
		assertEquals(1, deque.size());
	}
}

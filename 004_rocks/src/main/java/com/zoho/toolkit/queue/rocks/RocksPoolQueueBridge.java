package com.zoho.toolkit.queue.rocks;

import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStore;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.UnaryOperator;

import lombok.NonNull;

/**
 * <p> Class used to establish Queues with specific RocksDB.
 * RocksDB instances can be passed in the form of {@code RocksStorePool} which is a container for RocksDB instances.
 * If {@code RocksStorePool} having multiple RocksDB instances under one group, then the instance full qualified name can be used
 * to specify specific RocksDB instance to use  </p>
 * 
 * @see RocksPooledQueueOptions
 */
public final class RocksPoolQueueBridge {

	private final RocksStorePool rocksStorePool;
	//if provided, will be used to provide full qualified Rocks instance name
	private final UnaryOperator<String> queueToRocksStoreNameMapper;
	/**
	 * All queue columns, element and meta alike, live in this single pool group.
	 */
	private static final String GROUP = "QUEUES";

	/**
	 * <p> Constructs a PooledQueueBridge with specified RocksStorePool </p>
	 * <p> This queueToRocksDBMapper will always return null. So when selecting the RocksDb Instance,
	 * it has to be selected from one of the instance available in group</p>
	 * 
	 * @param rocksStorePool     the pool of RocksDB instances to use for queues
	 * 
	 * @throws NullPointerException if rocksStorePool is null
	 */
	public RocksPoolQueueBridge(@NonNull RocksStorePool rocksStorePool) {
		// A mapper that always returns null lets the pool choose the store within the group for
		// every queue.
		this(Objects.requireNonNull(rocksStorePool, "rocksStorePool is marked non-null but is null"), (String queueName) -> null);
	}

	/**
	 * <p> Constructs a PooledQueueBridge with specified RocksStorePool and queueToRocksDBMapper function </p>
	 * 
	 * @param rocksStorePool     the pool of RocksDB instances to use for queues
	 * @param queueToRocksStoreNameMapper function to get full qualified RocksDB instance name from specified queue name.
	 * 			If this mapper returns null, then full qualified name will be automatically generated
	 * 
	 * @throws NullPointerException if any of the arguments are null
	 */
	public RocksPoolQueueBridge(@NonNull RocksStorePool rocksStorePool, @NonNull UnaryOperator<String> queueToRocksStoreNameMapper) {
		Objects.requireNonNull(rocksStorePool, "rocksStorePool is marked non-null but is null");
		Objects.requireNonNull(queueToRocksStoreNameMapper, "queueToRocksStoreNameMapper is marked non-null but is null");
		this.rocksStorePool = rocksStorePool;
		this.queueToRocksStoreNameMapper = queueToRocksStoreNameMapper;
	}

	List<RocksColumn> getRocksColumns(String queueName){
		// The element column comes first and the meta column second.
		// RocksPooledQueueOptions.createQueue reads them by index 0 and 1.
		List<String> columnNames = Arrays.asList(queueName, "__"+queueName);
		String rocksDBName = queueToRocksStoreNameMapper.apply(queueName);
		List<RocksColumn> rocksColumns;
		if(rocksDBName == null) {
			rocksColumns = rocksStorePool.requestRocksColumns(columnNames, GROUP);
		}else {
			rocksColumns = rocksStorePool.requestRocksColumns(columnNames, GROUP, rocksDBName);
		}
		return rocksColumns;
	}

	/**
	 * createQueue calls this after getRocksColumns has requested the queue's column from the pool.
	 */
	RocksStore getRocksStore(String queueName) {
		return rocksStorePool.rocksStoreForColumn(queueName, GROUP);
	}
	
	/**
	 * <p> Gets the names of all the queues present under this pool </p>
	 * @return a collection of Queue names present under this pool
	 */
	public Collection<String> pooledQueueNames() {
		Collection<String> columnsInGroup = rocksStorePool.columnsInGroup(GROUP);
		Set<String> queuesInGroup = new HashSet<>(columnsInGroup);
		// Drops "__x" only when "x" is also present. For example, {orders, __orders} gives
		// {orders}, while a lone "__a" stays listed.
		queuesInGroup.removeIf(column -> column.startsWith("__") && columnsInGroup.contains(column.substring(2)));
		return Collections.unmodifiableSet(queuesInGroup);
	}

	/**
	 * <p> Destroys the specified queue from the pool </p>
	 * 
	 * @param queueName the name of the queue to be destroyed
	 */
	void destroyPooledQueue(String queueName) {
		// Both the element column and its "__" meta column are removed.
		rocksStorePool.destroyColumn(queueName, GROUP);
		rocksStorePool.destroyColumn("__"+queueName, GROUP);
	}

}

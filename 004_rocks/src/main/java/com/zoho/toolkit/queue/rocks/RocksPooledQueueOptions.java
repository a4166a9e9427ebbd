/*
 * Configures a queue whose columns come from a shared RocksDB pool. createQueue asks the bridge
 * for the element and meta columns and their owning store, then wraps them in RocksQueueOptions
 * whose column creators return those preset columns. It builds the queue from those options and
 * registers a destroy hook, so destroying the queue also removes its columns from the pool.
 */
package com.zoho.toolkit.queue.rocks;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.Queue;
import com.zoho.toolkit.queue.QueueBaseOptions;
import com.zoho.toolkit.queue.QueueType;
import com.zoho.toolkit.rocksdb.RocksColumn;
import com.zoho.toolkit.rocksdb.RocksStore;

import java.util.List;

@AutoValue
public abstract class RocksPooledQueueOptions<V> extends QueueBaseOptions<V, RocksPooledQueueOptions<V>>  {
	
	public abstract BinaryMarshaller<V> valueMarshaller();
	
	public abstract QueueType queueType();
	
	public abstract RocksPoolQueueBridge rocksPoolQueueBridge();

	@SuppressWarnings("unchecked")
	@Override
	protected <Q extends Queue<V>> Q createQueue(String queueName, RocksPooledQueueOptions<V> queueOptions) {
		RocksPoolQueueBridge controller = queueOptions.rocksPoolQueueBridge();
		List<RocksColumn> rocksColumns = controller.getRocksColumns(queueName);
		RocksStore rocksStore = controller.getRocksStore(queueName);
		RocksQueueOptions<V> options = RocksQueueOptions.<V>builder()
				.rocksStore(rocksStore)
				.queueType(queueOptions.queueType())
				.valueMarshaller(queueOptions.valueMarshaller())
				.elementColumnCreator((name, store) -> rocksColumns.get(0))
				.metaColumnCreator((name, store) -> rocksColumns.get(1))
				.build();
		Queue<V> queue = options.createQueue(queueName, options);
		queue.onDestroy(() -> controller.destroyPooledQueue(queueName));
		return (Q) queue;
	}
	
	public static <V> Builder<V> builder() {
		return new AutoValue_RocksPooledQueueOptions.Builder<>();
	}
	
	@AutoValue.Builder
	public static abstract class Builder<V>{

		public abstract Builder<V> valueMarshaller(BinaryMarshaller<V> valueMarshaller);
		
		public abstract Builder<V> queueType(QueueType queueType);
		
		public abstract  Builder<V> rocksPoolQueueBridge(RocksPoolQueueBridge rocksPoolQueueBridge);
		
		public abstract RocksPooledQueueOptions<V> build();
	}
	
}

package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.QueueManager;
import com.zoho.toolkit.queue.QueueType;
import com.zoho.toolkit.queue.rocks.RocksPoolQueueBridge;
import com.zoho.toolkit.queue.rocks.RocksPooledQueueOptions;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Generated;
import lombok.NonNull;

/** This class is a blueprint for creating producers and consumers */
@SuppressWarnings("squid:S5413")
abstract class AbstractGrpcMQ extends AbstractChannelManager implements Closeable {

  final QueueManager queueManager = QueueManager.newInstance();
  final Admin admin;
  final Map<String, Producer<?>> onlyProducerTopics = new ConcurrentHashMap<>(10);
  final Map<String, Consumer<?>> onlyConsumerTopics = new ConcurrentHashMap<>(10);
  final ExecutorService executorService = Executors.newSingleThreadExecutor();
  final RocksPooledQueueOptions<byte[]> queueOptions;
  private final Function<Runnable, ScheduledFuture<?>> scheduledFutureFunction;
  private final Collection<ScheduledFuture<?>> scheduledFutures = new ArrayList<>();

  /**
   * Constructor to construct AbstractGrpcMQ
   *
   * @param rocksStorePool RocksDB storage for queues
   * @param producerConsumerOptions
   * @param scheduledFutureFunction for scheduling background tasks
   */
  public AbstractGrpcMQ(
      RocksStorePool rocksStorePool,
      ProducerConsumerOptions producerConsumerOptions,
      Function<Runnable, ScheduledFuture<?>> scheduledFutureFunction) {
    super(producerConsumerOptions.endpointResolutionStrategy());
    RocksPoolQueueBridge rocksPoolQueueBridge = new RocksPoolQueueBridge(rocksStorePool);
    queueOptions =
        RocksPooledQueueOptions.<byte[]>builder()
            .queueType(QueueType.BLOCKING_QUEUE)
            .rocksPoolQueueBridge(rocksPoolQueueBridge)
            .valueMarshaller(BinaryMarshaller.byteArrayMarshaller())
            .build();
    this.admin =
        new Admin() {
          @Override
          public boolean containsTopic(@NonNull String topic) {
            return queueManager.contains(topic);
          }

          /**
           * Creates topics
           *
           * @param topics to create
           */
          @Override
          public void createTopics(String... topics) {
            Set<String> alreadyExistingTopic =
                Arrays.stream(topics).filter(this::containsTopic).collect(Collectors.toSet());
            if (!alreadyExistingTopic.isEmpty()) {
              throw new IllegalStateException("Topics: " + alreadyExistingTopic + " already exist.");
            }

            for (String topic : topics) {
              queueManager.createQueue(topic, queueOptions);
            }
          }

          /**
           * Deletes topics
           *
           * @param topics to delete
           */
          @Override
          public void deleteTopics(String... topics) {
            for (String topic : topics) {
              Producer<?> producer = onlyProducerTopics.get(topic);
              Consumer<?> consumer = onlyConsumerTopics.get(topic);

              if (producer != null) {
                producer.destroy();
              } else if (consumer != null) {
                consumer.destroy();
              } else if (containsTopic(topic)) {
                queueManager.destroyQueue(topic);
              }
            }
          }
        };
    this.scheduledFutureFunction = scheduledFutureFunction;
  }

  /**
   * Schedules the runnable and keeps its future so that it is cancelled on close
   * @param runnable
   */
  protected void scheduleFuture(Runnable runnable) {
    scheduledFutures.add(scheduledFutureFunction.apply(runnable));
  }

  /**
   * check whether the topic already configured
   *
   * @param topics to check
   */
  protected void checkConfiguredTopics(Collection<String> topics) {
    Collection<String> missingTopics = CollectionUtils.subtract(topics, queueManager.queueNames());

    if (!missingTopics.isEmpty()) {
      throw new IllegalArgumentException("Topics " + missingTopics + " are not configured.");
    }
  }

  /**
   * Check whether the topics are configured by producers
   *
   * @param topics to check
   */
  protected void checkConfiguredProducers(Collection<String> topics) {
    Collection<String> alreadyCreatedTopics =
        CollectionUtils.intersection(topics, onlyProducerTopics.keySet());
    if (!alreadyCreatedTopics.isEmpty()) {
      throw new IllegalArgumentException(
          "Topics " + alreadyCreatedTopics + " are already configured for producing.");
    }
  }

  /**
   * Check whether the topic is configured by consumers
   *
   * @param topics to check
   */
  protected void checkConfiguredConsumers(Collection<String> topics) {
    Collection<String> alreadyCreatedTopics =
        CollectionUtils.intersection(topics, onlyConsumerTopics.keySet());
    if (!alreadyCreatedTopics.isEmpty()) {
      throw new IllegalArgumentException(
          "Topics " + alreadyCreatedTopics + " are already configured for consuming.");
    }
  }

  @Override
  public void close() throws IOException {

    this.scheduledFutures.forEach(
        fut -> {
          fut.cancel(true);
        });

    executorService.shutdown();
    queueManager.close();
  }
  /**
   * Admin allows to manage topics (creating and deleting them, destroying their producers and
   * consumers)
   */
  @Generated
  public Admin admin() {
    return admin;
  }
}

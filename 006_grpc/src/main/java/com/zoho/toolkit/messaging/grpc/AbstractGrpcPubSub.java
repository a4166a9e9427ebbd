package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.commons.internal.CollectionUtils;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.publishers.AsynchronousPublisher;
import com.zoho.toolkit.messenger.services.DefaultMessengerService;
import com.zoho.toolkit.messenger.services.MessengerService;
import com.zoho.toolkit.queue.QueueManager;
import com.zoho.toolkit.queue.QueueType;
import com.zoho.toolkit.queue.rocks.RocksPoolQueueBridge;
import com.zoho.toolkit.queue.rocks.RocksPooledQueueOptions;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import io.grpc.BindableService;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.Generated;
import lombok.NonNull;

/**
 * This class is blueprint for creating publisher and subscriber
 */
@SuppressWarnings("squid:S5413")
abstract class AbstractGrpcPubSub extends AbstractChannelManager implements Closeable {
  private static final Logger LOGGER = Logger.getLogger(AbstractGrpcPubSub.class.getName());
  final QueueManager queueManager = QueueManager.newInstance();
  final Map<String, Set<String>> publisherVsTopics;
  final Map<String, Publisher<?>> onlyPublisherTopics = new ConcurrentHashMap<>(10);
  final Map<String, Subscriber<?>> onlySubscriberTopics = new ConcurrentHashMap<>(10);
  final Map<String, BiPredicate<String, Collection<String>>> subscriberVerifierMap =
      new ConcurrentHashMap<>();
  final Admin admin;
  final PubSubManager pubsubManager;
  final TopicStrategy topicStrategy;
  final RocksPooledQueueOptions<byte[]> queueOptions;
  private final Function<Runnable, ScheduledFuture<?>> scheduledFutureFunction;
  private final Collection<ScheduledFuture<?>> scheduledFutures = new ArrayList<>();

  /**
   * Constructor to initiate AbstractGrpcPubSub
   *
   * @param rocksStorePool
   * @param publisherSubscriberOptions-{@link PublisherSubscriberOptions#topicStrategy},
   *     {@link PublisherSubscriberOptions#endpointResolutionStrategy}
   * @param scheduledFutureFunction
   */
  public AbstractGrpcPubSub(
      RocksStorePool rocksStorePool,
      PublisherSubscriberOptions publisherSubscriberOptions,
      Function<Runnable, ScheduledFuture<?>> scheduledFutureFunction) {
    super(publisherSubscriberOptions.endpointResolutionStrategy());
    RocksPoolQueueBridge rocksPoolQueueBridge = new RocksPoolQueueBridge(rocksStorePool);
    this.publisherVsTopics = new ConcurrentHashMap<>();
    this.scheduledFutureFunction = scheduledFutureFunction;
    this.topicStrategy = publisherSubscriberOptions.topicStrategy();
    this.queueOptions =
        RocksPooledQueueOptions.<byte[]>builder()
            .queueType(QueueType.BLOCKING_QUEUE)
            .rocksPoolQueueBridge(rocksPoolQueueBridge)
            .valueMarshaller(BinaryMarshaller.byteArrayMarshaller())
            .build();
    this.pubsubManager =
        new PubSubManager(rocksStorePool, scheduledFutureFunction, topicStrategy);
    onAttachChannel(pubsubManager::populateUnSubscriberMap);
    onRemoveChannel(pubsubManager::removeUnSubscriberMap);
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
              boolean deleteFromCache = true;
              Publisher<?> publisher = onlyPublisherTopics.get(topic);
              Subscriber<?> subscriber = onlySubscriberTopics.get(topic);

              if (publisher != null) {
                publisher.destroy();
                deleteFromCache = false;
              } else if (subscriber != null) {
                subscriber.unsubscribe();
                deleteFromCache = false;
              } else {
                queueManager.destroyQueue(topic);
              }

              if (deleteFromCache){
                pubsubManager.deletePublisherFromCache(Collections.singleton(topic));
                pubsubManager.deleteSubscriberFromCache(topic);
              }
            }
          }
        };
  }

  /**
   * Intermediate messenger service for grpc channel changes.
   *
   * @return MessengerService
   */
  private static MessengerService<ChannelEvent, GrpcChannel> newMessengerService() {
    com.zoho.toolkit.messenger.Subscriber<ChannelEvent, GrpcChannel> subscriber =
        new SubscriberImpl<>();
    AsynchronousPublisher<ChannelEvent, GrpcChannel> publisher =
        new AsynchronousPublisher<>(subscriber, null);
    return new DefaultMessengerService<>(subscriber, publisher);
  }

  /**
   * Schedules the runnable and keeps its future so that it is cancelled on close
   * @param runnable
   */
  protected void scheduleFuture(Runnable runnable) {
    scheduledFutures.add(scheduledFutureFunction.apply(runnable));
  }

  /**
   * Throws exception when topic is not configured or not created.
   *
   * @param topics to check
   */
  void checkConfiguredTopics(Collection<String> topics) {
    Collection<String> unknownTopics = CollectionUtils.subtract(topics, queueManager.queueNames());
    if (!unknownTopics.isEmpty()) {
      throw new IllegalArgumentException("Topics: " + unknownTopics + " are not created.");
    }
  }

  /**
   * Throws exception when topic is already added to publisher
   *
   * @param topics to check
   */
  void checkConfiguredPublishers(Collection<String> topics) {
    Collection<String> alreadyCreatedTopics =
        CollectionUtils.intersection(topics, onlyPublisherTopics.keySet());
    if (!alreadyCreatedTopics.isEmpty()) {
      throw new IllegalArgumentException(
          "Topics: " + alreadyCreatedTopics + " are already configured for publishing.");
    }
  }

  /**
   * Throws exception when topic is already added to subscriber
   *
   * @param topics to check
   */
  void checkConfiguredSubscribers(Collection<String> topics) {
    Collection<String> alreadyCreatedTopics =
        CollectionUtils.intersection(topics, onlySubscriberTopics.keySet());
    if (!alreadyCreatedTopics.isEmpty()) {
      throw new IllegalArgumentException(
          "Topics: " + alreadyCreatedTopics + " are already configured for subscribing.");
    }
  }

  /**
   * Check whether the publisher is valid i.e., it has a topic and that topic is configured for
   * publishing in this instance.
   *
   * @param publisher
   */
  void validatePublisher(Publisher<?> publisher) {
    String topic =
        publisher.topics().stream()
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Publisher has no topics"));
    if (!onlyPublisherTopics.containsKey(topic)) {
      throw new IllegalArgumentException("Publisher is not configured for this instance");
    }
  }

  /**
   * Validates a subscribe request before the subscriber queues are created
   *
   * @param subscribeRequest-{@link SubscribeRequest#getEndpointName()},
   *     {@link SubscribeRequest#getTopicsList()}
   */
  abstract void validateSubscribe(SubscribeRequest subscribeRequest);

  /**
   * Called after a subscribe request has been processed successfully
   *
   * @param subscribeRequest
   */
  abstract void onSubscribeSuccess(SubscribeRequest subscribeRequest);

  /**
   * Validates an unsubscribe request before the subscriber queues are destroyed
   *
   * @param unSubscribeRequest-{@link UnSubscribeRequest#getUniqueId()},
   *     {@link UnSubscribeRequest#getTopicsList()}
   */
  abstract void validateUnsubscribe(UnSubscribeRequest unSubscribeRequest);

  /**
   * Called after an unsubscribe request has been processed successfully
   *
   * @param unSubscribeRequest-{@link UnSubscribeRequest#getUniqueId()},
   *     {@link UnSubscribeRequest#getTopicsList()}
   */
  abstract void onUnsubscribeSuccess(UnSubscribeRequest unSubscribeRequest);

  /**
   * Creates a {@link PublisherSubscriberServiceGrpc.PublisherSubscriberServiceImplBase} which
   * handles subscribe and unsubscribe requests by creating or destroying a queue for every
   * subscriber of a topic
   *
   * @return BindableService
   */
  public BindableService pubSubService() {
    return new PublisherSubscriberServiceGrpc.PublisherSubscriberServiceImplBase() {

      @Override
      public void subscribe(
          SubscribeRequest request, StreamObserver<SubscribeResponse> responseObserver) {
        Set<String> processedTopics = new HashSet<>();
        List<String> topics = request.getTopicsList();
        String endpointName = request.getEndpointName();

        String resolvedEndpointName = endpointResolutionStrategy.getEndpointName(endpointName);
        try {
          checkUnknownTopics(topics);
          checkAlreadySubscribed(topics, endpointName);
          checkIfSubscriptionAllowed(topics, resolvedEndpointName);
          validateSubscribe(request);

          for (String topic : topics) {
            String queueName = topicStrategy.getTopic(topic, endpointName);
            Set<String> subscribers = publisherVsTopics.get(topic);
            admin.createTopic(queueName);
            subscribers.add(queueName);
            processedTopics.add(topic);
            pubsubManager.addToSubscriberCache(topic, endpointName);
          }
        } catch (Exception e) {
          LOGGER.log(
              Level.SEVERE,
              "Subscribe request for topics: [{0}] from endpoint: [{1}] failed due to [{2}] ",
              new Object[] {topics, endpointName, e.getMessage()});
          responseObserver.onError(e);

          // roll back the topics subscribed before the failure
          processedTopics.forEach(
              topic -> {
                String queueName = topicStrategy.getTopic(topic, endpointName);
                publisherVsTopics.get(topic).remove(queueName);
                queueManager.destroyQueue(queueName);
                pubsubManager.removeFromSubscriberCache(topic, endpointName);
              });

          return;
        }
        onSubscribeSuccess(request);
        SubscribeResponse response = SubscribeResponse.newBuilder().setUniqueId(endpointName).build();
        responseObserver.onNext(response);
        responseObserver.onCompleted();
      }

      @Override
      public void unSubscribe(
          UnSubscribeRequest request, StreamObserver<UnsubscribeResponse> responseObserver) {
        List<String> topics = request.getTopicsList();
        try {
          checkUnknownTopics(topics);
          validateUnsubscribe(request);
          String uniqueId = request.getUniqueId();
          topics.forEach(
              topic -> {
                String queueName = topicStrategy.getTopic(topic, uniqueId);
                Set<String> subscribers = publisherVsTopics.get(topic);
                subscribers.remove(queueName);
                queueManager.destroyQueue(queueName);
                pubsubManager.removeFromSubscriberCache(topic, uniqueId);
              });
          onUnsubscribeSuccess(request);
          responseObserver.onNext(UnsubscribeResponse.getDefaultInstance());
          responseObserver.onCompleted();
        } catch (Exception e) {
          LOGGER.log(
              Level.SEVERE,
              "Unsubscribe request for topics: [{0}] from endpoint: [{1}] failed due to: [{2}]",
              new Object[] {topics, request.getEndpointName(), e.getMessage()});
          responseObserver.onError(e);
        }
      }
    };
  }

  /**
   * checks whether the subscriber is already Subscribed to a particular topic
   *
   * @param topics to check
   * @param uniqueId
   */
  void checkAlreadySubscribed(List<String> topics, String uniqueId) {
    List<String> alreadySubscribedTopics =
        topics.stream()
            .filter(
                topic -> {
                  String queueName = topicStrategy.getTopic(topic, uniqueId);
                  return publisherVsTopics.get(topic).contains(queueName);
                })
            .collect(Collectors.toList());
    if (!alreadySubscribedTopics.isEmpty()) {
      throw Status.INVALID_ARGUMENT
          .withDescription(
              "Subscriber: " + uniqueId + " already subscribed to topics: " + alreadySubscribedTopics)
          .asRuntimeException();
    }
  }

  /**
   * checks whether the subscriber verifier of every topic allows the endpoint to subscribe
   *
   * @param topics to check
   * @param endpointName for subscribing
   */
  void checkIfSubscriptionAllowed(List<String> topics, String endpointName) {
    boolean canSubscribe =
        topics.stream()
            .allMatch(
                topic -> {
                  BiPredicate<String, Collection<String>> subscriberVerifier =
                      subscriberVerifierMap.get(topic);
                  return subscriberVerifier.test(endpointName, Collections.singletonList(topic));
                });
    if (!canSubscribe) {
      throw Status.INVALID_ARGUMENT
          .withDescription("Cannot subscribe to Topics: " + topics + " as publisher restricts it")
          .asRuntimeException();
    }
  }

  /**
   * checks whether all topics are configured for publishing
   *
   * @param topics request to check
   */
  void checkUnknownTopics(List<String> topics) {
    List<String> unknownTopics =
        topics.stream()
            .filter(topic -> !onlyPublisherTopics.containsKey(topic))
            .collect(Collectors.toList());
    if (!unknownTopics.isEmpty()) {
      throw Status.INVALID_ARGUMENT
          .withDescription("Topics: " + unknownTopics + " is not configured for publishing")
          .asRuntimeException();
    }
  }

  @Override
  public void close() {

    this.scheduledFutures.forEach(
        fut -> {
          fut.cancel(true);
        });

    onlyPublisherTopics.values().forEach(Publisher::close);
    onlySubscriberTopics.values().forEach(Subscriber::close);
    pubsubManager.close();
    queueManager.close();
  }
  /**
   * Admin allows us to manage actions like creating and deleting of queues, unsubscribing of
   * subscribers, and destroying of publishers
   */
  @Generated
  public Admin admin() {
    return admin;
  }

  /**
   * Channel events that determine whether it is channel add event (or) channel remove event.
   */
  enum ChannelEvent {
    ADD,
    REMOVE,
  }
}

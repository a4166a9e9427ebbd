/*
 * Connects local per-topic queues to remote peers over gRPC in two directions. In the pull
 * direction, a consumer here fetches from a remote producer's pullService. In the push direction,
 * a producer here sends to a remote consumer's pushService. Producers and consumers use queues
 * from queueManager, the two queue channels move bytes between those queues and blocking stubs,
 * and the constructor schedules their pullAll and pushAll sweeps. The onlyProducerTopics and
 * onlyConsumerTopics maps record which topics this instance serves; both server services reject
 * other topics, and each onClose undoes its factory's registration.
 */
package com.zoho.toolkit.messaging.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnsafeByteOperations;
import com.zoho.toolkit.grpc.commons.GRPCUtil;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.queue.BlockingQueue;
import com.zoho.toolkit.queue.Queue;
import com.zoho.toolkit.rocksdb.RocksStorePool;

import io.grpc.stub.StreamObserver;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.NonNull;

public class ProducerConsumerGrpc extends AbstractGrpcMQ {

    private static final Logger LOGGER = Logger.getLogger(ProducerConsumerGrpc.class.getName());

    /**
     * Stubs are built per GrpcChannel by the factory lambda; pullFromRemote below performs one
     * remote pull per call and writes into the local queue of that topic.
     */
    private final PullQueueChannel<MQPullServiceGrpc.MQPullServiceBlockingStub> pullQueueChannel;
    private final PushQueueChannel<MQPushServiceGrpc.MQPushServiceBlockingStub> pushQueueChannel;

    public ProducerConsumerGrpc(RocksStorePool rocksStorePool, Function<Runnable, ScheduledFuture<?>> scheduledFutureFunction) {
        super(rocksStorePool, ProducerConsumerOptions.defaultOptions(), scheduledFutureFunction);
        this.pullQueueChannel = new PullQueueChannel<>(grpcChannel -> grpcChannel.newStub(MQPullServiceGrpc::newBlockingStub)) {
            @Override
            boolean pullFromRemote(String topicName, MQPullServiceGrpc.MQPullServiceBlockingStub channel) {
                Queue<byte[]> queue = queueManager.getQueue(topicName);
                MQTopic mqTopic = MQTopic.newBuilder().setTopicName(topicName).build();
                // One blocking RPC yields at most one message; an empty message means the remote
                // had nothing, so nothing is enqueued.
                MQPullResp mqPullResp = channel.pullMessage(mqTopic);
                ByteString message = mqPullResp.getMessage();
                if (!message.isEmpty()) {
                    queue.add(message.toByteArray());
                }
                // Returned so the caller can tell whether the remote reported more waiting
                // messages.
                return mqPullResp.getHasNext();
            }
        };
        // Stubs are built per GrpcChannel; pushToRemote sends the local queue of a topic to that
        // channel's pushService.
        this.pushQueueChannel = new PushQueueChannel<>(grpcChannel -> grpcChannel.newStub(MQPushServiceGrpc::newBlockingStub)) {

            @Override
            void pushToRemote(String topicName, MQPushServiceGrpc.MQPushServiceBlockingStub blockingStub) {
                Queue<byte[]> queue = queueManager.getQueue(topicName);
                // Drains the topic queue with one blocking pushMessage per entry; an exception
                // from the RPC propagates out of this method.
                while (!queue.isEmpty()) {
                    queue.poll(byteArr -> {
                        // A null entry sends nothing.
                        if (byteArr == null) {
                            return;
                        }
                        // unsafeWrap shares the array without copying, so the queued array must
                        // not change after being wrapped.
                        MQPushReq mqPushReq = MQPushReq.newBuilder().setTopicName(topicName).setMessage(UnsafeByteOperations.unsafeWrap(byteArr)).build();
                        blockingStub.pushMessage(mqPushReq);
                    });
                }
            }
        };
        // Must follow the field assignments above, because the method references capture the
        // current field values.
        scheduleFuture(pullQueueChannel::pullAll);
        scheduleFuture(pushQueueChannel::pushAll);
    }

    /**
     * Same as newProducerWithoutPush.
     */
    @Deprecated
    public <V> Producer<V> newProducerWithPull(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller) {
        return newProducerWithoutPush(Collections.singleton(topic), valueMarshaller);
    }

    @Deprecated
    public <V> Producer<V> newProducerWithPull(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller) {
        return newProducerWithoutPush(topics, valueMarshaller);
    }

    public <V> Producer<V> newProducerWithoutPush(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller) {
        return newProducerWithoutPush(Collections.singleton(topic), valueMarshaller);
    }

    /**
     * Only fills the local queue; remote consumers fetch those messages through pullService, so
     * sendToRemote does nothing.
     */
    public <V> Producer<V> newProducerWithoutPush(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller) {
        checkConfiguredTopics(topics);
        checkConfiguredProducers(topics);
        Producer<V> messageProducer = new MQProducer<V>(topics, valueMarshaller, queueManager) {
            @Override
            void sendToRemote(String topicName) {
                //nop
            }

            @Override
            void onClose() {
                topics.forEach(onlyProducerTopics::remove);
            }
        };
        // Mapping each topic to this producer is what lets pullService serve it.
        topics.forEach(topicName -> onlyProducerTopics.put(topicName, messageProducer));
        return messageProducer;
    }

    /**
     * Server side for pulling consumers: hands out one message per call from the local queue of a
     * topic held by a producer made here.
     */
    public MQPullServiceGrpc.MQPullServiceImplBase pullService() { //PUBLISHER - Remote call
        return new MQPullServiceGrpc.MQPullServiceImplBase() {
            @Override
            public void pullMessage(MQTopic request, StreamObserver<MQPullResp> responseObserver) {
                GRPCUtil.writeLazy(responseObserver, () -> {
                    String topicName = request.getTopicName();
                    // Topics with no producer made here fail the call through the exception passed
                    // to writeLazy.
                    if (!onlyProducerTopics.containsKey(topicName)) {
                        throw new IllegalArgumentException("Topic " + topicName + " is not configured in this producer");
                    }
                    BlockingQueue<byte[]> queue = queueManager.getQueue(topicName);
                    return queue.poll(byteArr -> {
                        if (byteArr == null) {
                            return MQPullResp.getDefaultInstance();
                        }
                        // hasNext is true when the queue reports more than one entry while this
                        // message is handled. An empty poll returns the default response, whose
                        // message is empty and whose hasNext is false.
                        return MQPullResp.newBuilder().setMessage(UnsafeByteOperations.unsafeWrap(byteArr)).setHasNext(queue.size() > 1).build();
                    });
                });
            }
        };
    }

    public <V> Consumer<V> newConsumerWithPull(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull String channelName) {
        // Resolves the channel name to a GrpcChannel before delegating.
        GrpcChannel grpcChannel = getChannelWithEndpointResolution(channelName);
        return newConsumerWithPull(topic, valueMarshaller, grpcChannel);
    }

    public <V> Consumer<V> newConsumerWithPull(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull GrpcChannel grpcChannel) {
        return newConsumerWithPull(Collections.singleton(topic), valueMarshaller, grpcChannel);
    }

    public <V> Consumer<V> newConsumerWithPull(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull String channelName) {
        GrpcChannel grpcChannel = getChannelWithEndpointResolution(channelName);
        return newConsumerWithPull(topics, valueMarshaller, grpcChannel);
    }

    /**
     * Registers the topics with the pull channel for grpcChannel, so the pull sweep can fetch them
     * from the remote producer into the local queue this consumer reads.
     */
    public <V> Consumer<V> newConsumerWithPull(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull GrpcChannel grpcChannel) {
        checkConfiguredTopics(topics);
        checkConfiguredConsumers(topics);
        Consumer<V> consumer = new MQConsumer<V>(topics, valueMarshaller, queueManager) {
            @Override
            void onClose() {
                topics.forEach(onlyConsumerTopics::remove);
                // Undoes addPullTopics for the same channel and topics.
                pullQueueChannel.removeTopic(grpcChannel, topics);
            }
        };
        pullQueueChannel.addPullTopics(grpcChannel, topics);
        topics.forEach(topicName -> onlyConsumerTopics.put(topicName, consumer));
        return consumer;
    }

    /**
     * Same as newConsumerWithoutPull.
     */
    @Deprecated
    public <V> Consumer<V> newConsumerWithPush(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller) {
        return newConsumerWithoutPull(topic, valueMarshaller);
    }

    @Deprecated
    public <V> Consumer<V> newConsumerWithPush(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller) {
        return newConsumerWithoutPull(topics, valueMarshaller);
    }

    public <V> Consumer<V> newConsumerWithoutPull(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller) {
        return newConsumerWithoutPull(Collections.singleton(topic), valueMarshaller);
    }

    /**
     * Reads only the local queue, which pushService fills from remote producers.
     */
    public <V> Consumer<V> newConsumerWithoutPull(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller) {
        checkConfiguredTopics(topics);
        checkConfiguredConsumers(topics);
        Consumer<V> consumer = new MQConsumer<V>(topics, valueMarshaller, queueManager) {
            @Override
            void onClose() {
                topics.forEach(onlyConsumerTopics::remove);
            }
        };
        topics.forEach(topicName -> onlyConsumerTopics.put(topicName, consumer));
        return consumer;
    }

    public <V> Producer<V> newProducerWithPush(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull String channelName) {
        GrpcChannel grpcChannel = getChannelWithEndpointResolution(channelName);
        return newProducerWithPush(topic, valueMarshaller, grpcChannel);
    }

    public <V> Producer<V> newProducerWithPush(@NonNull String topic, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull GrpcChannel grpcChannel) {
        return newProducerWithPush(Collections.singleton(topic), valueMarshaller, grpcChannel);
    }

    public <V> Producer<V> newProducerWithPush(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull String channelName) {
        GrpcChannel grpcChannel = getChannelWithEndpointResolution(channelName);
        return newProducerWithPush(topics, valueMarshaller, grpcChannel);
    }

    /**
     * sendToRemote submits an asynchronous drain of the topic queue to the remote pushService,
     * alongside the scheduled pushAll sweep.
     */
    public <V> Producer<V> newProducerWithPush(@NonNull Collection<String> topics, @NonNull BinaryMarshaller<V> valueMarshaller, @NonNull GrpcChannel grpcChannel) {
        checkConfiguredTopics(topics);
        checkConfiguredProducers(topics);
        pushQueueChannel.addPushTopics(grpcChannel, topics);
        Producer<V> producer = new MQProducer<V>(topics, valueMarshaller, queueManager) {

            @Override
            void sendToRemote(String topicName) {
                // Runs on executorService, so the caller of sendToRemote does not wait on the RPC;
                // failures are only logged.
                executorService.submit(() -> {
                    try {
                        pushQueueChannel.pushToRemote(topicName, grpcChannel);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Failed to push to remote for topic [{0}] due to: [{1}]", new Object[]{topicName, e.getMessage()});
                    }
                });
            }

            @Override
            void onClose() {
                topics.forEach(onlyProducerTopics::remove);
                // Undoes addPushTopics for the same channel and topics.
                pushQueueChannel.removeTopic(grpcChannel, topics);
            }
        };
        topics.forEach(topicName -> onlyProducerTopics.put(topicName, producer));
        return producer;
    }

    /**
     * Server side for pushing producers: stores each incoming message in the local queue of a
     * topic held by a consumer made here.
     */
    public MQPushServiceGrpc.MQPushServiceImplBase pushService() { //SUBSCRIBER - Remote call
        return new MQPushServiceGrpc.MQPushServiceImplBase() {
            @Override
            public void pushMessage(MQPushReq request, StreamObserver<MQPushResp> responseObserver) {
                GRPCUtil.writeLazy(responseObserver, () -> {
                    String topicName = request.getTopicName();
                    // Unknown topics are rejected before any queue is touched, so nothing is
                    // stored for a topic no consumer here reads.
                    if (!onlyConsumerTopics.containsKey(topicName)) {
                        throw new IllegalArgumentException("Topic " + topicName + " is not configured in this consumer");
                    }
                    BlockingQueue<byte[]> queue = queueManager.getQueue(topicName);
                    // toByteArray copies the bytes, so the stored array does not share the request
                    // buffer.
                    queue.add(request.getMessage().toByteArray());
                    return MQPushResp.getDefaultInstance();
                });
            }
        };
    }

}

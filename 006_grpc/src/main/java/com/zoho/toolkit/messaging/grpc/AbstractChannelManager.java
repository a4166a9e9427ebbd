package com.zoho.toolkit.messaging.grpc;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.publishers.AsynchronousPublisher;
import com.zoho.toolkit.messenger.services.DefaultMessengerService;
import com.zoho.toolkit.messenger.services.MessengerService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class manages the both Publisher's Producers/PublisherService and Subscriber's Consumer
 * Whenever new GrpcChannel gets added, this class notifies the implementing classes to take action
 * based on whether its creating producer or subscribing to a channel
 */
public abstract class AbstractChannelManager {

  final EndpointResolutionStrategy endpointResolutionStrategy;
  private final Map<String, GrpcChannel> grpcChannelMap = new ConcurrentHashMap<>();
  private final MessengerService<AbstractGrpcPubSub.ChannelEvent, GrpcChannel> messengerService;

  public AbstractChannelManager(EndpointResolutionStrategy endpointResolutionStrategy) {
    this.endpointResolutionStrategy = endpointResolutionStrategy;
    this.messengerService = newMessengerService();
  }

  private static MessengerService<AbstractGrpcPubSub.ChannelEvent, GrpcChannel>
      newMessengerService() {
    com.zoho.toolkit.messenger.Subscriber<AbstractGrpcPubSub.ChannelEvent, GrpcChannel>
        subscriber = new SubscriberImpl<>();
    AsynchronousPublisher<AbstractGrpcPubSub.ChannelEvent, GrpcChannel> publisher =
        new AsynchronousPublisher<>(subscriber, null);
    return new DefaultMessengerService<>(subscriber, publisher);
  }

  /**
   * Called when new channel is attached
   *
   * @param endpointName
   * @param grpcChannel
   */
  public void attachGrpcChannel(String endpointName, GrpcChannel grpcChannel) {
    grpcChannelMap.put(endpointName, grpcChannel);
    messengerService.publisher().publish(AbstractGrpcPubSub.ChannelEvent.ADD, grpcChannel);
  }

  /**
   * Called when channel needs to be removed
   *
   * @param endpointName
   */
  public void removeGrpcChannel(String endpointName) {
    GrpcChannel grpcChannel = grpcChannelMap.remove(endpointName);
    if (grpcChannel != null) {
      messengerService.publisher().publish(AbstractGrpcPubSub.ChannelEvent.REMOVE, grpcChannel);
    }
  }

  /**
   * To do an action on Attachment of a channel
   *
   * @param listener
   */
  protected void onAttachChannel(java.util.function.Consumer<GrpcChannel> listener) {
    messengerService
        .subscriber()
        .subscribe(
            AbstractGrpcPubSub.ChannelEvent.ADD,
            (event, channel) -> true,
            (e, channel) -> listener.accept(channel));
  }

  /**
   * To do an action on removal of a channel
   *
   * @param listener
   */
  protected void onRemoveChannel(java.util.function.Consumer<GrpcChannel> listener) {
    messengerService
        .subscriber()
        .subscribe(
            AbstractGrpcPubSub.ChannelEvent.REMOVE,
            (event, channel) -> true,
            (e, channel) -> listener.accept(channel));
  }

  protected boolean containsChannel(String endpointName) {
    return grpcChannelMap.containsKey(endpointName);
  }

  /**
   * Returns channel specific to this endpointName
   *
   * @param endpointName
   * @return GrpcChannel
   */
  protected GrpcChannel getChannelWithoutEndpointResolution(String endpointName) {
    GrpcChannel grpcChannel = grpcChannelMap.get(endpointName);
    if (grpcChannel == null) {
      throw new IllegalArgumentException("No channel found for endpoint: " + endpointName);
    }
    return grpcChannel;
  }

  /**
   * Returns endpointName using {@link AbstractChannelManager#endpointResolutionStrategy} and returns
   * the grpc channel for it
   *
   * @param endpointName
   * @return GrpcChannel
   */
  protected GrpcChannel getChannelWithEndpointResolution(String endpointName) {
    String resolvedEndpointName = endpointResolutionStrategy.getEndpointName(endpointName);
    return getChannelWithoutEndpointResolution(resolvedEndpointName);
  }
}

/*
 * Publishes channel lifecycle events (created, creation failed, reconfigured, closed) through one
 * static messenger service shared by every channel, and turns them into calls on
 * ChannelEventInterceptor. Each added interceptor is subscribed to all four events with a filter
 * on the channel name, so its handler runs only for messages carrying its channel's name.
 * removeAllInterceptors drops those subscriptions by matching the handler's channel name.
 */
package com.zoho.toolkit.grpc.commons.client.internal;

import com.zoho.toolkit.grpc.commons.client.ChannelEventInterceptor;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.internal.MessagingUtil;
import com.zoho.toolkit.messenger.services.MessengerService;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
abstract class AbstractChannelNotifiable implements GrpcChannel {
    private static enum Event {
        STARTED, START_FAIL, RECREATE, CLOSED
    }

    @RequiredArgsConstructor
    private static class Message {
        private final String channelName;
        private final Throwable throwable;
    }

    /**
     * One adapter is made per interceptor and channel; it maps each event to the matching
     * interceptor callback.
     */
    @RequiredArgsConstructor
    private static class BiConsumerWithContext implements BiConsumer<Event, Message> {
        private final String channelName;
        private final ChannelEventInterceptor channelInterceptor;
        private final GrpcChannel grpcChannel;


        @Override
        public void accept(Event event, Message message) {
            switch (event) {
                case STARTED -> channelInterceptor.onCreate(channelName, grpcChannel);
                case START_FAIL -> channelInterceptor.onCreateFail(channelName, message.throwable);
                case RECREATE -> channelInterceptor.onReconfigure(channelName, grpcChannel);
                case CLOSED -> channelInterceptor.onClose(channelName);
            }
        }
        
    }
    
    private final String channelName;
    /**
     * Static, so subscriptions from every channel instance share one registry, and two channels
     * with the same name receive each other's events.
     */
    private static final MessengerService<Event, Message> MESSENGER_SERVICE = MessagingUtil.newMessengerService();


    @Override
    public String channelName() {
        return channelName;
    }

    @Override
    public void addInterceptor(@NonNull ChannelEventInterceptor channelInterceptor) {
        BiPredicate<Event, Message> filter = (event, message) -> message.channelName.equals(this.channelName);
        BiConsumerWithContext eventHandler = new BiConsumerWithContext(this.channelName, channelInterceptor, this);

        // The same handler object is subscribed once for each event value, which makes four
        // subscriptions per interceptor.
        Arrays.stream(Event.values())
            .forEach(event -> MESSENGER_SERVICE.subscriber().subscribe(event, filter, eventHandler));
    }

    /**
     * Matches by channel name alone, so this also removes the handlers of any other channel
     * instance that has the same name.
     */
    protected void removeAllInterceptors(){
        // Drops every handler registered for this channel, event by event
        Arrays.stream(Event.values()) 
            .map(MESSENGER_SERVICE.subscriber()::getMessengerComponents)
            .forEach(messengerComponents -> messengerComponents
                .removeIf(mc -> (mc.listener() instanceof BiConsumerWithContext handler) && handler.channelName.equals(channelName))
            );
    }
    

    void notifyOnCreate() {
        MESSENGER_SERVICE.publisher().publish(Event.STARTED, new Message(channelName, null));
    }
    
    void notifyOnCreateFail() {
        // The message carries no throwable, so onCreateFail receives null.
        MESSENGER_SERVICE.publisher().publish(Event.START_FAIL, new Message(this.channelName, null));
    }
    
    void notifyOnReconfigure() {
        MESSENGER_SERVICE.publisher().publish(Event.RECREATE, new Message(channelName, null));
    }

    
    void notifyOnClose() {
        MESSENGER_SERVICE.publisher().publish(Event.CLOSED, new Message(channelName, null));
    }
}

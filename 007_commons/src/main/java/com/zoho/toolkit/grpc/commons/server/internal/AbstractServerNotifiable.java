package com.zoho.toolkit.grpc.commons.server.internal;

import com.zoho.toolkit.grpc.commons.internal.MessagingUtil;
import com.zoho.toolkit.grpc.commons.server.GrpcServer;
import com.zoho.toolkit.grpc.commons.server.ServerEventInterceptor;
import com.zoho.toolkit.messenger.services.MessengerService;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * An abstract base class that provides server event notification functionality
 * using a messaging framework to support the observer pattern for server events.
 * This class manages server lifecycle events and allows registration of event interceptors.
 */
@RequiredArgsConstructor
abstract class AbstractServerNotifiable implements GrpcServer {
    /**
     * Shared messaging service instance for all server notifications.
     */
    private static final MessengerService<Event, Message> MESSENGER_SERVICE = MessagingUtil.newMessengerService();

    /**
     * The unique identifier for this server instance.
     */
    @Getter
    @Accessors(fluent = true)
    private final String serverName;

    /**
     * Adds a new event interceptor to this server.
     * <p>
     * Event interceptors allow external components to respond to server lifecycle events
     * such as start, reconfiguration, and shutdown.
     * </p>
     *
     * @param serverEventInterceptor the event interceptor to register (must not be null)
     * @throws NullPointerException if serverEventInterceptor is null
     */
    @Override
    public void addInterceptor(@NonNull ServerEventInterceptor serverEventInterceptor) {
        // Compares the name carried in each message with this server's name, to drop events
        // published by other servers.
        final BiPredicate<Event, Message> filter = ((event, message) -> message.serverName.equals(this.serverName));
        final BiConsumerWithContext eventHandler = new BiConsumerWithContext(serverName, serverEventInterceptor, this);

        // One subscription is added for each event type. Registering the same interceptor twice
        // makes each callback run twice.
        Arrays.stream(Event.values()).forEach(event -> MESSENGER_SERVICE.subscriber().subscribe(event, filter, eventHandler));
    }

    /**
     * Removes all registered event interceptors from this server instance.
     * <p>
     * This is typically called during server shutdown to clean up resources.
     * Only interceptors registered under this server's name are removed.
     * </p>
     */
    protected void removeAllInterceptors() {
        // Matching is by name alone, so it also removes interceptors of any other server that
        // shares this name. Listeners of other kinds are left in place.
        Arrays.stream(Event.values())
                .map(MESSENGER_SERVICE.subscriber()::getMessengerComponents)
                .forEach(messengerComponents -> messengerComponents.removeIf(mc -> mc.listener() instanceof BiConsumerWithContext && ((BiConsumerWithContext) mc.listener()).serverName.equals(this.serverName)));
    }

    /**
     * Notifies all registered interceptors that this server has started successfully.
     * <p>
     * This method should be called after the server has fully initialized and is ready
     * to accept connections.
     * </p>
     */
    void notifyStart() {
        // Only START_FAIL carries a throwable. For the other events it is null.
        MESSENGER_SERVICE.publisher().publish(Event.STARTED, new Message(this.serverName, null));
    }

    /**
     * Notifies all registered interceptors that the server failed to start.
     * <p>
     * This method should be called when the server encounters an error during startup.
     * </p>
     *
     * @param throwable the error that caused the server startup to fail
     */
    void notifyOnStartFail(final Throwable throwable) {
        MESSENGER_SERVICE.publisher().publish(Event.START_FAIL, new Message(this.serverName, throwable));
    }

    /**
     * Notifies all registered interceptors that the server has been reconfigured.
     */
    void notifyReconfigure() {
        MESSENGER_SERVICE.publisher().publish(Event.RECONFIGURE, new Message(this.serverName, null));
    }

    /**
     * Notifies all registered interceptors that the server has been closed.
     * <p>
     * This method should be called after the server has been shut down.
     * </p>
     */
    void notifyClose() {
        MESSENGER_SERVICE.publisher().publish(Event.CLOSED, new Message(this.serverName, null));
    }

    /**
     * Enumeration of possible server lifecycle events.
     */
    private enum Event {
        /** Fired when the server has successfully started */
        STARTED,
        /** Fired when the server failed to start */
        START_FAIL,
        /** Fired when the server is being reconfigured */
        RECONFIGURE,
        /** Fired when the server has been closed */
        CLOSED
    }

    /**
     * Container class for server event messages.
     * Includes the server name and any associated error.
     */
    @AllArgsConstructor
    private static class Message {
        private final String serverName;
        private final Throwable throwable;
    }

    /**
     * Implementation of BiConsumer that dispatches server events to the appropriate
     * ServerEventInterceptor methods.
     */
    @AllArgsConstructor
    private static class BiConsumerWithContext implements BiConsumer<Event, Message> {
        /** The name of the server this context belongs to */
        private final String serverName;
        /** The interceptor to dispatch events to */
        private final ServerEventInterceptor serverEventInterceptor;
        /** The server instance this context is associated with */
        private final GrpcServer grpcServer;

        /**
         * Routes server events to the appropriate interceptor methods.
         *
         * @param event the type of server event
         * @param message the message containing server information
         */
        @Override
        public void accept(Event event, Message message) {
            // Each event type invokes one callback. A type with no case is ignored.
            switch (event) {
                case STARTED:
                    serverEventInterceptor.onStart(serverName, grpcServer);
                    break;
                case START_FAIL:
                    serverEventInterceptor.onStartFail(serverName, message.throwable);
                    break;
                case RECONFIGURE:
                    serverEventInterceptor.onReconfigure(serverName, grpcServer);
                    break;
                case CLOSED:
                    serverEventInterceptor.onClose(serverName);
                    break;
            }
        }
    }
}

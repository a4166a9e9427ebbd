/*
 * Holds one ManagedChannel to a single gRPC server and runs its lifecycle. createChannel builds it
 * once through the subclass's createChannelFromConfig, reconfigure swaps in a channel built from
 * an updated config, and close shuts it down. Each step publishes a lifecycle event through the
 * inherited notifier. newStub builds stubs over a wrapper channel that looks up the current
 * ManagedChannel on each call, then attaches the per-service interceptors chosen by the stub's
 * SERVICE_NAME.
 */
package com.zoho.toolkit.grpc.commons.client.internal;

import com.zoho.toolkit.grpc.commons.client.ChannelConfig;
import com.zoho.toolkit.grpc.commons.client.ChannelEventInterceptor;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.AbstractStub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.logging.Logger;

import lombok.AllArgsConstructor;
import lombok.NonNull;

/*
 * FYI! This is private to package 'com.zoho.toolkit.grpc.commons.client.internal'
 */

/**
 * This class is a kind of connector to one gRPC Server. 
 * <br>To Connect to another gRPC Server, we have to create another Channel Instance. 
 */

abstract class AbstractChannel extends AbstractChannelNotifiable {
    /**
     * Maps a service name to the interceptors attached to that service's stubs; reconfigure
     * replaces it.
     */
    private Map<String, List<ClientInterceptor>> serviceVsInterceptors;
    protected ManagedChannel channel;
    
    public boolean isCreated(){
        return this.channel != null;
    }

    public ManagedChannel channel(){
        if(this.channel == null) throw new IllegalStateException("Channel is not created");
        return this.channel;
    }

    /**
     * Event interceptors are subscribed here, before createChannel publishes its creation event.
     */
    public AbstractChannel(String channelName, Map<String, List<ClientInterceptor>> serviceVsInterceptors, List<ChannelEventInterceptor> channelEventInterceptors){
        super(channelName);
        this.serviceVsInterceptors = serviceVsInterceptors;

        channelEventInterceptors.forEach(this::addInterceptor);
    }

    protected abstract ManagedChannel createChannelFromConfig();

    public GrpcChannel createChannel() {
        
        Logger logger = Logger.getLogger(AbstractChannel.class.getName());
        // A non-null channel means createChannel has already run, and close does not reset it, so
        // a second call fails rather than replacing the first channel.
        if (this.channel != null) throw new IllegalStateException("Channel has already been created or closed");

        try {
            this.channel = createChannelFromConfig();
            notifyOnCreate();
            logger.info("Channel: "+channelName()+" Created with config: \n"+channelConfig());
        } catch (Exception e) {
            // If createChannelFromConfig throws, channel stays null, listeners hear of the failure
            // and the exception goes back to the caller.
            notifyOnCreateFail();
            throw e;
        }
        return this;
    }

    protected abstract void setChannelConfig(ChannelConfig newChannelConfig);

    public GrpcChannel reconfigure(UnaryOperator<ChannelConfig> configUpdator){
        
        // The updater gets the current config and must return the subclass's own config type,
        // because both subclasses reject any other type in setChannelConfig.
        ChannelConfig newChannelConfig = configUpdator.apply(channelConfig());
        setChannelConfig(newChannelConfig);
        serviceVsInterceptors = newChannelConfig.serviceVsInterceptors();

        // Event interceptors are rebuilt from the new config, so the notifications below go to the
        // new set.
        removeAllInterceptors();
        newChannelConfig.channelEventInterceptors().forEach(this::addInterceptor);

        // Old channel should be closed if the re-creation succeeds. Otherwise the old channel should be retained
        ManagedChannel oldChannel = this.channel;

        // Set the new created channel
        try {
            this.channel = createChannelFromConfig();
            // The old channel is shut down only after the new one is built, and shutdown still
            // lets its in-flight calls finish.
            oldChannel.shutdown();
            notifyOnReconfigure();

            Logger logger = Logger.getLogger(AbstractChannel.class.getName());
            logger.info("Channel: "+channelName()+" reconfigured with config: \n"+channelConfig());

        } catch (Exception e) {
            notifyOnCreateFail();
            throw e;
        }
        return this;
    }


    @Override
    public void notifyWhenStateChanged(@NonNull ConnectivityState state, @NonNull Runnable runnable) {
        this.channel.notifyWhenStateChanged(state, runnable);
    }

    @SuppressWarnings({ "rawtypes" })
    private <S extends AbstractStub<S>> S attachInterceptors(Class tClass, S stub) throws NoSuchFieldException, IllegalAccessException {
        // Reads the public static SERVICE_NAME field of the given class; a class without it throws
        // NoSuchFieldException, which newStub wraps.
        String serviceName = (String) tClass.getField("SERVICE_NAME").get(null);

        List<ClientInterceptor> clientInterceptors = serviceVsInterceptors.get(serviceName);
        // A service with no entry gets its stub back unchanged.
        if(clientInterceptors == null) return stub;

        return stub.withInterceptors(clientInterceptors.toArray(new ClientInterceptor[0]));
    }

    @Override
    public ConnectivityState currentConnectivityState() {
        // getState(false) reads the state without asking an idle channel to start connecting.
        return this.channel.getState(false);
    }

    @Override
    public void close(){
        // For a channel that was never created, only the event subscriptions are dropped and no
        // close event is published.
        if(this.channel == null){
            // Hack to remove the interceptors
            removeAllInterceptors(); 
            return;
        }

        closeInternalChannel();
        notifyOnClose();
        // Subscriptions are removed after notifyOnClose so that listeners still receive the close
        // event.
        removeAllInterceptors(); // This should be done later part

    }

    private void closeInternalChannel(){
        try {
            this.channel.shutdown(); 
            // Waits up to 10 seconds for an orderly end, then forces shutdown of whatever is left.
            this.channel.awaitTermination(10, TimeUnit.SECONDS);
            this.channel.shutdownNow(); 
        } catch (InterruptedException e) {
            // On interrupt, forces shutdown and restores the thread's interrupt flag for the
            // caller.
            this.channel.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
    

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public <Res extends AbstractStub<Res>> Res newStub(Function<Channel, Res> stubFunction){
        try {
            // Stubs wrap CustomChannel rather than the ManagedChannel itself, so their calls
            // follow a channel swapped by reconfigure.
            Res apply = stubFunction.apply(new CustomChannel(this));
            // Generated stubs are nested in their service class, so the declaring class is the one
            // that holds SERVICE_NAME.
            Class aClass = apply.getClass().getDeclaringClass();

            return attachInterceptors(aClass, apply);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);   
        }
    }

    @AllArgsConstructor
    private static class CustomChannel extends Channel {
        private GrpcChannel grpcChannel;

        @Override
        public <RequestT, ResponseT> ClientCall<RequestT, ResponseT> newCall(MethodDescriptor<RequestT, ResponseT> methodDescriptor, CallOptions callOptions) {
            return grpcChannel.channel().newCall(methodDescriptor, callOptions);
        }

        @Override
        public String authority() {
            return grpcChannel.channel().authority();
        }
    }
}

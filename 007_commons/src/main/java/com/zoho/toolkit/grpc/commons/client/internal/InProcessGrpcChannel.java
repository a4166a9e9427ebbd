/*
 * Connects to an in-process gRPC server by name rather than over the network.
 * createChannelFromConfig builds the channel from the current InProcessChannelConfig, running the
 * user customizer on the builder and then adding the global interceptors. setChannelConfig swaps
 * that config during reconfigure. No TLS applies, so both credential accessors return empty.
 */
package com.zoho.toolkit.grpc.commons.client.internal;

import com.zoho.toolkit.grpc.commons.client.ChannelConfig;
import com.zoho.toolkit.grpc.commons.client.InProcessChannelConfig;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import io.grpc.ManagedChannel;
import io.grpc.inprocess.InProcessChannelBuilder;

import java.util.Optional;

public class InProcessGrpcChannel extends AbstractChannel {
    private InProcessChannelConfig inProcessChannelConfig;
    
    public InProcessGrpcChannel(String channelName, InProcessChannelConfig inProcessChannelConfig) {
        super(channelName, inProcessChannelConfig.serviceVsInterceptors(), inProcessChannelConfig.channelEventInterceptors());
        this.inProcessChannelConfig = inProcessChannelConfig;
    }

    @Override
    public ManagedChannel createChannelFromConfig() {
        InProcessChannelBuilder inProcessChannelBuilder = InProcessChannelBuilder.forName(inProcessChannelConfig.name());

        // Configuring using the user provided customizer
        inProcessChannelConfig.channelBuilderCustomizer().accept(inProcessChannelBuilder);

        // The user customizer has already run on this builder, so any builder option it sets is in
        // place before intercept and build.
        return inProcessChannelBuilder
                .intercept(inProcessChannelConfig.globalClientInterceptors())
                .build();
    }

    @Override
    protected void setChannelConfig(ChannelConfig newChannelConfig) {
        // Only an InProcessChannelConfig is accepted; any other type throws before the field
        // changes, so reconfigure stops with the old config still in place.
        if(!(newChannelConfig instanceof InProcessChannelConfig)) throw new IllegalArgumentException(String.format("Invalid channel config type, expecting %s but found %s", InProcessChannelConfig.class.getName(), newChannelConfig.getClass().getName()));
        this.inProcessChannelConfig = (InProcessChannelConfig) newChannelConfig;

    }

    @Override
    public Optional<KeyCredential> keyCredential() {
        return Optional.empty();
    }

    @Override
    public Optional<TrustCredential> trustCredential() {
        return Optional.empty();
    }

    @Override
    public ChannelConfig channelConfig() {
        return inProcessChannelConfig;
    }

    
}

/*
 * Connects to a host and port through Grpc.newChannelBuilderForAddress, with credentials chosen
 * from the config's key and trust credentials. createChannelFromConfig reads the current
 * GrpcChannelConfig each time, so a config swapped in by setChannelConfig during reconfigure
 * shapes the next channel. The credential accessors report the config's own values.
 */
package com.zoho.toolkit.grpc.commons.client.internal;

import com.zoho.toolkit.grpc.commons.client.ChannelConfig;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelConfig;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import io.grpc.ChannelCredentials;
import io.grpc.Grpc;
import io.grpc.InsecureChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.TlsChannelCredentials;

import java.util.Optional;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

public class NettyGrpcChannel extends AbstractChannel {
    private GrpcChannelConfig grpcChannelConfig;
    
    public NettyGrpcChannel(String channelName, GrpcChannelConfig grpcChannelConfig) {
        super(channelName, grpcChannelConfig.serviceVsInterceptors(), grpcChannelConfig.channelEventInterceptors());
        this.grpcChannelConfig = grpcChannelConfig;
    }


    @Override
    protected ManagedChannel createChannelFromConfig() {
        // A missing key credential becomes an empty array, which the check below reads as no
        // client certificate.
        KeyManager[] keyManagers = grpcChannelConfig.keyCredential()
            .map(KeyCredential::keyManager)
            .map(manager -> manager.toArray(new KeyManager[0]))
            .orElse(new KeyManager[0]);

        TrustManager[] trustManagers = grpcChannelConfig.trustCredential()
            .map(TrustCredential::trustManagers)
            .map(manager -> manager.toArray(new TrustManager[0]))
            .orElse(new TrustManager[0]);

        ChannelCredentials channelCredentials;
        // With no trust managers the channel uses plaintext, even when key managers are present.
        if(trustManagers.length == 0){
            channelCredentials = InsecureChannelCredentials.create();
        } else {
            TlsChannelCredentials.Builder builder = TlsChannelCredentials.newBuilder();
            // Key managers are set only together with trust managers, so a client certificate is
            // sent only over TLS.
            if(keyManagers.length > 0){
                builder.keyManager(keyManagers);
            }
            channelCredentials = builder.trustManager(trustManagers).build();
        }
        
        // The credentials go to the builder factory, which picks a transport through gRPC's
        // provider registry.
        ManagedChannelBuilder<?> managedChannelBuilder = Grpc.newChannelBuilderForAddress(grpcChannelConfig.hostAddress(), grpcChannelConfig.port(), channelCredentials);

        // Configuring using the user provided customizer
        grpcChannelConfig.channelBuilderCustomizer().accept(managedChannelBuilder);

        // Global interceptors apply to every call on the channel, in addition to the per-service
        // ones that stubs attach.
        return 
            managedChannelBuilder
            .intercept(grpcChannelConfig.globalClientInterceptors())
            .build();
    }

    @Override
    protected void setChannelConfig(ChannelConfig newChannelConfig) {
        // Rejects any other config type before assigning, so the old config stays in effect on
        // failure.
        if(!(newChannelConfig instanceof GrpcChannelConfig)) throw new IllegalArgumentException(String.format("Invalid channel config type, expecting %s but found %s", GrpcChannelConfig.class.getName(), newChannelConfig.getClass().getName()));
        this.grpcChannelConfig = (GrpcChannelConfig) newChannelConfig;
    }
    
    @Override
    public Optional<KeyCredential> keyCredential() {
        return grpcChannelConfig.keyCredential();
    }

    @Override
    public Optional<TrustCredential> trustCredential() {
        return grpcChannelConfig.trustCredential();
    }


    @Override
    public ChannelConfig channelConfig() {
        return this.grpcChannelConfig;
    }
}

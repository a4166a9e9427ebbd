/*
 * Describes how to build a client channel: event and client interceptors, per-service
 * interceptors, the optional source Config and a hook on the ManagedChannelBuilder. fromConfig
 * picks the concrete config type from the communication type the Config declares.
 */
package com.zoho.toolkit.grpc.commons.client;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;

import io.grpc.ClientInterceptor;
import io.grpc.ManagedChannelBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import lombok.NonNull;

public interface ChannelConfig {

    List<ChannelEventInterceptor> channelEventInterceptors();

    List<ClientInterceptor> globalClientInterceptors();

    Map<String, List<ClientInterceptor>> serviceVsInterceptors();

    Optional<Config> config();

    Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer();

    /**
     * Dispatches on the declared type: GRPC gives a GrpcChannelConfig and INPROCESS an
     * InProcessChannelConfig, whose build fails unless the Config carries a "name" key; any other
     * type raises IllegalArgumentException.
     */
    static ChannelConfig fromConfig(@NonNull Config channelConfig) {
        BaseConfigBuilder.GrpcCommunicationType grpcCommunicationTypeType = BaseConfigBuilder.getCommunicationType(channelConfig);

        switch (grpcCommunicationTypeType) {
            case GRPC -> {
                return GrpcChannelConfig.builder()
                        .fromConfig(channelConfig)
                        .build();
            }
            case INPROCESS -> {
                return InProcessChannelConfig.builder()
                        .fromConfig(channelConfig)
                        .build();
            }
            default -> throw new IllegalArgumentException("Invalid communication type: " + grpcCommunicationTypeType);
        }
    }
}

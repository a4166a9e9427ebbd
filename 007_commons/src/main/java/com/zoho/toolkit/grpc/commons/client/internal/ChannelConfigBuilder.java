/*
 * Fluent builder contract for channel configs. Implementations supply the setters and the
 * ChannelConfig getters, and the default methods append to the collections those getters return.
 * Each add method has a list form, a varargs form that wraps its arguments with Arrays.asList, and
 * a Config form that loads items through BaseConfigBuilder and hands them back to the list form.
 * Every default returns this cast to T, so calls chain on the concrete builder type.
 */
package com.zoho.toolkit.grpc.commons.client.internal;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.grpc.commons.client.ChannelConfig;
import com.zoho.toolkit.grpc.commons.client.ChannelEventInterceptor;
import com.zoho.toolkit.grpc.commons.internal.BaseConfigBuilder;

import io.grpc.ClientInterceptor;
import io.grpc.ManagedChannelBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public interface ChannelConfigBuilder<T extends ChannelConfigBuilder<T>> extends ChannelConfig {
    public T globalClientInterceptors(List<ClientInterceptor> clientInterceptors);
    default public T addGlobalClientInterceptors(List<ClientInterceptor> clientInterceptors){
        // Appends into the list returned by globalClientInterceptors(), so that list must be
        // mutable; an unmodifiable list throws UnsupportedOperationException.
        globalClientInterceptors().addAll(clientInterceptors);

        // Unchecked cast; it holds when the implementing class passes itself as T.
        return (T) this;
    }
    default public T addGlobalClientInterceptors(ClientInterceptor... clientInterceptors){
        return addGlobalClientInterceptors(Arrays.asList(clientInterceptors));
    }
    default public T addGlobalClientInterceptors(Config channelConfig){
        BaseConfigBuilder.<ClientInterceptor>loadGlobalInterceptors(
            channelConfig,
            ClientInterceptor.class,
            this::addGlobalClientInterceptors
        );

        return (T) this;
    }

    public T serviceVsInterceptors(Map<String,List<ClientInterceptor>> serviceVsInterceptors);
    default public T addServiceVsInterceptors(String service, List<ClientInterceptor> clientInterceptors){
        // Creates the service's list on first use, so repeated calls for one service add to it
        // rather than replace it; the map itself must be mutable.
        List<ClientInterceptor> interceptors = serviceVsInterceptors().computeIfAbsent(service, s->new ArrayList<>()); 
        interceptors.addAll(clientInterceptors);

        return (T) this;
    }
    default public T addServiceVsInterceptors(String service, ClientInterceptor... clientInterceptors){
        return addServiceVsInterceptors(service, Arrays.asList(clientInterceptors));
    }
    default public T addServiceVsInterceptors(Map<String, List<ClientInterceptor>> serviceVsInterceptors){
        // Merges each entry through the single-service form, appending to any list already
        // present.
        serviceVsInterceptors.forEach(this::addServiceVsInterceptors);

        return (T) this;
    }
    default public T addServiceVsInterceptors(Config channelConfig){
        BaseConfigBuilder.<ClientInterceptor>loadServiceVsInterceptors(
            channelConfig,
            ClientInterceptor.class,
            this::addServiceVsInterceptors
        );

        return (T) this;
    }

    public T channelEventInterceptors(List<ChannelEventInterceptor> channelEventInterceptors);
    default public T addChannelEventInterceptors(ChannelEventInterceptor... channelEventInterceptors){
        return addChannelEventInterceptors(Arrays.asList(channelEventInterceptors));
    }
    default public T addChannelEventInterceptors(List<ChannelEventInterceptor> channelEventInterceptors){
        // Appends to channelEventInterceptors(), the list that channels subscribe their event
        // handlers from.
        channelEventInterceptors().addAll(channelEventInterceptors);

        return (T) this;
    }
    default public T addChannelEventInterceptors(Config channelConfig){
        BaseConfigBuilder.<ChannelEventInterceptor>loadEventInterceptors(
            channelConfig,
            ChannelEventInterceptor.class,
            this::addChannelEventInterceptors
        );

        return (T) this;
    }

    /**
     * A callback to customize the complex customization which is not possible using the other properties. <br/>
     * This method is like a global catch-all customization for the other general purpose methods.
     * @return this builder
     */
    public T channelBuilderCustomizer(Consumer<ManagedChannelBuilder<?>> channelBuilderCustomizer);
}

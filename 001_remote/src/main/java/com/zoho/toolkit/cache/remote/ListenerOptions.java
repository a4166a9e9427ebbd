/*
 * Holds the settings for an experimental event-listener setup as an immutable AutoValue class: a
 * supplier of endpoint strings, functions that give key and value BinaryMarshallers for a string,
 * and a function that gives a GrpcChannel for a string. Instances come only from builder();
 * AutoValue's build() throws when any of the four properties was never set, because none is marked
 * nullable.
 */
package com.zoho.toolkit.cache.remote;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.ApiStatus;

@AutoValue
@ApiStatus.Experimental
public abstract class ListenerOptions {
    /**
     * A Supplier rather than a fixed collection, so the endpoints are read each time it is called
     * instead of being fixed when the options are built.
     */
    public abstract Supplier<Collection<String>> endpoints();

    public abstract Function<String, BinaryMarshaller<?>> keyMarshaller();

    public abstract Function<String, BinaryMarshaller<?>> valueMarshaller();

    public abstract Function<String, GrpcChannel> channelSupplier();

    public static Builder builder() {
        return new AutoValue_ListenerOptions.Builder();
    }

    @AutoValue.Builder
    @SuppressWarnings("checkstyle:JavadocStyle")
    public abstract static class Builder {

        /**
         * All the registered event listener endpoints.
         */
        public abstract Builder endpoints(Supplier<Collection<String>> endpoints);

        /**
         * Marshaller used for the key
         */
        public abstract Builder keyMarshaller(Function<String, BinaryMarshaller<?>> keyMarshaller);

        /**
         * Marshaller used for the value
         */
        public abstract Builder valueMarshaller(Function<String, BinaryMarshaller<?>> valueMarshaller);

        /**
         * Could be used to customize the gRPC channel options
         */
        public abstract Builder channelSupplier(Function<String, GrpcChannel> channelSupplier);

        public abstract ListenerOptions build();
    }
}

package com.zoho.toolkit.cache.remote;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by the KeyValue message and its builder. Both fields are raw bytes.
 */
public interface KeyValueOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.zoho.toolkit.cache.remote.KeyValue)
        MessageOrBuilder {

    /**
     * <code>bytes key = 1;</code>
     * @return The key.
     */
    ByteString getKey();

    /**
     * <code>bytes value = 2;</code>
     * @return The value.
     */
    ByteString getValue();
}

package com.zoho.toolkit.cache.remote;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by GetOperation and its Builder, so callers can read cache_name and key from
 * either without building.
 */
public interface GetOperationOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.zoho.toolkit.cache.remote.GetOperation)
        MessageOrBuilder {

    /**
     * <code>string cache_name = 1;</code>
     *
     * @return The cacheName.
     */
    String getCacheName();

    /**
     * <code>string cache_name = 1;</code>
     *
     * @return The bytes for cacheName.
     */
    ByteString
    getCacheNameBytes();

    /**
     * <code>bytes key = 2;</code>
     *
     * @return The key.
     */
    ByteString getKey();
}

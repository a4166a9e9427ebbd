package com.zoho.toolkit.cache.remote;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * @generated from protobuf message com.zoho.toolkit.cache.remote.PutOperation
 */
public interface PutOperationOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.zoho.toolkit.cache.remote.PutOperation)
    MessageOrBuilder {

  /**
   * <code>string cache_name = 1;</code>
   * @return The cacheName.
   */
  String getCacheName();
  /**
   * <code>string cache_name = 1;</code>
   * @return The bytes for cacheName.
   */
  ByteString
      getCacheNameBytes();

  /**
   * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   * @return Whether the keyValue field is set.
   */
  boolean hasKeyValue();
  /**
   * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   * @return The keyValue.
   */
  KeyValue getKeyValue();
  /**
   * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  KeyValueOrBuilder getKeyValueOrBuilder();
}

package com.zoho.toolkit.cache.remote;

/**
 * Read access shared by PutAllOperation and its Builder, so code can read a finished message or
 * one still being built in the same way. Getters never return null: an unset name reads as "" and
 * an unset list as empty.
 */
public interface PutAllOperationOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.zoho.toolkit.cache.remote.PutAllOperation)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>string cache_name = 1;</code>
   * @return The cacheName.
   */
  java.lang.String getCacheName();
  /**
   * <code>string cache_name = 1;</code>
   * @return The bytes for cacheName.
   */
  com.google.protobuf.ByteString
      getCacheNameBytes();

  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  java.util.List<com.zoho.toolkit.cache.remote.KeyValue> 
      getKeyValueList();
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  com.zoho.toolkit.cache.remote.KeyValue getKeyValue(int index);
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  int getKeyValueCount();
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  java.util.List<? extends com.zoho.toolkit.cache.remote.KeyValueOrBuilder> 
      getKeyValueOrBuilderList();
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  com.zoho.toolkit.cache.remote.KeyValueOrBuilder getKeyValueOrBuilder(
      int index);
}

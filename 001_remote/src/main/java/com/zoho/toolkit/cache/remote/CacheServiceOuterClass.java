/*
 * Holds the protobuf file descriptor for the cache service's request messages and RPCs. Static
 * initialization first checks the protobuf runtime, then parses the embedded serialized descriptor
 * against its two dependency descriptors, and then builds a descriptor and field accessor table
 * for each of six operation messages. Order matters because every getMessageType call reads the
 * descriptor built just before it. The class has only static members and cannot be instantiated.
 */
package com.zoho.toolkit.cache.remote;

import com.google.protobuf.RuntimeVersion;

public final class CacheServiceOuterClass extends com.google.protobuf.GeneratedFile {
  private CacheServiceOuterClass() {}
  static {
    // Runs at class load and compares the running protobuf library with the version this class
    // expects; if the check throws, this class fails to initialize.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "CacheServiceOuterClass");
  }
  /**
   * Empty because this descriptor registers no extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Upcasts and delegates to the lite overload, so both registry kinds get the same (empty)
   * registration.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Returns the descriptor assigned by the second static block, which class initialization runs
   * before any outside caller can reach this method.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once, in the static block below.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  /**
   * Each message below has a descriptor, looked up by position, and an accessor table built from
   * it.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_GetOperation_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_cache_remote_GetOperation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_GetAllOperation_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_cache_remote_GetAllOperation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_PutOperation_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_cache_remote_PutOperation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_RemoveOperation_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_cache_remote_RemoveOperation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_RemoveAllOperation_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_cache_remote_RemoveAllOperation_fieldAccessorTable;

  static {
    // Serialized file descriptor parsed by internalBuildGeneratedFileFrom; the positional indices
    // used below depend on the order of message types inside it.
    String[] descriptorData = {
      "\n\023cache_service.proto\022\035com.zoho.toolkit.c" +
      "ache.remote\032\026cache_attributes.proto\032\036goo" +
      "gle/protobuf/wrappers.proto\"/\n\014GetOperati" +
      "on\022\022\n\ncache_name\030\001 \001(\t\022\013\n\003key\030\002 \001(\f\"3\n\017Ge" +
      "tAllOperation\022\022\n\ncache_name\030\001 \001(\t\022\014\n\004key" +
      "s\030\002 \003(\f\"^\n\014PutOperation\022\022\n\ncache_name\030\001 " +
      "\001(\t\022:\n\tkey_value\030\002 \001(\0132\'.com.zoho.toolki" +
      "t.cache.remote.KeyValue\"2\n\017RemoveOperati" +
      "on\022\022\n\ncache_name\030\001 \001(\t\022\013\n\003key\030\002 \001(\f\"a\n\017P" +
      "utAllOperation\022\022\n\ncache_name\030\001 \001(\t\022:\n\tke" +
      "y_value\030\002 \003(\0132\'.com.zoho.toolkit.cache.r" +
      "emote.KeyValue\"6\n\022RemoveAllOperation\022\022\n\n" +
      "cache_name\030\001 \001(\t\022\014\n\004keys\030\002 \003(\f2\306\006\n\014Cache" +
      "Service\022`\n\003Get\022+.com.zoho.toolkit.cache." +
      "remote.GetOperation\032*.com.zoho.toolkit.ca" +
      "che.remote.ValueResult\"\000\022g\n\006GetAll\022..com" +
      ".zoho.toolkit.cache.remote.GetAllOperati" +
      "on\032+.com.zoho.toolkit.cache.remote.Values" +
      "Result\"\000\022X\n\013ContainsKey\022+.com.zoho.toolk" +
      "it.cache.remote.GetOperation\032\032.google.pro" +
      "tobuf.BoolValue\"\000\022P\n\003Put\022+.com.zoho.tool" +
      "kit.cache.remote.PutOperation\032\032.google.p" +
      "rotobuf.BoolValue\"\000\022V\n\006PutAll\022..com.zoho" +
      ".toolkit.cache.remote.PutAllOperation\032\032." +
      "google.protobuf.BoolValue\"\000\022V\n\006Remove\022.." +
      "com.zoho.toolkit.cache.remote.RemoveOpera" +
      "tion\032\032.google.protobuf.BoolValue\"\000\022\\\n\tRe" +
      "moveAll\0221.com.zoho.toolkit.cache.remote." +
      "RemoveAllOperation\032\032.google.protobuf.Boo" +
      "lValue\"\000\022O\n\005Clear\022(.com.zoho.toolkit.cac" +
      "he.remote.CacheName\032\032.google.protobuf.Bo" +
      "olValue\"\000\022`\n\007Entries\022(.com.zoho.toolkit." +
      "cache.remote.CacheName\032\'.com.zoho.toolki" +
      "t.cache.remote.KeyValue\"\0000\001B\002P\001b\006proto3"
    };
    // The dependency array must supply the descriptors that the serialized data imports, here
    // CacheAttributes and WrappersProto.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.zoho.toolkit.cache.remote.CacheAttributes.getDescriptor(),
          com.google.protobuf.WrappersProto.getDescriptor(),
        });
    // Index 0 of the parsed file's message types is bound to the GetOperation fields; indices 1
    // through 5 follow the same pattern below.
    internal_static_com_zoho_toolkit_cache_remote_GetOperation_descriptor =
      getDescriptor().getMessageType(0);
    // The camel-case names locate the message's accessors by reflection, so "CacheName" and "Key"
    // match getCacheName and getKey, which CacheService calls.
    internal_static_com_zoho_toolkit_cache_remote_GetOperation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_zoho_toolkit_cache_remote_GetOperation_descriptor,
            new String[] { "CacheName", "Key", });
    internal_static_com_zoho_toolkit_cache_remote_GetAllOperation_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_com_zoho_toolkit_cache_remote_GetAllOperation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_zoho_toolkit_cache_remote_GetAllOperation_descriptor,
            new String[] { "CacheName", "Keys", });
    internal_static_com_zoho_toolkit_cache_remote_PutOperation_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_com_zoho_toolkit_cache_remote_PutOperation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_zoho_toolkit_cache_remote_PutOperation_descriptor,
            new String[] { "CacheName", "KeyValue", });
    // Uses the same field names as GetOperation, matching the getCacheName and getKey calls in
    // CacheService.remove.
    internal_static_com_zoho_toolkit_cache_remote_RemoveOperation_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_com_zoho_toolkit_cache_remote_RemoveOperation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_zoho_toolkit_cache_remote_RemoveOperation_descriptor,
            new String[] { "CacheName", "Key", });
    // "KeyValue" here backs the list accessor getKeyValueList that CacheService.putAll reads.
    internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_descriptor,
            new String[] { "CacheName", "KeyValue", });
    internal_static_com_zoho_toolkit_cache_remote_RemoveAllOperation_descriptor =
      getDescriptor().getMessageType(5);
    // "Keys" matches getKeysList, which CacheService.removeAll reads.
    internal_static_com_zoho_toolkit_cache_remote_RemoveAllOperation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_com_zoho_toolkit_cache_remote_RemoveAllOperation_descriptor,
            new String[] { "CacheName", "Keys", });
    // Called after every accessor table is built, making the descriptor's resolved features
    // immutable.
    descriptor.resolveAllFeaturesImmutable();
    // Return values are discarded; the calls make sure both dependency classes are initialized
    // along with this one.
    com.zoho.toolkit.cache.remote.CacheAttributes.getDescriptor();
    com.google.protobuf.WrappersProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}

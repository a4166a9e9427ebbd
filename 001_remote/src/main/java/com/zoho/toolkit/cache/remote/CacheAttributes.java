/*
 * Holds the protobuf file descriptor for the cache attributes schema, plus one descriptor and
 * field accessor table for each message type: KeyValue, ValueResult, ValuesResult and CacheName.
 * The first static block checks that the protobuf runtime matches the version this descriptor code
 * expects. The second builds the file descriptor from the serialized schema, looks up each message
 * type by its index, and pairs it with the accessor names for its fields. The message classes read
 * these static fields, so class initialization must complete before any of them is used.
 */
package com.zoho.toolkit.cache.remote;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RuntimeVersion;

public final class CacheAttributes extends GeneratedFile {
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_KeyValue_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_com_zoho_toolkit_cache_remote_KeyValue_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_ValueResult_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_com_zoho_toolkit_cache_remote_ValueResult_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_ValuesResult_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_com_zoho_toolkit_cache_remote_ValuesResult_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_cache_remote_CacheName_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_com_zoho_toolkit_cache_remote_CacheName_fieldAccessorTable;
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Static blocks run in textual order, so a runtime mismatch fails here before any descriptor
    // is built.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "CacheAttributes");
  }
  static {
    // The serialized schema, split into pieces that are joined by concatenation.
    String[] descriptorData = {
      "\n\026cache_attributes.proto\022\035com.zoho.toolk" +
      "it.cache.remote\"&\n\010KeyValue\022\013\n\003key\030\001 \001(\014" +
      "\022\r\n\005value\030\002 \001(\014\"+\n\013ValueResult\022\022\n\005value\030" +
      "\001 \001(\014H\000\210\001\001B\010\n\006_value\"J\n\014ValuesResult\022:\n\006v" +
      "alues\030\001 \003(\0132*.com.zoho.toolkit.cache.rem" +
      "ote.ValueResult\"\037\n\tCacheName\022\022\n\ncache_na" +
      "me\030\001 \001(\tB\002P\001b\006proto3"
    };

    // The empty dependency array means the schema imports no other files.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(
        descriptorData, new Descriptors.FileDescriptor[] {
           });
    // Indexes 0 to 3 must match the order in which the messages appear in the schema; the
    // camel-case names let the accessor table find each message's accessor methods.
    internal_static_com_zoho_toolkit_cache_remote_KeyValue_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_com_zoho_toolkit_cache_remote_KeyValue_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_cache_remote_KeyValue_descriptor,
        new String[] { "Key", "Value", });
    internal_static_com_zoho_toolkit_cache_remote_ValueResult_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_com_zoho_toolkit_cache_remote_ValueResult_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_cache_remote_ValueResult_descriptor,
        new String[] { "Value", });
    internal_static_com_zoho_toolkit_cache_remote_ValuesResult_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_com_zoho_toolkit_cache_remote_ValuesResult_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_cache_remote_ValuesResult_descriptor,
        new String[] { "Values", });
    internal_static_com_zoho_toolkit_cache_remote_CacheName_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_com_zoho_toolkit_cache_remote_CacheName_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_cache_remote_CacheName_descriptor,
        new String[] { "CacheName", });
    // Runs last, once every message lookup and accessor table is in place.
    descriptor.resolveAllFeaturesImmutable();
  }

  /**
   * Never instantiated; the class only offers static members.
   */
  private CacheAttributes() {}
  /**
   * The schema defines no extensions, so there is nothing to register.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the lite overload, so both registry kinds end in the same empty method.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Set by the static block, so it is non-null once class initialization has finished.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}

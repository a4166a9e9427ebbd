/*
 * Holds the protobuf file descriptor for the listener messages and service. A static initializer
 * builds it once from serialized schema data, plus the built descriptors of the two files it
 * depends on. It then looks up the AddEvent, RemoveEvent and ClearEvent message descriptors by
 * position and creates a field accessor table for each, naming that message's fields.
 * CacheListenerGrpc reads getDescriptor through its schema suppliers.
 */
package com.zoho.toolkit.cache.remote.listener;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.RuntimeVersion;

public final class CacheListner extends GeneratedFile {
  private CacheListner() {}
  static {
    // Runs first during class initialization, checking the protobuf runtime against the version
    // numbers given here before any descriptor is built.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "CacheListner");
  }
  /**
   * No extensions are declared, so this body is empty; the ExtensionRegistry overload below only
   * forwards to it.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  	/**
  	 * Returns the field assigned in the static block below. Inside that block it is read only
  	 * after assignment, so the getMessageType calls see a built descriptor.
  	 */
  	public static Descriptors.FileDescriptor getDescriptor() {
  		  return CacheListner.descriptor;
  	}

  	private static Descriptors.FileDescriptor descriptor;
  	static final com.google.protobuf.Descriptors.Descriptor
  	internal_static_com_zoho_toolkit_cache_remote_listener_AddEvent_descriptor;
  	static final
  	com.google.protobuf.GeneratedMessage.FieldAccessorTable
  	internal_static_com_zoho_toolkit_cache_remote_listener_AddEvent_fieldAccessorTable;
  	static final com.google.protobuf.Descriptors.Descriptor
  	internal_static_com_zoho_toolkit_cache_remote_listener_RemoveEvent_descriptor;
  	static final
  	com.google.protobuf.GeneratedMessage.FieldAccessorTable
  	internal_static_com_zoho_toolkit_cache_remote_listener_RemoveEvent_fieldAccessorTable;
  	static final com.google.protobuf.Descriptors.Descriptor
  	internal_static_com_zoho_toolkit_cache_remote_listener_ClearEvent_descriptor;
  	static final
  	com.google.protobuf.GeneratedMessage.FieldAccessorTable
  	internal_static_com_zoho_toolkit_cache_remote_listener_ClearEvent_fieldAccessorTable;
  	static {
  		String[] descriptorData = {
  		"\n\023cache_listner.proto\022&com.zoho.toolkit" +
  		".cache.remote.listener\032\026cache_attribute" +
  		"s.proto\032\036google/protobuf/wrappers.proto\"" +
  		"Z\n\010AddEvent\022\022\n\ncache_name\030\001 \001(\t\022:\n\tkey_" +
  		"value\030\002 \001(\0132\'.com.zoho.toolkit.cache.re" +
  		"mote.KeyValue\".\n\013RemoveEvent\022\022\n\ncache_n" +
  		"ame\030\001 \001(\t\022\013\n\003key\030\002 \001(\014\" \n\nClearEvent\022\022\n" +
  		"\ncache_name\030\001 \001(\t2\271\002\n\rCacheListener\022_\n\rA" +
  		"ddCacheEntry\0220.com.zoho.toolkit.cache.re" +
  		"mote.listener.AddEvent\032\032.google.protobuf" +
  		".BoolValue\"\000\022e\n\020RemoveCacheEntry\0223.com." +
  		"zoho.toolkit.cache.remote.listener.Remov" +
  		"eEvent\032\032.google.protobuf.BoolValue\"\000\022`\n\014" +
  		"ClearEntries\0222.com.zoho.toolkit.cache.re" +
  		"mote.listener.ClearEvent\032\032.google.protob" +
  		"uf.BoolValue\"\000B\002P\001b\006proto3"
  		};
  		// Dependencies are passed as already-built descriptors: the cache attributes file and the
  		// standard wrappers file, which supplies BoolValue.
  		descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
  		new Descriptors.FileDescriptor[] {
  			 com.zoho.toolkit.cache.remote.CacheAttributes.getDescriptor(),
  			 com.google.protobuf.WrappersProto.getDescriptor(),
  		});
  		// Message types are fetched by index in schema order: 0 for AddEvent, 1 for RemoveEvent
  		// and 2 for ClearEvent. Each accessor table lists field names in order; for example,
  		// AddEvent has CacheName and KeyValue.
  		internal_static_com_zoho_toolkit_cache_remote_listener_AddEvent_descriptor =
  		getDescriptor().getMessageType(0);
  		internal_static_com_zoho_toolkit_cache_remote_listener_AddEvent_fieldAccessorTable = new
  			com.google.protobuf.GeneratedMessage.FieldAccessorTable(
  			internal_static_com_zoho_toolkit_cache_remote_listener_AddEvent_descriptor,
  			new String[] { "CacheName", "KeyValue", });
  		internal_static_com_zoho_toolkit_cache_remote_listener_RemoveEvent_descriptor =
  		getDescriptor().getMessageType(1);
  		internal_static_com_zoho_toolkit_cache_remote_listener_RemoveEvent_fieldAccessorTable = new
  			com.google.protobuf.GeneratedMessage.FieldAccessorTable(
  			internal_static_com_zoho_toolkit_cache_remote_listener_RemoveEvent_descriptor,
  			new String[] { "CacheName", "Key", });
  		internal_static_com_zoho_toolkit_cache_remote_listener_ClearEvent_descriptor =
  		getDescriptor().getMessageType(2);
  		internal_static_com_zoho_toolkit_cache_remote_listener_ClearEvent_fieldAccessorTable = new
  			com.google.protobuf.GeneratedMessage.FieldAccessorTable(
  			internal_static_com_zoho_toolkit_cache_remote_listener_ClearEvent_descriptor,
  			new String[] { "CacheName", });
  		// Resolves features for every descriptor in the file once all message types and accessor
  		// tables are set up.
  		descriptor.resolveAllFeaturesImmutable();
  		com.zoho.toolkit.cache.remote.CacheAttributes.getDescriptor();
  		com.google.protobuf.WrappersProto.getDescriptor();
  	}
}

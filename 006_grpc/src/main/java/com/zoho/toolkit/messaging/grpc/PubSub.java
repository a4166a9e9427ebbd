/*
 * Holds the protobuf file descriptor for the pub/sub messages and services, plus a descriptor and
 * a reflection accessor table for each message type. A static block builds the file descriptor
 * from an embedded serialized form and links it to the descriptor of the google.api annotations
 * file it depends on. It then looks up each message type by its position in that file and pairs it
 * with the camel-case names of its fields. Finally it resolves features and re-reads the options
 * with a registry holding the http extension, so the HTTP route options on the service methods
 * become typed values. All of this runs once, when the class is first initialised.
 */
package com.zoho.toolkit.messaging.grpc;

public final class PubSub extends com.google.protobuf.GeneratedFile {
  /**
   * The private constructor means the class only carries static state and cannot be instantiated
   * from outside.
   */
  private PubSub() {}
  static {
    // Checks at class load that the protobuf runtime on the classpath accepts the version given
    // here. If the check throws, class initialisation fails and none of the descriptors below
    // become usable.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "PubSub");
  }
  /**
   * Adds nothing to the registry, so passing a registry here has no effect.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The full-registry overload upcasts and delegates to the lite overload, so both registry
    // types get the same, empty, registration.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each descriptor and accessor-table pair below belongs to one message type. The descriptor is
   * the message type at a fixed index in the file descriptor. The table maps that type's fields
   * for reflection. All of them are assigned once in the static block and only read afterwards.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubTopic_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_PubSubTopic_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_SubscribeRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_SubscribeRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_UnSubscribeRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_UnSubscribeRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_SubscribeResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_SubscribeResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPullResp_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_PubSubPullResp_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_UnsubscribeResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_UnsubscribeResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushReq_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushReq_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushResp_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushResp_fieldAccessorTable;

  /**
   * Returns the descriptor built by the static block. Because class initialisation runs before any
   * static method can execute, callers see it already built.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once by the static block and treated as fixed after that, including by the extension
   * update at the end of the block.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file descriptor, split into string pieces. The escapes are raw bytes,
    // so hand-editing any piece corrupts the descriptor and makes class loading fail.
    String[] descriptorData = {
      "\n-com/zoho/toolkit/messaging/grpc/pub_s" +
      "ub.proto\022\037com.zoho.toolkit.messaging.grp" +
      "c\032\034google/api/annotations.proto\"4\n\013PubSu" +
      "bTopic\022\022\n\ntopic_name\030\001 \001(\t\022\021\n\tunique_id" +
      "\030\002 \001(\t\"9\n\020SubscribeRequest\022\016\n\006topics\030\001 \003" +
      "(\t\022\025\n\rendpoint_name\030\002 \001(\t\"N\n\022UnSubscrib" +
      "eRequest\022\016\n\006topics\030\001 \003(\t\022\025\n\rendpoint_nam" +
      "e\030\002 \001(\t\022\021\n\tunique_id\030\003 \001(\t\"&\n\021SubscribeR" +
      "esponse\022\021\n\tunique_id\030\001 \001(\t\"3\n\016PubSubPull" +
      "Resp\022\017\n\007message\030\001 \001(\014\022\020\n\010has_next\030\002 \001(\010\"" +
      "\025\n\023UnsubscribeResponse\"4\n\rPubSubPushReq\022" +
      "\022\n\ntopic_name\030\001 \001(\t\022\017\n\007message\030\002 \001(\014\"$\n\016" +
      "PubSubPushResp\022\022\n\nmessage_id\030\001 \001(\t2\350\002\n\032P" +
      "ublisherSubscriberService\022\237\001\n\tSubscribe\022" +
      "1.com.zoho.toolkit.messaging.grpc.Subsc" +
      "ribeRequest\0322.com.zoho.toolkit.messaging.gr" +
      "pc.SubscribeResponse\"+\202\323\344\223\002%\" /publisher-subscriber/subscribe/:\001*\022\247\001\n\013UnSubscrib" +
      "e\0223.com.zoho.toolkit.messaging.grpc.UnSub" +
      "scribeRequest\0324.com.zoho.toolkit.messagin" +
      "g.grpc.UnsubscribeResponse\"-\202\323\344\223\002\'\"\"/pu" +
      "blisher-subscriber/unsubscribe/:\001*2\262\001\n\021Pu" +
      "bSubPullService\022\234\001\n\013PullMessage\022,.com.zo" +
      "ho.toolkit.messaging.grpc.PubSubTopic\032/." +
      "com.zoho.toolkit.messaging.grpc.PubSubPul" +
      "lResp\".\202\323\344\223\002(\"#/publisher-subscriber/pul" +
      "l_message/:\001*2\264\001\n\021PubSubPushService\022\236\001\n\013" +
      "PushMessage\022..com.zoho.toolkit.messaging" +
      ".grpc.PubSubPushReq\032/.com.zoho.toolkit.me" +
      "ssaging.grpc.PubSubPushResp\".\202\323\344\223\002(\"#/pu" +
      "blisher-subscriber/push_message/:\001*B\002P\001b" +
      "\006proto3"
    };
    // Builds the file descriptor from the serialized data. The array supplies the already-built
    // descriptors of the files it depends on, here the google.api annotations file, so cross-file
    // type references can be resolved.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.api.AnnotationsProto.getDescriptor(),
        });
    // Index 0 is the first message type in declaration order. Every index below must match that
    // order, or a descriptor would be paired with the wrong field names. For example, index 0
    // gives the type whose table lists TopicName and UniqueId.
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubTopic_descriptor =
      getDescriptor().getMessageType(0);
    // The name array lists the fields in field order, in camel case. Reflection derives accessor
    // names such as getTopicName and setTopicName from these entries, so each array must list
    // exactly its message's fields.
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubTopic_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_PubSubTopic_descriptor,
        new String[] { "TopicName", "UniqueId", });
    internal_static_com_zoho_toolkit_messaging_grpc_SubscribeRequest_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_com_zoho_toolkit_messaging_grpc_SubscribeRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_SubscribeRequest_descriptor,
        new String[] { "Topics", "EndpointName", });
    internal_static_com_zoho_toolkit_messaging_grpc_UnSubscribeRequest_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_com_zoho_toolkit_messaging_grpc_UnSubscribeRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_UnSubscribeRequest_descriptor,
        new String[] { "Topics", "EndpointName", "UniqueId", });
    internal_static_com_zoho_toolkit_messaging_grpc_SubscribeResponse_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_com_zoho_toolkit_messaging_grpc_SubscribeResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_SubscribeResponse_descriptor,
        new String[] { "UniqueId", });
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPullResp_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPullResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_PubSubPullResp_descriptor,
        new String[] { "Message", "HasNext", });
    internal_static_com_zoho_toolkit_messaging_grpc_UnsubscribeResponse_descriptor =
      getDescriptor().getMessageType(5);
    // An empty name array means this message type has no fields, so its accessor table maps
    // nothing.
    internal_static_com_zoho_toolkit_messaging_grpc_UnsubscribeResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_UnsubscribeResponse_descriptor,
        new String[] { });
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushReq_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushReq_descriptor,
        new String[] { "TopicName", "Message", });
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushResp_descriptor =
      getDescriptor().getMessageType(7);
    internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_messaging_grpc_PubSubPushResp_descriptor,
        new String[] { "MessageId", });
    // Resolves the feature settings for every element of the file and freezes them. This happens
    // after all the message descriptors and tables have been set up.
    descriptor.resolveAllFeaturesImmutable();
    com.google.api.AnnotationsProto.getDescriptor();
    com.google.protobuf.ExtensionRegistry registry =
        com.google.protobuf.ExtensionRegistry.newInstance();
    // The registry holds only the http extension, so that is the only option re-parsed into a
    // typed value. Any other custom options would stay as unknown fields.
    registry.add(com.google.api.AnnotationsProto.http);
    // Re-reads the options stored in the descriptor using the registry. After this, the route
    // options on the service methods can be read through the http extension.
    com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}

/**
 * Declares the module for the gRPC publish/subscribe and queue classes, naming the logging, gRPC,
 * protobuf and toolkit modules it reads, and exports its single package.
 */
module zoho.toolkit.grpc.mqueue {
    requires java.logging;
    // Static requires are needed only at compile time, so these annotation modules may be absent
    // at run time.
    requires static lombok;
    requires static org.jetbrains.annotations;
    requires com.google.common;
    requires com.google.protobuf;
    requires io.grpc;
    requires io.grpc.stub;
    requires proto.google.common.protos;
    requires zoho.toolkit.cache;
    requires zoho.toolkit.cache.rocks;
    requires zoho.toolkit.commons;
    requires zoho.toolkit.grpc.commons;
    requires zoho.toolkit.marshaller;
    requires zoho.toolkit.messenger;
    requires zoho.toolkit.queue;
    requires zoho.toolkit.queue.rocks;
    requires zoho.toolkit.rocksdb;
    exports com.zoho.toolkit.messaging.grpc;
}

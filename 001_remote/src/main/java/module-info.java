/**
 * Declares the remote cache module: its dependencies on the toolkit cache, RocksDB, gRPC, protobuf
 * and Guava modules, annotation libraries required only statically, and exports of the public
 * package plus a listener package exported only to the gRPC commons module.
 */
module zoho.toolkit.cache.remote {
    requires java.logging;
    // Static requirements must be present at compile time but are optional at run time.
    requires static java.compiler;
    requires static lombok;
    requires static auto.value.annotations;
    requires static org.jetbrains.annotations;
    requires com.google.common;
    requires com.google.protobuf;
    requires io.grpc.stub;
    requires zoho.toolkit.cache;
    requires zoho.toolkit.cache.rocks;
    requires zoho.toolkit.commons;
    requires zoho.toolkit.grpc.commons;
    requires zoho.toolkit.marshaller;
    requires zoho.toolkit.rocksdb;

    exports com.zoho.toolkit.cache.remote;
    // GrpcChannel.newStub reads SERVICE_NAME from the stub's service class.
    exports com.zoho.toolkit.cache.remote.listener to zoho.toolkit.grpc.commons;
}

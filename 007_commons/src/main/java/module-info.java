/**
 * Declares the gRPC commons module: the protobuf, gRPC, BouncyCastle and toolkit modules it reads,
 * and the packages it exposes for general, client, server, interceptor and security code.
 */
module zoho.toolkit.grpc.commons {

    requires java.logging;
    // Requires marked static are needed at compile time but optional at run time.
    requires static java.compiler;
    requires static lombok;
    requires static auto.value.annotations;
    requires com.google.common;
    requires com.google.protobuf;
    requires com.google.protobuf.util;
    requires io.grpc;
    requires io.grpc.protobuf;
    requires io.grpc.stub;
    requires static io.grpc.inprocess;
    requires org.bouncycastle.pkix;
    requires org.bouncycastle.provider;
    requires static org.jetbrains.annotations;
    requires static org.json;
    requires static jsr305;

    requires zoho.toolkit.commons;
    requires zoho.toolkit.config;
    requires zoho.toolkit.keytool;
    requires zoho.toolkit.marshaller;
    requires zoho.toolkit.messenger;

    exports com.zoho.toolkit.grpc.commons;
    exports com.zoho.toolkit.grpc.commons.client;
    exports com.zoho.toolkit.grpc.commons.client.interceptor;
    exports com.zoho.toolkit.grpc.commons.server;
    exports com.zoho.toolkit.grpc.commons.server.interceptor;
    exports com.zoho.toolkit.grpc.commons.security;
}

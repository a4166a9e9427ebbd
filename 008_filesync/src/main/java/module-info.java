/**
 * Declares the filesync module: annotation libraries are needed only at compile time, while gRPC,
 * protobuf, Guava and Commons IO are required at run time. The internal package is exported only
 * to the gRPC commons module and protobuf.
 */
module zoho.toolkit.grpc.filesync {
	requires java.logging;
	requires static java.compiler;
	requires static lombok;
	requires static auto.value.annotations;
	requires static org.jetbrains.annotations;
	requires com.google.common;
	requires com.google.protobuf;
	requires io.grpc;
	requires io.grpc.stub;
	requires org.apache.commons.io;
	requires zoho.toolkit.commons;
	requires zoho.toolkit.grpc.commons;
	
	exports com.zoho.toolkit.grpc.filesync;
	exports com.zoho.toolkit.grpc.filesync.constants;
	exports com.zoho.toolkit.grpc.filesync.internal to zoho.toolkit.grpc.commons, com.google.protobuf;
	
}

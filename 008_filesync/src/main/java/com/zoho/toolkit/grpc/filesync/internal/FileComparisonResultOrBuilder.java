/*
 * Read accessors shared by FileComparisonResult and its Builder, so code can read either one
 * without building a message.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface FileComparisonResultOrBuilder extends MessageOrBuilder {
   String getRelativeFileName();

   ByteString getRelativeFileNameBytes();

   int getFileComparisonValue();

   FileComparison getFileComparison();
}

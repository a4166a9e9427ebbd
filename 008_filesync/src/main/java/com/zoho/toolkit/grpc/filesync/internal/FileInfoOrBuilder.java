package com.zoho.toolkit.grpc.filesync.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by FileInfo and FileInfo.Builder, so code that only reads fields can take
 * either without building first. Unset fields read as their defaults: empty string, zero or false.
 * getFileType returns UNRECOGNIZED for an undefined number rather than null.
 */
public interface FileInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.zoho.toolkit.grpc.filesync.internal.FileInfo)
    MessageOrBuilder {

  /**
   * <code>string relative_file_name = 1;</code>
   * @return The relativeFileName.
   */
  String getRelativeFileName();
  /**
   * <code>string relative_file_name = 1;</code>
   * @return The bytes for relativeFileName.
   */
  ByteString
      getRelativeFileNameBytes();

  /**
   * <code>uint64 file_size = 2;</code>
   * @return The fileSize.
   */
  long getFileSize();

  /**
   * <pre>
   * Type of the file.
   * </pre>
   *
   * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
   * @return The enum numeric value on the wire for fileType.
   */
  int getFileTypeValue();
  /**
   * <pre>
   * Type of the file.
   * </pre>
   *
   * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
   * @return The fileType.
   */
  FileType getFileType();

  /**
   * <pre>
   * 64-bit modified time
   * </pre>
   *
   * <code>int64 last_modified_time = 5;</code>
   * @return The lastModifiedTime.
   */
  long getLastModifiedTime();

  /**
   * <pre>
   * Read permission
   * </pre>
   *
   * <code>bool can_read = 6;</code>
   * @return The canRead.
   */
  boolean getCanRead();

  /**
   * <pre>
   * Write permission
   * </pre>
   *
   * <code>bool can_write = 7;</code>
   * @return The canWrite.
   */
  boolean getCanWrite();

  /**
   * <pre>
   * Execute permission
   * </pre>
   *
   * <code>bool can_execute = 8;</code>
   * @return The canExecute.
   */
  boolean getCanExecute();
}

package com.zoho.toolkit.grpc.filesync.internal;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RuntimeVersion;

@SuppressWarnings("checkstyle:IllegalTokenText")
public final class FileTransferServiceOuterClass extends GeneratedFile {
  private FileTransferServiceOuterClass() {}
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "FileTransferServiceOuterClass");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_RemoteDir_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_RemoteDir_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileName_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_FileName_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_Chunk_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_Chunk_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_MetaData_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_MetaData_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileNames_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_FileNames_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfos_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfos_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_TransferStatus_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_TransferStatus_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_fieldAccessorTable;
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n:com/zoho/toolkit/grpc/filesync/file_transfer_service.proto\u0012'com.zoho.toolkit.grpc.filesync.internal\"\u00d5\u0001\n\bFileInfo\u0012\u001a\n\u0012relative_file_name\u0018\u0001 \u0001(\t\u0012\u0011\n\tfile_size\u0018\u0002 \u0001(\u0004\u0012D\n\tfile_type\u0018\u0003 \u0001(\u000e21.com.zoho.toolkit.grpc.filesync.internal.FileType\u0012\u001a\n\u0012last_modified_time\u0018\u0005 \u0001(\u0003\u0012\u0010\n\bcan_read\u0018\u0006 \u0001(\b\u0012\u0011\n\tcan_write\u0018\u0007 \u0001(\b\u0012\u0013\n\u000bcan_execute\u0018\b \u0001(\b\"4\n\tRemoteDir\u0012\u0015\n\rmapping_alias\u0018\u0001 \u0001(\t\u0012\u0010\n\bbase_dir\u0018\u0002 \u0001(\t\"n\n\bFileName\u0012F\n\nremote_dir\u0018\u0001 \u0001(\u000b22.com.zoho.toolkit.grpc.filesync.internal.RemoteDir\u0012\u001a\n\u0012relative_file_name\u0018\u0002 \u0001(\t\"\u00b4\u0001\n\u0005Chunk\u0012H\n\nremote_dir\u0018\u0001 \u0001(\u000b22.com.zoho.toolkit.grpc.filesync.internal.RemoteDirH\0\u0012F\n\tfile_info\u0018\u0002 \u0001(\u000b21.com.zoho.toolkit.grpc.filesync.internal.FileInfoH\0\u0012\u0011\n\u0007content\u0018\u0003 \u0001(\fH\0B\u0006\n\u0004data\"c\n\bMetaData\u0012\u0012\n\nfileExists\u0018\u0001 \u0001(\b\u0012C\n\bfileInfo\u0018\u0002 \u0001(\u000b21.com.zoho.toolkit.grpc.filesync.internal.FileInfo\"{\n\tFileNames\u0012H\n\nremote_dir\u0018\u0001 \u0001(\u000b22.com.zoho.toolkit.grpc.filesync.internal.RemoteDirH\0\u0012\u001c\n\u0012relative_file_name\u0018\u0002 \u0001(\tH\0B\u0006\n\u0004data\"\u00a4\u0001\n\tFileInfos\u0012H\n\nremote_dir\u0018\u0001 \u0001(\u000b22.com.zoho.toolkit.grpc.filesync.internal.RemoteDirH\0\u0012E\n\bfileInfo\u0018\u0002 \u0001(\u000b21.com.zoho.toolkit.grpc.filesync.internal.FileInfoH\0B\u0006\n\u0004data\"U\n\u000eTransferStatus\u0012\u001a\n\u0012relative_file_name\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007success\u0018\u0002 \u0001(\b\u0012\u0016\n\u000efailure_reason\u0018\u0003 \u0001(\t\"\u0083\u0001\n\u0014FileComparisonResult\u0012\u001a\n\u0012relative_file_name\u0018\u0001 \u0001(\t\u0012O\n\u000efileComparison\u0018\u0002 \u0001(\u000e27.com.zoho.toolkit.grpc.filesync.internal.FileComparison*#\n\bFileType\u0012\b\n\u0004FILE\u0010\0\u0012\r\n\tDIRECTORY\u0010\u0001*?\n\u000eFileComparison\u0012\b\n\u0004SAME\u0010\0\u0012\u0011\n\rREMOTE_LATEST\u0010\u0001\u0012\u0010\n\fLOCAL_LATEST\u0010\u00022\u0080\u0007\n\u0013FileTransferService\u0012u\n\tListFiles\u00121.com.zoho.toolkit.grpc.filesync.internal.FileName\u001a1.com.zoho.toolkit.grpc.filesync.internal.FileName\"\u00000\u0001\u0012}\n\u0011ListFilesWithInfo\u00121.com.zoho.toolkit.grpc.filesync.internal.FileName\u001a1.com.zoho.toolkit.grpc.filesync.internal.FileInfo\"\u00000\u0001\u0012z\n\u000bGetMetaData\u00122.com.zoho.toolkit.grpc.filesync.internal.FileNames\u001a1.com.zoho.toolkit.grpc.filesync.internal.MetaData\"\0(\u00010\u0001\u0012\u0087\u0001\n\fCompareFiles\u00122.com.zoho.toolkit.grpc.filesync.internal.FileInfos\u001a=.com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult\"\0(\u00010\u0001\u0012s\n\u0007GetFile\u00122.com.zoho.toolkit.grpc.filesync.internal.FileNames\u001a..com.zoho.toolkit.grpc.filesync.internal.Chunk\"\0(\u00010\u0001\u0012y\n\bSendFile\u0012..com.zoho.toolkit.grpc.filesync.internal.Chunk\u001a7.com.zoho.toolkit.grpc.filesync.internal.TransferStatus\"\0(\u00010\u0001\u0012}\n\u000bDeleteFiles\u00121.com.zoho.toolkit.grpc.filesync.internal.FileName\u001a7.com.zoho.toolkit.grpc.filesync.internal.TransferStatus\"\0(\u0001B\u0002P\u0001b\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_descriptor,
        new String[] { "RelativeFileName", "FileSize", "FileType", "LastModifiedTime", "CanRead", "CanWrite", "CanExecute", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_RemoteDir_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_RemoteDir_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_RemoteDir_descriptor,
        new String[] { "MappingAlias", "BaseDir", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileName_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileName_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_FileName_descriptor,
        new String[] { "RemoteDir", "RelativeFileName", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_Chunk_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_Chunk_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_Chunk_descriptor,
        new String[] { "RemoteDir", "FileInfo", "Content", "Data", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_MetaData_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_MetaData_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_MetaData_descriptor,
        new String[] { "FileExists", "FileInfo", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileNames_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileNames_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_FileNames_descriptor,
        new String[] { "RemoteDir", "RelativeFileName", "Data", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfos_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfos_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfos_descriptor,
        new String[] { "RemoteDir", "FileInfo", "Data", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_TransferStatus_descriptor =
      getDescriptor().getMessageType(7);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_TransferStatus_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_TransferStatus_descriptor,
        new String[] { "RelativeFileName", "Success", "FailureReason", });
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_descriptor =
      getDescriptor().getMessageType(8);
    internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_descriptor,
        new String[] { "RelativeFileName", "FileComparison", });
    descriptor.resolveAllFeaturesImmutable();
  }

  // @@protoc_insertion_point(outer_class_scope)
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}

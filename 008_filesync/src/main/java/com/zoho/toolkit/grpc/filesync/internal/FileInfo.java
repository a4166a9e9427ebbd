/*
 * Holds one file's metadata as an immutable protobuf message: relative name, size, type,
 * last-modified time and read, write and execute flags. A nested Builder collects values through
 * setters, mergeFrom(FileInfo) or the wire loop in mergeFrom(CodedInputStream), and marks each
 * assigned field with a bit in bitField0_. buildPartial then copies only the marked fields into a
 * new FileInfo, and unmarked ones keep their defaults. writeTo and getSerializedSize emit only
 * non-default fields, and the static PARSER drives a Builder to decode bytes. The message caches
 * its size, hash and initialization state, and the name field switches lazily between String and
 * UTF-8 ByteString forms.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code com.zoho.toolkit.grpc.filesync.internal.FileInfo}
 */
public final class FileInfo extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.zoho.toolkit.grpc.filesync.internal.FileInfo)
        FileInfoOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    // Runs once at class load and checks that the protobuf runtime on the classpath is compatible
    // with this class; if it is not, class initialization fails before any message is used.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "FileInfo");
  }
  // Use FileInfo.newBuilder() to construct.
  private FileInfo(GeneratedMessage.Builder<?> builder) {
    // Only the base-class state is set up here; the field values are copied in afterwards by
    // Builder.buildPartial0, which writes straight into the new instance's private fields.
    super(builder);
  }
  /**
   * Called only by the static block that creates DEFAULT_INSTANCE, so every field holds its zero
   * or empty default.
   */
  private FileInfo() {
    relativeFileName_ = "";
    fileType_ = 0;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_descriptor;
  }

  /**
   * Binds the descriptor's fields to this class's and the Builder's accessors on first use, which
   * is what the base class's reflective field access and generic merging rely on.
   */
  @Override
  protected GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            FileInfo.class, Builder.class);
  }

  public static final int RELATIVE_FILE_NAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString, and the getters below swap one for the other on demand;
   * volatile makes the swapped reference visible to other threads reading the same immutable
   * message.
   */
  @SuppressWarnings("serial")
  private volatile Object relativeFileName_ = "";
  /**
   * <code>string relative_file_name = 1;</code>
   * @return The relativeFileName.
   */
  @Override
  public String getRelativeFileName() {
    Object ref = relativeFileName_;
    // After parsing, the field holds raw ByteString bytes, so the first call decodes UTF-8 and
    // caches the String, and later calls return it directly.
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      relativeFileName_ = s;
      return s;
    }
  }
  /**
   * <code>string relative_file_name = 1;</code>
   * @return The bytes for relativeFileName.
   */
  @Override
  public ByteString
      getRelativeFileNameBytes() {
    Object ref = relativeFileName_;
    // The reverse conversion: a String, set by a builder or cached by the getter above, is encoded
    // once and the ByteString replaces it for later byte reads and for serialization.
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      relativeFileName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int FILE_SIZE_FIELD_NUMBER = 2;
  /**
   * The wire type is unsigned 64-bit but Java has no unsigned long, so sizes above Long.MAX_VALUE
   * read back as negative numbers.
   */
  private long fileSize_ = 0L;
  /**
   * <code>uint64 file_size = 2;</code>
   * @return The fileSize.
   */
  @Override
  public long getFileSize() {
    return fileSize_;
  }

  public static final int FILE_TYPE_FIELD_NUMBER = 3;
  /**
   * Keeps the raw enum number rather than a FileType, so a number this code does not know survives
   * a parse-and-reserialize round trip unchanged.
   */
  private int fileType_ = 0;
  /**
   * <pre>
   * Type of the file.
   * </pre>
   *
   * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
   * @return The enum numeric value on the wire for fileType.
   */
  @Override public int getFileTypeValue() {
    return fileType_;
  }
  /**
   * <pre>
   * Type of the file.
   * </pre>
   *
   * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
   * @return The fileType.
   */
  @Override public FileType getFileType() {
    // forNumber returns null for a number outside the enum; such values are reported as
    // UNRECOGNIZED, while getFileTypeValue still returns the original number.
    FileType result = FileType.forNumber(fileType_);
    return result == null ? FileType.UNRECOGNIZED : result;
  }

  /**
   * No field in this message uses number 4; an incoming field 4 falls to the default branch of the
   * parse switch and is kept as an unknown field.
   */
  public static final int LAST_MODIFIED_TIME_FIELD_NUMBER = 5;
  private long lastModifiedTime_ = 0L;
  /**
   * <pre>
   * 64-bit modified time
   * </pre>
   *
   * <code>int64 last_modified_time = 5;</code>
   * @return The lastModifiedTime.
   */
  @Override
  public long getLastModifiedTime() {
    return lastModifiedTime_;
  }

  public static final int CAN_READ_FIELD_NUMBER = 6;
  private boolean canRead_ = false;
  /**
   * <pre>
   * Read permission
   * </pre>
   *
   * <code>bool can_read = 6;</code>
   * @return The canRead.
   */
  @Override
  public boolean getCanRead() {
    return canRead_;
  }

  public static final int CAN_WRITE_FIELD_NUMBER = 7;
  private boolean canWrite_ = false;
  /**
   * <pre>
   * Write permission
   * </pre>
   *
   * <code>bool can_write = 7;</code>
   * @return The canWrite.
   */
  @Override
  public boolean getCanWrite() {
    return canWrite_;
  }

  public static final int CAN_EXECUTE_FIELD_NUMBER = 8;
  private boolean canExecute_ = false;
  /**
   * <pre>
   * Execute permission
   * </pre>
   *
   * <code>bool can_execute = 8;</code>
   * @return The canExecute.
   */
  @Override
  public boolean getCanExecute() {
    return canExecute_;
  }

  /**
   * Tri-state cache: -1 means not yet checked, 1 initialized, 0 not. This message has no required
   * fields, so the check always settles on 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in field-number order and skips any field that holds its default, so an
   * all-default message writes only its unknown fields. Unknown fields go last so that data from
   * fields this code does not know is passed through. For example, a message with only fileSize
   * 1024 writes tag byte 16 and a two-byte varint.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // isStringEmpty accepts both the String and ByteString forms, so the check does not force a
    // conversion.
    if (!GeneratedMessage.isStringEmpty(relativeFileName_)) {
      GeneratedMessage.writeString(output, 1, relativeFileName_);
    }
    if (fileSize_ != 0L) {
      output.writeUInt64(2, fileSize_);
    }
    // The skip test compares against FileType.FILE's number, and getSerializedSize uses the same
    // test so the byte count it predicts matches what is written here.
    if (fileType_ != FileType.FILE.getNumber()) {
      output.writeEnum(3, fileType_);
    }
    if (lastModifiedTime_ != 0L) {
      output.writeInt64(5, lastModifiedTime_);
    }
    if (canRead_ != false) {
      output.writeBool(6, canRead_);
    }
    if (canWrite_ != false) {
      output.writeBool(7, canWrite_);
    }
    if (canExecute_ != false) {
      output.writeBool(8, canExecute_);
    }
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call; the message is immutable, so the total is computed
    // once and reused.
    int size = memoizedSize;
    if (size != -1) return size;

    // Each branch mirrors a condition in writeTo; if they drift apart, the count no longer matches
    // the bytes written and length-delimited output breaks. Worked case: fileSize 1024 costs one
    // tag byte plus two varint bytes, and 1024 fits in two because it is below 16384, giving 3;
    // each true flag adds 2.
    size = 0;
    if (!GeneratedMessage.isStringEmpty(relativeFileName_)) {
      size += GeneratedMessage.computeStringSize(1, relativeFileName_);
    }
    if (fileSize_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(2, fileSize_);
    }
    if (fileType_ != FileType.FILE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(3, fileType_);
    }
    if (lastModifiedTime_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(5, lastModifiedTime_);
    }
    if (canRead_ != false) {
      size += CodedOutputStream
        .computeBoolSize(6, canRead_);
    }
    if (canWrite_ != false) {
      size += CodedOutputStream
        .computeBoolSize(7, canWrite_);
    }
    if (canExecute_ != false) {
      size += CodedOutputStream
        .computeBoolSize(8, canExecute_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Any other object type goes to the base-class comparison instead of failing the cast.
    if (!(obj instanceof FileInfo)) {
      return super.equals(obj);
    }
    FileInfo other = (FileInfo) obj;

    if (!getRelativeFileName()
        .equals(other.getRelativeFileName())) return false;
    if (getFileSize()
        != other.getFileSize()) return false;
    // Compares raw enum numbers, so two messages carrying different unrecognized type numbers are
    // unequal even though both report UNRECOGNIZED.
    if (fileType_ != other.fileType_) return false;
    if (getLastModifiedTime()
        != other.getLastModifiedTime()) return false;
    if (getCanRead()
        != other.getCanRead()) return false;
    if (getCanWrite()
        != other.getCanWrite()) return false;
    if (getCanExecute()
        != other.getCanExecute()) return false;
    // Unknown fields also count, so two messages that agree on every known field but were parsed
    // from different extra data are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A zero memoizedHashCode means not yet computed. Once computed, the value is reused, which
    // holds because the message cannot change.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes the descriptor, then each field number followed by its value, with fixed primes, so
    // equal messages as defined by equals always hash alike.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + RELATIVE_FILE_NAME_FIELD_NUMBER;
    hash = (53 * hash) + getRelativeFileName().hashCode();
    hash = (37 * hash) + FILE_SIZE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getFileSize());
    hash = (37 * hash) + FILE_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + fileType_;
    hash = (37 * hash) + LAST_MODIFIED_TIME_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getLastModifiedTime());
    hash = (37 * hash) + CAN_READ_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCanRead());
    hash = (37 * hash) + CAN_WRITE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCanWrite());
    hash = (37 * hash) + CAN_EXECUTE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCanExecute());
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER, which builds the message without an
   * initialization check and throws InvalidProtocolBufferException on malformed input.
   */
  public static FileInfo parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FileInfo parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FileInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FileInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static FileInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static FileInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream variants go through parseWithIOException so that a failure reading the stream
   * reaches the caller as an IOException.
   */
  public static FileInfo parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input);
  }
  public static FileInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages written one
   * after another to a stream can be read back one at a time.
   */
  public static FileInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
  }

  public static FileInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static FileInfo parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input);
  }
  public static FileInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance returns an empty Builder, so every field starts at its
    // default with no bits set.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(FileInfo prototype) {
    // Only non-default values in the prototype are carried over, because mergeFrom(FileInfo) skips
    // default values.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Used when this message is a sub-builder; the parent is notified through onChanged when this
   * builder is modified.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Holds file properties including last modified time and permission
   * </pre>
   *
   * Protobuf type {@code com.zoho.toolkit.grpc.filesync.internal.FileInfo}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.zoho.toolkit.grpc.filesync.internal.FileInfo)
      FileInfoOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              FileInfo.class, Builder.class);
    }

    // Construct using com.zoho.toolkit.grpc.filesync.internal.FileInfo.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      super.clear();
      // Resetting bitField0_ to 0 makes buildPartial skip the copy step, so a built message gets
      // all defaults.
      bitField0_ = 0;
      relativeFileName_ = "";
      fileSize_ = 0L;
      fileType_ = 0;
      lastModifiedTime_ = 0L;
      canRead_ = false;
      canWrite_ = false;
      canExecute_ = false;
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileInfo_descriptor;
    }

    @Override
    public FileInfo getDefaultInstanceForType() {
      return FileInfo.getDefaultInstance();
    }

    @Override
    public FileInfo build() {
      // isInitialized always returns true for this message, so build never throws here and behaves
      // like buildPartial.
      FileInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public FileInfo buildPartial() {
      FileInfo result = new FileInfo(this);
      // With no bits set, the new instance keeps the defaults from its field initializers and the
      // copy is skipped. Example: after only setFileSize(1024), bitField0_ is 0x2 and
      // buildPartial0 copies fileSize_ alone.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    /**
     * Bits map in order to fields 1, 2, 3, 5, 6, 7 and 8 as 0x1 through 0x40; a cleared bit leaves
     * the result's default in place even if the builder field still holds a value.
     */
    private void buildPartial0(FileInfo result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.relativeFileName_ = relativeFileName_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.fileSize_ = fileSize_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.fileType_ = fileType_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.lastModifiedTime_ = lastModifiedTime_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.canRead_ = canRead_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.canWrite_ = canWrite_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        result.canExecute_ = canExecute_;
      }
    }

    @Override
    public Builder mergeFrom(Message other) {
      // A FileInfo takes the typed path below; any other Message is merged field by field through
      // the descriptor by the base class.
      if (other instanceof FileInfo) {
        return mergeFrom((FileInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(FileInfo other) {
      // Identity check against the shared default instance, which has nothing to merge.
      if (other == FileInfo.getDefaultInstance()) return this;
      // Only non-default values overwrite, so a zero, empty or false value in other can never
      // clear a value already set here. Example: if this builder has fileSize 10 and other has 0,
      // the result keeps 10.
      if (!other.getRelativeFileName().isEmpty()) {
        // Copies the raw stored form, String or ByteString, without a decode; the getter above it
        // has only been used to test for emptiness.
        relativeFileName_ = other.relativeFileName_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      if (other.getFileSize() != 0L) {
        setFileSize(other.getFileSize());
      }
      // Tests the raw number against 0, not against FileType.FILE's number as writeTo does.
      if (other.fileType_ != 0) {
        setFileTypeValue(other.getFileTypeValue());
      }
      if (other.getLastModifiedTime() != 0L) {
        setLastModifiedTime(other.getLastModifiedTime());
      }
      if (other.getCanRead() != false) {
        setCanRead(other.getCanRead());
      }
      if (other.getCanWrite() != false) {
        setCanWrite(other.getCanWrite());
      }
      if (other.getCanExecute() != false) {
        setCanExecute(other.getCanExecute());
      }
      // Unknown fields from other are merged as well, so they carry into the built message.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // A null registry is rejected up front, before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left by 3 and combined with the wire type: 10 is
          // field 1 length-delimited (1<<3|2), 16 is field 2 varint, and 24, 40, 48, 56 and 64 are
          // fields 3, 5, 6, 7 and 8 as varints. A tag of 0 means the input has ended.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // Throws if the bytes are not valid UTF-8. Like every case here, a repeated field
              // overwrites the earlier value, so the last occurrence wins.
              relativeFileName_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            case 16: {
              fileSize_ = input.readUInt64();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              fileType_ = input.readEnum();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 40: {
              lastModifiedTime_ = input.readInt64();
              bitField0_ |= 0x00000008;
              break;
            } // case 40
            case 48: {
              canRead_ = input.readBool();
              bitField0_ |= 0x00000010;
              break;
            } // case 48
            case 56: {
              canWrite_ = input.readBool();
              bitField0_ |= 0x00000020;
              break;
            } // case 56
            case 64: {
              canExecute_ = input.readBool();
              bitField0_ |= 0x00000040;
              break;
            } // case 64
            default: {
              // Unrecognized tags are stored as unknown fields; a false return means an end-group
              // tag was read, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // If the parse error wraps an underlying I/O failure, that IOException is rethrown
        // instead.
        throw e.unwrapIOException();
      } finally {
        // Runs on success and on failure, so the parent is notified even when parsing stops
        // partway and some fields were already set.
        onChanged();
      } // finally
      return this;
    }
    /**
     * One presence bit per field, set by setters and parsing and cleared by clear methods;
     * buildPartial copies only the fields whose bit is set.
     */
    private int bitField0_;

    /**
     * Holds a String or a ByteString like the message's field, with the same lazy conversion in
     * both directions in the getters below.
     */
    private Object relativeFileName_ = "";
    /**
     * <code>string relative_file_name = 1;</code>
     * @return The relativeFileName.
     */
    public String getRelativeFileName() {
      Object ref = relativeFileName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        relativeFileName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string relative_file_name = 1;</code>
     * @return The bytes for relativeFileName.
     */
    public ByteString
        getRelativeFileNameBytes() {
      Object ref = relativeFileName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        relativeFileName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string relative_file_name = 1;</code>
     * @param value The relativeFileName to set.
     * @return This builder for chaining.
     */
    public Builder setRelativeFileName(
        String value) {
      // Null is rejected, but an empty string is accepted; because it equals the default, it is
      // omitted when the message is written.
      if (value == null) { throw new NullPointerException(); }
      relativeFileName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>string relative_file_name = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearRelativeFileName() {
      // The default instance's name is the empty string, so this restores the initial value.
      relativeFileName_ = getDefaultInstance().getRelativeFileName();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <code>string relative_file_name = 1;</code>
     * @param value The bytes for relativeFileName to set.
     * @return This builder for chaining.
     */
    public Builder setRelativeFileNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 so that a later getRelativeFileName call can decode
      // them.
      checkByteStringIsUtf8(value);
      relativeFileName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    private long fileSize_ ;
    /**
     * <code>uint64 file_size = 2;</code>
     * @return The fileSize.
     */
    @Override
    public long getFileSize() {
      return fileSize_;
    }
    /**
     * <code>uint64 file_size = 2;</code>
     * @param value The fileSize to set.
     * @return This builder for chaining.
     */
    public Builder setFileSize(long value) {

      // No range check: any long is accepted, and a negative value stands for an unsigned size
      // above Long.MAX_VALUE.
      fileSize_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 file_size = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearFileSize() {
      bitField0_ = (bitField0_ & ~0x00000002);
      fileSize_ = 0L;
      onChanged();
      return this;
    }

    private int fileType_ = 0;
    /**
     * <pre>
     * Type of the file.
     * </pre>
     *
     * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
     * @return The enum numeric value on the wire for fileType.
     */
    @Override public int getFileTypeValue() {
      return fileType_;
    }
    /**
     * <pre>
     * Type of the file.
     * </pre>
     *
     * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
     * @param value The enum numeric value on the wire for fileType to set.
     * @return This builder for chaining.
     */
    public Builder setFileTypeValue(int value) {
      // Accepts any int, including numbers that FileType does not define; getFileType then reports
      // UNRECOGNIZED while the number itself is kept and serialized.
      fileType_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Type of the file.
     * </pre>
     *
     * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
     * @return The fileType.
     */
    @Override
    public FileType getFileType() {
      FileType result = FileType.forNumber(fileType_);
      return result == null ? FileType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * Type of the file.
     * </pre>
     *
     * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
     * @param value The fileType to set.
     * @return This builder for chaining.
     */
    public Builder setFileType(FileType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Stores the enum's number, so getFileTypeValue and serialization see the same integer that
      // setFileTypeValue would store.
      bitField0_ |= 0x00000004;
      fileType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Type of the file.
     * </pre>
     *
     * <code>.com.zoho.toolkit.grpc.filesync.internal.FileType file_type = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearFileType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Resets to 0, which is also what the message constructor assigns.
      fileType_ = 0;
      onChanged();
      return this;
    }

    private long lastModifiedTime_ ;
    /**
     * <pre>
     * 64-bit modified time
     * </pre>
     *
     * <code>int64 last_modified_time = 5;</code>
     * @return The lastModifiedTime.
     */
    @Override
    public long getLastModifiedTime() {
      return lastModifiedTime_;
    }
    /**
     * <pre>
     * 64-bit modified time
     * </pre>
     *
     * <code>int64 last_modified_time = 5;</code>
     * @param value The lastModifiedTime to set.
     * @return This builder for chaining.
     */
    public Builder setLastModifiedTime(long value) {

      // Any signed value is accepted; 0 matches the default and is left out of the written bytes.
      lastModifiedTime_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 64-bit modified time
     * </pre>
     *
     * <code>int64 last_modified_time = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastModifiedTime() {
      bitField0_ = (bitField0_ & ~0x00000008);
      lastModifiedTime_ = 0L;
      onChanged();
      return this;
    }

    private boolean canRead_ ;
    /**
     * <pre>
     * Read permission
     * </pre>
     *
     * <code>bool can_read = 6;</code>
     * @return The canRead.
     */
    @Override
    public boolean getCanRead() {
      return canRead_;
    }
    /**
     * <pre>
     * Read permission
     * </pre>
     *
     * <code>bool can_read = 6;</code>
     * @param value The canRead to set.
     * @return This builder for chaining.
     */
    public Builder setCanRead(boolean value) {

      // Setting false still marks the bit, but false equals the default, so writeTo omits the
      // field just as if it were never set.
      canRead_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Read permission
     * </pre>
     *
     * <code>bool can_read = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearCanRead() {
      bitField0_ = (bitField0_ & ~0x00000010);
      canRead_ = false;
      onChanged();
      return this;
    }

    private boolean canWrite_ ;
    /**
     * <pre>
     * Write permission
     * </pre>
     *
     * <code>bool can_write = 7;</code>
     * @return The canWrite.
     */
    @Override
    public boolean getCanWrite() {
      return canWrite_;
    }
    /**
     * <pre>
     * Write permission
     * </pre>
     *
     * <code>bool can_write = 7;</code>
     * @param value The canWrite to set.
     * @return This builder for chaining.
     */
    public Builder setCanWrite(boolean value) {

      // Same pattern as setCanRead: only true changes what writeTo emits.
      canWrite_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Write permission
     * </pre>
     *
     * <code>bool can_write = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearCanWrite() {
      bitField0_ = (bitField0_ & ~0x00000020);
      canWrite_ = false;
      onChanged();
      return this;
    }

    private boolean canExecute_ ;
    /**
     * <pre>
     * Execute permission
     * </pre>
     *
     * <code>bool can_execute = 8;</code>
     * @return The canExecute.
     */
    @Override
    public boolean getCanExecute() {
      return canExecute_;
    }
    /**
     * <pre>
     * Execute permission
     * </pre>
     *
     * <code>bool can_execute = 8;</code>
     * @param value The canExecute to set.
     * @return This builder for chaining.
     */
    public Builder setCanExecute(boolean value) {

      // Same pattern: a false value is stored and flagged but never written.
      canExecute_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Execute permission
     * </pre>
     *
     * <code>bool can_execute = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearCanExecute() {
      bitField0_ = (bitField0_ & ~0x00000040);
      canExecute_ = false;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.zoho.toolkit.grpc.filesync.internal.FileInfo)
  }

  // @@protoc_insertion_point(class_scope:com.zoho.toolkit.grpc.filesync.internal.FileInfo)
  private static final FileInfo DEFAULT_INSTANCE;
  static {
    // Built with the private no-arg constructor; this single shared instance is what
    // getDefaultInstance returns and what mergeFrom and toBuilder compare against by identity.
    DEFAULT_INSTANCE = new FileInfo();
  }

  public static FileInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<FileInfo>
      PARSER = new AbstractParser<FileInfo>() {
    @Override
    public FileInfo parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Attaches whatever fields were decoded before the error, so a caller can inspect the
        // partial message.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // Turns an initialization failure into the parse exception type this method declares,
        // still carrying the partial message.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Any other I/O failure is wrapped the same way, so callers of parsePartialFrom deal with
        // only InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      return builder.buildPartial();
    }
  };

  /**
   * Exposes the shared stateless parser; the same instance is returned by getParserForType.
   */
  public static Parser<FileInfo> parser() {
    return PARSER;
  }

  @Override
  public Parser<FileInfo> getParserForType() {
    return PARSER;
  }

  @Override
  public FileInfo getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

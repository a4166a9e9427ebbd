/*
 * Defines a protobuf message with a relative file name (field 1, string) and a file comparison
 * enum number (field 2), plus a mutable Builder that assembles it. Setters flag each assigned
 * field in a bit mask, and buildPartial copies only flagged fields into a new message. The static
 * PARSER feeds a fresh Builder from a CodedInputStream, and serialization skips default-valued
 * fields and then appends unknown fields kept from parsing. Message and builder each cache the
 * name as either a String or UTF-8 bytes, converting on demand.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FileComparisonResult extends GeneratedMessage implements FileComparisonResultOrBuilder {
   private static final long serialVersionUID = 0;
   /**
    * Used only by buildPartial; field initializers leave "" and 0 here, and buildPartial0 then
    * overwrites the fields the builder flagged.
    */
   private FileComparisonResult(GeneratedMessage.Builder<?> builder) {
      super(builder);
   }

   private FileComparisonResult() {
      this.relativeFileName_ = "";
      this.fileComparison_ = 0;
   }

   public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_descriptor;
   }

   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_fieldAccessorTable.ensureFieldAccessorsInitialized(FileComparisonResult.class, Builder.class);
   }

   public static final int RELATIVE_FILE_NAME_FIELD_NUMBER = 1;
   /**
    * Holds either a String or a ByteString; the getters swap in whichever form was asked for, and
    * volatile makes that swapped reference visible to other threads reading this message.
    */
   private volatile Object relativeFileName_ = "";

   /**
    * Decodes bytes from parsing as UTF-8 once and caches the String, so repeated calls skip the
    * decode.
    */
   public String getRelativeFileName() {
      Object ref = this.relativeFileName_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.relativeFileName_ = s;
         return s;
      }
   }

   /**
    * Mirror of getRelativeFileName: encodes once and caches the UTF-8 bytes in place of the
    * String.
    */
   public ByteString getRelativeFileNameBytes() {
      Object ref = this.relativeFileName_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.relativeFileName_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public static final int FILECOMPARISON_FIELD_NUMBER = 2;
   private int fileComparison_ = 0;

   /**
    * Raw wire number, which may have no FileComparison constant if it came from parsing or
    * setFileComparisonValue.
    */
   public int getFileComparisonValue() {
      return this.fileComparison_;
   }

   /**
    * Maps a number with no constant to UNRECOGNIZED instead of returning null.
    */
   public FileComparison getFileComparison() {
      FileComparison result = FileComparison.forNumber(this.fileComparison_);
      return result == null ? FileComparison.UNRECOGNIZED : result;
   }

   /**
    * -1 means not yet computed; this code only ever stores 1, since the message has no required
    * fields.
    */
   private byte memoizedIsInitialized = -1;
   private static final FileComparisonResult DEFAULT_INSTANCE;
   private static final Parser<FileComparisonResult> PARSER;

   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   /**
    * Writes field 1 then field 2, skipping an empty name and a comparison equal to SAME's number,
    * then any unknown fields.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!GeneratedMessage.isStringEmpty(this.relativeFileName_)) {
         GeneratedMessage.writeString(output, 1, this.relativeFileName_);
      }

      if (this.fileComparison_ != FileComparison.SAME.getNumber()) {
         output.writeEnum(2, this.fileComparison_);
      }

      this.getUnknownFields().writeTo(output);
   }

   /**
    * Cached after the first call, with -1 meaning not computed; its skip rules must match writeTo
    * exactly, or length prefixes taken from this size would not fit the bytes written.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!GeneratedMessage.isStringEmpty(this.relativeFileName_)) {
            size += GeneratedMessage.computeStringSize(1, this.relativeFileName_);
         }

         if (this.fileComparison_ != FileComparison.SAME.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.fileComparison_);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares decoded names, so a String-holding message equals one holding the same UTF-8 bytes;
    * comparisons are by raw number, and objects of other types fall through to the superclass
    * check.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof FileComparisonResult)) {
         return super.equals(obj);
      } else {
         FileComparisonResult other = (FileComparisonResult)obj;
         if (!this.getRelativeFileName().equals(other.getRelativeFileName())) {
            return false;
         } else if (this.fileComparison_ != other.fileComparison_) {
            return false;
         } else {
            return this.getUnknownFields().equals(other.getUnknownFields());
         }
      }
   }

   /**
    * Mixes the descriptor, each field number and its value, using the same decoded name and raw
    * number as equals so equal messages hash alike. The result is cached with 0 meaning not
    * computed, so a hash that happens to be 0 is recomputed on each call.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getRelativeFileName().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.fileComparison_;
         hash = 29 * hash + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Each parseFrom overload hands the input to PARSER; malformed input raises
    * InvalidProtocolBufferException carrying whatever was read before the error.
    */
   public static FileComparisonResult parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (FileComparisonResult)PARSER.parseFrom(data);
   }

   public static FileComparisonResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (FileComparisonResult)PARSER.parseFrom(data, extensionRegistry);
   }

   public static FileComparisonResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (FileComparisonResult)PARSER.parseFrom(data);
   }

   public static FileComparisonResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (FileComparisonResult)PARSER.parseFrom(data, extensionRegistry);
   }

   public static FileComparisonResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (FileComparisonResult)PARSER.parseFrom(data);
   }

   public static FileComparisonResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (FileComparisonResult)PARSER.parseFrom(data, extensionRegistry);
   }

   public static FileComparisonResult parseFrom(InputStream input) throws IOException {
      return (FileComparisonResult)GeneratedMessage.parseWithIOException(PARSER, input);
   }

   public static FileComparisonResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (FileComparisonResult)GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix before the message, so several delimited messages can follow
    * each other in one stream.
    */
   public static FileComparisonResult parseDelimitedFrom(InputStream input) throws IOException {
      return (FileComparisonResult)GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
   }

   public static FileComparisonResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (FileComparisonResult)GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static FileComparisonResult parseFrom(CodedInputStream input) throws IOException {
      return (FileComparisonResult)GeneratedMessage.parseWithIOException(PARSER, input);
   }

   public static FileComparisonResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (FileComparisonResult)GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public Builder newBuilderForType() {
      return newBuilder();
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies only the prototype's non-default fields, following the rules of Builder.mergeFrom.
    */
   public static Builder newBuilder(FileComparisonResult prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
   }

   public static FileComparisonResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<FileComparisonResult> parser() {
      return PARSER;
   }

   public Parser<FileComparisonResult> getParserForType() {
      return PARSER;
   }

   public FileComparisonResult getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   static {
      // The runtime version check runs first so an incompatible protobuf runtime fails at class
      // loading; DEFAULT_INSTANCE must exist before PARSER is used, because parsing starts from
      // newBuilder(), which calls DEFAULT_INSTANCE.toBuilder().
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 4, "", "FileComparisonResult");
      DEFAULT_INSTANCE = new FileComparisonResult();
      PARSER = new AbstractParser<FileComparisonResult>() {
         // On any failure the partial message built so far is attached to the thrown exception,
         // and UninitializedMessageException and other IOExceptions are converted to
         // InvalidProtocolBufferException.
         public FileComparisonResult parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = FileComparisonResult.newBuilder();

            try {
               builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
               throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
         }
      };
   }

   /**
    * Each setter marks its field in bitField0_ and calls onChanged; build and buildPartial create
    * a new message and leave the builder's values in place.
    */
   public static final class Builder extends GeneratedMessage.Builder<Builder> implements FileComparisonResultOrBuilder {
      /**
       * Bit value 1 marks relativeFileName_ as assigned and bit value 2 marks fileComparison_;
       * buildPartial0 copies only marked fields.
       */
      private int bitField0_;

      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
         return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_descriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
         return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_fieldAccessorTable.ensureFieldAccessorsInitialized(FileComparisonResult.class, Builder.class);
      }

      private Builder() {
      }

      private Builder(AbstractMessage.BuilderParent parent) {
         super(parent);
      }

      /**
       * Resets both values and the bit mask, so a following buildPartial copies nothing and yields
       * defaults.
       */
      public Builder clear() {
         super.clear();
         this.bitField0_ = 0;
         this.relativeFileName_ = "";
         this.fileComparison_ = 0;
         return this;
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
         return FileTransferServiceOuterClass.internal_static_com_zoho_toolkit_grpc_filesync_internal_FileComparisonResult_descriptor;
      }

      public FileComparisonResult getDefaultInstanceForType() {
         return FileComparisonResult.getDefaultInstance();
      }

      /**
       * A freshly built message's isInitialized returns true on every path, so this never throws
       * and acts like buildPartial.
       */
      public FileComparisonResult build() {
         FileComparisonResult result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * The new message starts at "" and 0 before flagged fields are copied. Example: after only
       * setFileComparisonValue(3), bitField0_ is 2, so just fileComparison_ is copied and the name
       * stays empty.
       */
      public FileComparisonResult buildPartial() {
         FileComparisonResult result = new FileComparisonResult(this);
         if (this.bitField0_ != 0) {
            this.buildPartial0(result);
         }

         this.onBuilt();
         return result;
      }

      private void buildPartial0(FileComparisonResult result) {
         int from_bitField0_ = this.bitField0_;
         if ((from_bitField0_ & 1) != 0) {
            result.relativeFileName_ = this.relativeFileName_;
         }

         if ((from_bitField0_ & 2) != 0) {
            result.fileComparison_ = this.fileComparison_;
         }

      }

      /**
       * Takes the typed path for FileComparisonResult and otherwise falls back to the superclass's
       * descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
         if (other instanceof FileComparisonResult) {
            return this.mergeFrom((FileComparisonResult)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Copies only fields of other that differ from their defaults, so an empty name or a
       * comparison of 0 leaves this builder's value alone. Example: a builder holding "a.txt"
       * merged with a message whose name is "" keeps "a.txt".
       */
      public Builder mergeFrom(FileComparisonResult other) {
         if (other == FileComparisonResult.getDefaultInstance()) {
            return this;
         } else {
            if (!other.getRelativeFileName().isEmpty()) {
               this.relativeFileName_ = other.relativeFileName_;
               this.bitField0_ |= 1;
               this.onChanged();
            }

            if (other.fileComparison_ != 0) {
               this.setFileComparisonValue(other.getFileComparisonValue());
            }

            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
            return this;
         }
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * Reads tags until readTag returns 0 at end of input or parseUnknownField returns false. A
       * tag is the field number shifted left three bits plus the wire type: 10 = (1 << 3) | 2 is
       * the length-delimited name, 16 = (2 << 3) | 0 is the varint comparison. A repeated field
       * overwrites the earlier value, and other tags are kept as unknown fields.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         if (extensionRegistry == null) {
            throw new NullPointerException();
         } else {
            try {
               boolean done = false;

               while(!done) {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        // Fails with InvalidProtocolBufferException on bytes that are not valid
                        // UTF-8.
                        this.relativeFileName_ = input.readStringRequireUtf8();
                        this.bitField0_ |= 1;
                        break;
                     case 16:
                        // Stores the raw number, even one with no FileComparison constant.
                        this.fileComparison_ = input.readEnum();
                        this.bitField0_ |= 2;
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // Rethrows the underlying IOException when the parse error wraps one, so stream
               // failures surface as IOException.
               throw e.unwrapIOException();
            } finally {
               // Runs even when parsing fails, so a parent builder learns of fields already
               // assigned.
               this.onChanged();
            }

            return this;
         }
      }

      private Object relativeFileName_ = "";

      public String getRelativeFileName() {
         Object ref = this.relativeFileName_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.relativeFileName_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getRelativeFileNameBytes() {
         Object ref = this.relativeFileName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.relativeFileName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Rejects null with NullPointerException so the field always holds a value.
       */
      public Builder setRelativeFileName(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.relativeFileName_ = value;
            this.bitField0_ |= 1;
            this.onChanged();
            return this;
         }
      }

      /**
       * Restores the default instance's name and clears bit 1 with the mask -2, which is ~1.
       */
      public Builder clearRelativeFileName() {
         this.relativeFileName_ = FileComparisonResult.getDefaultInstance().getRelativeFileName();
         this.bitField0_ &= -2;
         this.onChanged();
         return this;
      }

      /**
       * Rejects bytes that are not valid UTF-8 up front, so getRelativeFileName can later decode
       * them.
       */
      public Builder setRelativeFileNameBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            FileComparisonResult.checkByteStringIsUtf8(value);
            this.relativeFileName_ = value;
            this.bitField0_ |= 1;
            this.onChanged();
            return this;
         }
      }

      private int fileComparison_ = 0;

      public int getFileComparisonValue() {
         return this.fileComparison_;
      }

      /**
       * Accepts any int, including numbers with no constant, which getFileComparison then reports
       * as UNRECOGNIZED while the raw number is still written and read back unchanged.
       */
      public Builder setFileComparisonValue(int value) {
         this.fileComparison_ = value;
         this.bitField0_ |= 2;
         this.onChanged();
         return this;
      }

      public FileComparison getFileComparison() {
         FileComparison result = FileComparison.forNumber(this.fileComparison_);
         return result == null ? FileComparison.UNRECOGNIZED : result;
      }

      public Builder setFileComparison(FileComparison value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 2;
            this.fileComparison_ = value.getNumber();
            this.onChanged();
            return this;
         }
      }

      /**
       * Clears bit 2 with the mask -3, which is ~2, and resets the number to 0.
       */
      public Builder clearFileComparison() {
         this.bitField0_ &= -3;
         this.fileComparison_ = 0;
         this.onChanged();
         return this;
      }
   }
}

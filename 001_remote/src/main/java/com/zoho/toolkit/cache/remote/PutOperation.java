/*
 * Holds an immutable protobuf message with a cache name string (field 1) and an optional nested
 * KeyValue (field 2), plus a mutable Builder that fills it. Data enters through the Builder's
 * setters or its stream mergeFrom, which record presence in the builder's own bitField0_.
 * buildPartial copies only the flagged fields into a new message, and PARSER drives every
 * parseFrom variant through a fresh builder in the same way. The cache name is stored as either a
 * String or a UTF-8 ByteString and converted lazily on first access in the other form. Writing
 * emits the name only when non-empty and the KeyValue only when its presence bit is set, followed
 * by unknown fields; serialized size and hash are memoized.
 */
package com.zoho.toolkit.cache.remote;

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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.zoho.toolkit.cache.remote.PutOperation}
 */
public final class PutOperation extends
    GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:com.zoho.toolkit.cache.remote.PutOperation)
    PutOperationOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    // Checks, when the class is first loaded, that the protobuf runtime accepts the encoding this
    // message was built for; an incompatible runtime is rejected at class initialization instead
    // of failing later during parsing.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "PutOperation");
  }
  // Use PutOperation.newBuilder() to construct.
  private PutOperation(GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  /**
   * Used only to create DEFAULT_INSTANCE; the empty string makes the default message report an
   * empty cache name rather than null.
   */
  private PutOperation() {
    cacheName_ = "";
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutOperation_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutOperation_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PutOperation.class, com.zoho.toolkit.cache.remote.PutOperation.Builder.class);
  }

  /**
   * In the message, bit 0x1 marks only key_value as present. The cache name has no presence bit
   * here because an empty string counts as unset.
   */
  private int bitField0_;
  public static final int CACHE_NAME_FIELD_NUMBER = 1;
  @SuppressWarnings("serial")
  private volatile Object cacheName_ = "";
  /**
   * <code>string cache_name = 1;</code>
   * @return The cacheName.
   */
  @Override
  public String getCacheName() {
    Object ref = cacheName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      // Decodes the bytes once and replaces the field with the String, so later calls return it
      // without decoding again.
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      cacheName_ = s;
      return s;
    }
  }
  /**
   * <code>string cache_name = 1;</code>
   * @return The bytes for cacheName.
   */
  @Override
  public ByteString
      getCacheNameBytes() {
    Object ref = cacheName_;
    if (ref instanceof String) {
      // Encodes once and caches the ByteString; a later getCacheName call decodes it back and
      // switches the field to a String again.
      ByteString b = ByteString.copyFromUtf8((String) ref);
      cacheName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int KEY_VALUE_FIELD_NUMBER = 2;
  private KeyValue keyValue_;
  /**
   * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   * @return Whether the keyValue field is set.
   */
  @Override
  public boolean hasKeyValue() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   * @return The keyValue.
   */
  @Override
  public KeyValue getKeyValue() {
    // keyValue_ is null when the field was never set; returning the default instance means callers
    // never get null, so presence must be checked with hasKeyValue.
    return keyValue_ == null ? KeyValue.getDefaultInstance() : keyValue_;
  }
  /**
   * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  @Override
  public KeyValueOrBuilder getKeyValueOrBuilder() {
    return keyValue_ == null ? KeyValue.getDefaultInstance() : keyValue_;
  }

  /**
   * -1 means not yet computed, 0 false and 1 true. This message has no required fields, so the
   * value only ever becomes 1.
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

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // An empty name is skipped, so an unset name and an explicitly empty one produce identical
    // bytes.
    if (!GeneratedMessage.isStringEmpty(cacheName_)) {
      GeneratedMessage.writeString(output, 1, cacheName_);
    }
    // Presence is tested through the bit rather than by null, so an explicitly set default
    // KeyValue is still written as field 2.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(2, getKeyValue());
    }
    // Unknown fields read from input are written back, so fields this code does not know about
    // survive a parse-and-write round trip.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size that has not been computed; caching is sound because the message cannot
    // change after it is built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!GeneratedMessage.isStringEmpty(cacheName_)) {
      size += GeneratedMessage.computeStringSize(1, cacheName_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeMessageSize(2, getKeyValue());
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
    if (!(obj instanceof com.zoho.toolkit.cache.remote.PutOperation)) {
      // Any other type falls back to the superclass comparison instead of returning false
      // directly.
      return super.equals(obj);
    }
    com.zoho.toolkit.cache.remote.PutOperation other = (com.zoho.toolkit.cache.remote.PutOperation) obj;

    if (!getCacheName()
        .equals(other.getCacheName())) return false;
    // Presence is compared before content, so a message with an empty KeyValue set is not equal to
    // one without key_value.
    if (hasKeyValue() != other.hasKeyValue()) return false;
    if (hasKeyValue()) {
      if (!getKeyValue()
          .equals(other.getKeyValue())) return false;
    }
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a field combination whose hash is exactly 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each present field adds its field number and then its value's hash, each under its own
    // multiplier; an absent key_value adds nothing.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CACHE_NAME_FIELD_NUMBER;
    hash = (53 * hash) + getCacheName().hashCode();
    if (hasKeyValue()) {
      hash = (37 * hash) + KEY_VALUE_FIELD_NUMBER;
      hash = (53 * hash) + getKeyValue().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(InputStream input)
      throws IOException {
    // The InputStream and CodedInputStream variants let failures while reading the stream surface
    // as IOException rather than only as parse errors.
    return GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and parses only that many bytes, so several messages can be
   * read one after another from a single stream.
   */
  public static com.zoho.toolkit.cache.remote.PutOperation parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static com.zoho.toolkit.cache.remote.PutOperation parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static com.zoho.toolkit.cache.remote.PutOperation parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance returns an empty Builder with nothing to merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.zoho.toolkit.cache.remote.PutOperation prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging is skipped for the default instance because it has no fields to copy.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.zoho.toolkit.cache.remote.PutOperation}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.zoho.toolkit.cache.remote.PutOperation)
      com.zoho.toolkit.cache.remote.PutOperationOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutOperation_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutOperation_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.zoho.toolkit.cache.remote.PutOperation.class, com.zoho.toolkit.cache.remote.PutOperation.Builder.class);
    }

    // Construct using com.zoho.toolkit.cache.remote.PutOperation.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library flag alwaysUseFieldBuilders is set, the nested KeyValue builder is created
     * at once rather than on first use.
     */
    private void maybeForceBuilderInitialization() {
      if (com.zoho.toolkit.cache.remote.PutOperation.alwaysUseFieldBuilders) {
        internalGetKeyValueFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Resets every presence bit and value, and disposes any nested builder so it no longer
      // reports changes to this builder.
      bitField0_ = 0;
      cacheName_ = "";
      keyValue_ = null;
      if (keyValueBuilder_ != null) {
        keyValueBuilder_.dispose();
        keyValueBuilder_ = null;
      }
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutOperation_descriptor;
    }

    @Override
    public com.zoho.toolkit.cache.remote.PutOperation getDefaultInstanceForType() {
      return com.zoho.toolkit.cache.remote.PutOperation.getDefaultInstance();
    }

    @Override
    public com.zoho.toolkit.cache.remote.PutOperation build() {
      com.zoho.toolkit.cache.remote.PutOperation result = buildPartial();
      // isInitialized is always true for this type, so this check never throws here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.zoho.toolkit.cache.remote.PutOperation buildPartial() {
      com.zoho.toolkit.cache.remote.PutOperation result = new com.zoho.toolkit.cache.remote.PutOperation(this);
      // With no bits set there is nothing to copy, and the new message keeps its field defaults:
      // an empty name and no KeyValue.
      if (bitField0_ != 0) { buildPartial0(result); }
      // Tells the library the builder has produced a message, which affects later change
      // notifications.
      onBuilt();
      return result;
    }

    private void buildPartial0(com.zoho.toolkit.cache.remote.PutOperation result) {
      // The builder uses 0x1 for the name and 0x2 for key_value, while the message uses 0x1 for
      // key_value. Example: builder bits 0x3 copy both fields and leave the result's bitField0_ at
      // 0x1.
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        // Copies the reference as stored, either a String or a ByteString, with no conversion.
        result.cacheName_ = cacheName_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000002) != 0)) {
        // If a nested builder is in use, it holds the current value and is built now; otherwise
        // the plain reference is copied.
        result.keyValue_ = keyValueBuilder_ == null
            ? keyValue_
            : keyValueBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      result.bitField0_ |= to_bitField0_;
    }

    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof com.zoho.toolkit.cache.remote.PutOperation) {
        return mergeFrom((com.zoho.toolkit.cache.remote.PutOperation)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.zoho.toolkit.cache.remote.PutOperation other) {
      // The default instance has no fields set, so merging it can return at once.
      if (other == com.zoho.toolkit.cache.remote.PutOperation.getDefaultInstance()) return this;
      // An empty name in other leaves this builder's name unchanged rather than clearing it.
      if (!other.getCacheName().isEmpty()) {
        cacheName_ = other.cacheName_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      if (other.hasKeyValue()) {
        // Merges into any existing KeyValue field by field instead of replacing it.
        mergeKeyValue(other.getKeyValue());
      }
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
      // A null registry is rejected before any input is consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left three bits with the wire type in the low
          // bits: 10 is field 1 length-delimited (1<<3|2), 18 is field 2 (2<<3|2), and 0 means end
          // of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // Rejects a name that is not valid UTF-8 instead of storing malformed text.
              cacheName_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            case 18: {
              // Parses into the nested builder, so if field 2 appears more than once in the input,
              // the later occurrences merge into the earlier one.
              input.readMessage(
                  internalGetKeyValueFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            default: {
              // Unrecognized fields are kept as unknown fields; a false return means an end-group
              // tag was read, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Turns a parse error that wraps a stream IOException back into that IOException.
        throw e.unwrapIOException();
      } finally {
        // Runs on every exit, so the builder reports a change even when parsing stops partway.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Builder presence bits: 0x1 for cache_name and 0x2 for key_value, unlike the message's single
     * bit.
     */
    private int bitField0_;

    /**
     * Like the message's field, holds either a String or a ByteString, depending on how it was
     * last set or read.
     */
    private Object cacheName_ = "";
    /**
     * <code>string cache_name = 1;</code>
     * @return The cacheName.
     */
    public String getCacheName() {
      Object ref = cacheName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        cacheName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string cache_name = 1;</code>
     * @return The bytes for cacheName.
     */
    public ByteString
        getCacheNameBytes() {
      Object ref = cacheName_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        cacheName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string cache_name = 1;</code>
     * @param value The cacheName to set.
     * @return This builder for chaining.
     */
    public Builder setCacheName(
        String value) {
      // Null is rejected, but an empty string is accepted and sets the bit; the built message
      // still omits it when writing.
      if (value == null) { throw new NullPointerException(); }
      cacheName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>string cache_name = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCacheName() {
      // Restores the default empty name and clears its bit, so buildPartial leaves the result's
      // default in place.
      cacheName_ = getDefaultInstance().getCacheName();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <code>string cache_name = 1;</code>
     * @param value The bytes for cacheName to set.
     * @return This builder for chaining.
     */
    public Builder setCacheNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, keeping the same rule the stream parser applies.
      checkByteStringIsUtf8(value);
      cacheName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     * At most one of keyValue_ and keyValueBuilder_ holds the value: once the nested builder is
     * created, keyValue_ is set to null.
     */
    private KeyValue keyValue_;
    private SingleFieldBuilder<
        KeyValue, KeyValue.Builder, KeyValueOrBuilder> keyValueBuilder_;
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     * @return Whether the keyValue field is set.
     */
    public boolean hasKeyValue() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     * @return The keyValue.
     */
    public KeyValue getKeyValue() {
      // Reads from whichever of the two holders is currently live.
      if (keyValueBuilder_ == null) {
        return keyValue_ == null ? KeyValue.getDefaultInstance() : keyValue_;
      } else {
        return keyValueBuilder_.getMessage();
      }
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder setKeyValue(KeyValue value) {
      if (keyValueBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        keyValue_ = value;
      } else {
        keyValueBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder setKeyValue(
        KeyValue.Builder builderForValue) {
      // Builds a snapshot now, so later changes to builderForValue do not reach this field.
      if (keyValueBuilder_ == null) {
        keyValue_ = builderForValue.build();
      } else {
        keyValueBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder mergeKeyValue(KeyValue value) {
      if (keyValueBuilder_ == null) {
        // Merges only into an existing non-default value; when the field is unset or default, the
        // incoming message is adopted directly and no nested builder is created. Example: on an
        // empty builder, keyValue_ simply becomes value.
        if (((bitField0_ & 0x00000002) != 0) &&
          keyValue_ != null &&
          keyValue_ != KeyValue.getDefaultInstance()) {
          getKeyValueBuilder().mergeFrom(value);
        } else {
          keyValue_ = value;
        }
      } else {
        keyValueBuilder_.mergeFrom(value);
      }
      if (keyValue_ != null) {
        bitField0_ |= 0x00000002;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder clearKeyValue() {
      // Clears the presence bit and drops both holders, disposing the nested builder if one
      // exists.
      bitField0_ = (bitField0_ & ~0x00000002);
      keyValue_ = null;
      if (keyValueBuilder_ != null) {
        keyValueBuilder_.dispose();
        keyValueBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public KeyValue.Builder getKeyValueBuilder() {
      // Marks key_value present as soon as the builder is requested, even if the caller never
      // changes it.
      bitField0_ |= 0x00000002;
      onChanged();
      return internalGetKeyValueFieldBuilder().getBuilder();
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public KeyValueOrBuilder getKeyValueOrBuilder() {
      if (keyValueBuilder_ != null) {
        return keyValueBuilder_.getMessageOrBuilder();
      } else {
        return keyValue_ == null ?
            KeyValue.getDefaultInstance() : keyValue_;
      }
    }
    /**
     * <code>.com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    private SingleFieldBuilder<
        KeyValue, KeyValue.Builder, KeyValueOrBuilder>
        internalGetKeyValueFieldBuilder() {
      if (keyValueBuilder_ == null) {
        // Seeds the nested builder with the current value and links it to this builder for change
        // notices; keyValue_ is nulled because the nested builder now owns the value.
        keyValueBuilder_ = new SingleFieldBuilder<>(
            getKeyValue(),
            getParentForChildren(),
            isClean());
        keyValue_ = null;
      }
      return keyValueBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.zoho.toolkit.cache.remote.PutOperation)
  }

  // @@protoc_insertion_point(class_scope:com.zoho.toolkit.cache.remote.PutOperation)
  private static final com.zoho.toolkit.cache.remote.PutOperation DEFAULT_INSTANCE;
  static {
    // Shared empty instance, used for identity checks in toBuilder and mergeFrom and as the base
    // for newBuilder.
    DEFAULT_INSTANCE = new com.zoho.toolkit.cache.remote.PutOperation();
  }

  public static com.zoho.toolkit.cache.remote.PutOperation getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parse goes through a new builder; on any failure, the fields read so far are attached to
   * the thrown exception as an unfinished message.
   */
  private static final Parser<PutOperation>
      PARSER = new AbstractParser<PutOperation>() {
    @Override
    public PutOperation parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check, which this type never fails.
      return builder.buildPartial();
    }
  };

  public static Parser<PutOperation> parser() {
    return PARSER;
  }

  @Override
  public Parser<PutOperation> getParserForType() {
    return PARSER;
  }

  @Override
  public com.zoho.toolkit.cache.remote.PutOperation getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

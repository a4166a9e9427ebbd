/*
 * Holds a cache name and an ordered list of KeyValue entries as an immutable protobuf message,
 * with a nested Builder to assemble it and a shared PARSER to read it from the wire. The Builder
 * keeps fields in its own storage and records in bitField0_ which ones were set, and buildPartial
 * copies them into a new message. PARSER creates a Builder, runs its stream mergeFrom, then calls
 * buildPartial. The message stores its serialized size, hash code and initialization result after
 * the first computation. The name is held as either a String or a UTF-8 ByteString, converted only
 * when the other form is asked for.
 */
package com.zoho.toolkit.cache.remote;

/**
 * Protobuf type {@code com.zoho.toolkit.cache.remote.PutAllOperation}
 */
public final class PutAllOperation extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:com.zoho.toolkit.cache.remote.PutAllOperation)
    PutAllOperationOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    // Checks at class load that the protobuf runtime is compatible with the version numbers given
    // here, and throws if it is not, so a mismatch fails early instead of failing during parsing.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 4,
      /* suffix= */ "",
      "PutAllOperation");
  }
  // Use PutAllOperation.newBuilder() to construct.
  private PutAllOperation(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    // The superclass takes what it needs from the builder; the field values themselves are
    // assigned afterwards by the builder's buildPartial.
    super(builder);
  }
  /**
   * Only DEFAULT_INSTANCE is created through this constructor; it gives the name its empty default
   * and the list a shared immutable empty list.
   */
  private PutAllOperation() {
    cacheName_ = "";
    keyValue_ = java.util.Collections.emptyList();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_descriptor;
  }

  @Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.zoho.toolkit.cache.remote.PutAllOperation.class, com.zoho.toolkit.cache.remote.PutAllOperation.Builder.class);
  }

  public static final int CACHE_NAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; the getters below swap one form for the other and store
   * it back, and volatile lets a form stored by one thread be seen by others.
   */
  @SuppressWarnings("serial")
  private volatile java.lang.Object cacheName_ = "";
  /**
   * <code>string cache_name = 1;</code>
   * @return The cacheName.
   */
  @Override
  public java.lang.String getCacheName() {
    // Decodes the bytes once and stores the String, so later calls return it directly; a parsed
    // message already holds a String because the parser reads the name with readStringRequireUtf8.
    java.lang.Object ref = cacheName_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      cacheName_ = s;
      return s;
    }
  }
  /**
   * <code>string cache_name = 1;</code>
   * @return The bytes for cacheName.
   */
  @Override
  public com.google.protobuf.ByteString
      getCacheNameBytes() {
    // Encodes the String once and stores the ByteString, so a later call returns the same bytes
    // without encoding again.
    java.lang.Object ref = cacheName_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      cacheName_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int KEY_VALUE_FIELD_NUMBER = 2;
  /**
   * Assigned only by the builder's buildPartialRepeatedFields, always as an immutable list: an
   * empty list, an unmodifiable wrapper, or the nested builder's built list.
   */
  @SuppressWarnings("serial")
  private java.util.List<com.zoho.toolkit.cache.remote.KeyValue> keyValue_;
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  @Override
  public java.util.List<com.zoho.toolkit.cache.remote.KeyValue> getKeyValueList() {
    // Returns the stored list itself, not a copy.
    return keyValue_;
  }
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  @Override
  public java.util.List<? extends com.zoho.toolkit.cache.remote.KeyValueOrBuilder> 
      getKeyValueOrBuilderList() {
    return keyValue_;
  }
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  @Override
  public int getKeyValueCount() {
    return keyValue_.size();
  }
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  @Override
  public com.zoho.toolkit.cache.remote.KeyValue getKeyValue(int index) {
    // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
    return keyValue_.get(index);
  }
  /**
   * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
   */
  @Override
  public com.zoho.toolkit.cache.remote.KeyValueOrBuilder getKeyValueOrBuilder(
      int index) {
    return keyValue_.get(index);
  }

  /**
   * -1 means not yet checked, 0 means false and 1 means true; with no required fields the check
   * below always stores and returns true.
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
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // An empty name is left out of the output, so a message with no name and no entries writes
    // only its unknown fields, which may be zero bytes.
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(cacheName_)) {
      com.google.protobuf.GeneratedMessage.writeString(output, 1, cacheName_);
    }
    // Each entry is written as its own field-2 record in list order, so parsing rebuilds the list
    // in the same order.
    for (int i = 0; i < keyValue_.size(); i++) {
      output.writeMessage(2, keyValue_.get(i));
    }
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until computed; the message cannot change after build, so the stored size
    // stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    // Must add up exactly the bytes writeTo emits, so it skips an empty name by the same rule.
    size = 0;
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(cacheName_)) {
      size += com.google.protobuf.GeneratedMessage.computeStringSize(1, cacheName_);
    }
    for (int i = 0; i < keyValue_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, keyValue_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects that are not PutAllOperation fall through to the superclass comparison.
    if (!(obj instanceof com.zoho.toolkit.cache.remote.PutAllOperation)) {
      return super.equals(obj);
    }
    com.zoho.toolkit.cache.remote.PutAllOperation other = (com.zoho.toolkit.cache.remote.PutAllOperation) obj;

    // Names are compared as decoded strings, so a String form and a ByteString form of the same
    // text are equal; lists are equal only with the same entries in the same order.
    if (!getCacheName()
        .equals(other.getCacheName())) return false;
    if (!getKeyValueList()
        .equals(other.getKeyValueList())) return false;
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed; a hash that really comes out as zero is computed again on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CACHE_NAME_FIELD_NUMBER;
    hash = (53 * hash) + getCacheName().hashCode();
    // The field number is mixed in only when there are entries, while the name is always mixed in,
    // even when empty.
    if (getKeyValueCount() > 0) {
      hash = (37 * hash) + KEY_VALUE_FIELD_NUMBER;
      hash = (53 * hash) + getKeyValueList().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER and throws InvalidProtocolBufferException when
   * the bytes are malformed.
   */
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream variants let an IOException from the stream itself pass through as an IOException
   * rather than wrapping it.
   */
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can follow
   * one another on one stream.
   */
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static com.zoho.toolkit.cache.remote.PutAllOperation parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static com.zoho.toolkit.cache.remote.PutAllOperation parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, which toBuilder turns into an empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.zoho.toolkit.cache.remote.PutAllOperation prototype) {
    // Merging the prototype copies its name when non-empty and appends its entries.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so a bare Builder is returned.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      com.google.protobuf.AbstractMessage.BuilderParent parent) {
    // The parent is told of changes through onChanged, which is how an enclosing builder learns
    // that this nested message was edited.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.zoho.toolkit.cache.remote.PutAllOperation}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.zoho.toolkit.cache.remote.PutAllOperation)
      com.zoho.toolkit.cache.remote.PutAllOperationOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_descriptor;
    }

    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.zoho.toolkit.cache.remote.PutAllOperation.class, com.zoho.toolkit.cache.remote.PutAllOperation.Builder.class);
    }

    // Construct using com.zoho.toolkit.cache.remote.PutAllOperation.newBuilder()
    private Builder() {

    }

    private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      super.clear();
      // Resets both bits: 0x1 marks the name as set and 0x2 marks the list as a private mutable
      // copy.
      bitField0_ = 0;
      cacheName_ = "";
      // In list mode the field goes back to the shared empty list; in nested-builder mode the list
      // slot stays null and the nested builder is emptied in place.
      if (keyValueBuilder_ == null) {
        keyValue_ = java.util.Collections.emptyList();
      } else {
        keyValue_ = null;
        keyValueBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.zoho.toolkit.cache.remote.CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_PutAllOperation_descriptor;
    }

    @Override
    public com.zoho.toolkit.cache.remote.PutAllOperation getDefaultInstanceForType() {
      return com.zoho.toolkit.cache.remote.PutAllOperation.getDefaultInstance();
    }

    @Override
    public com.zoho.toolkit.cache.remote.PutAllOperation build() {
      // isInitialized always returns true for this type, so build never throws the uninitialized
      // exception here.
      com.zoho.toolkit.cache.remote.PutAllOperation result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.zoho.toolkit.cache.remote.PutAllOperation buildPartial() {
      com.zoho.toolkit.cache.remote.PutAllOperation result = new com.zoho.toolkit.cache.remote.PutAllOperation(this);
      // Runs on every build because the builder-based constructor leaves keyValue_ null; only the
      // name depends on the bit check that follows.
      buildPartialRepeatedFields(result);
      // With no bits set, for example when the name was never set, the result keeps its field
      // initializer, an empty name.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartialRepeatedFields(com.zoho.toolkit.cache.remote.PutAllOperation result) {
      if (keyValueBuilder_ == null) {
        if (((bitField0_ & 0x00000002) != 0)) {
          // Wraps the private copy as unmodifiable and clears bit 0x2, so the next edit on this
          // builder copies again through ensureKeyValueIsMutable instead of changing the list the
          // built message now holds.
          keyValue_ = java.util.Collections.unmodifiableList(keyValue_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.keyValue_ = keyValue_;
      } else {
        result.keyValue_ = keyValueBuilder_.build();
      }
    }

    private void buildPartial0(com.zoho.toolkit.cache.remote.PutAllOperation result) {
      int from_bitField0_ = bitField0_;
      // The name is copied only when bit 0x1 is set; otherwise the result keeps an empty name.
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.cacheName_ = cacheName_;
      }
    }

    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // Messages of other types go through the superclass merge, which works field by field
      // through descriptors.
      if (other instanceof com.zoho.toolkit.cache.remote.PutAllOperation) {
        return mergeFrom((com.zoho.toolkit.cache.remote.PutAllOperation)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.zoho.toolkit.cache.remote.PutAllOperation other) {
      // Merging the default instance changes nothing, so it returns early and also skips
      // onChanged.
      if (other == com.zoho.toolkit.cache.remote.PutAllOperation.getDefaultInstance()) return this;
      // An empty name in other does not overwrite ours: merging a name "a" with an empty name
      // keeps "a".
      if (!other.getCacheName().isEmpty()) {
        cacheName_ = other.cacheName_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      if (keyValueBuilder_ == null) {
        if (!other.keyValue_.isEmpty()) {
          // When ours is empty, other's immutable list is taken by reference and bit 0x2 cleared,
          // so the first local edit copies it; for example, adopting 3 entries and then adding one
          // copies the 3 into an ArrayList and appends a fourth.
          if (keyValue_.isEmpty()) {
            keyValue_ = other.keyValue_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Otherwise the entries are appended: ours [a, b] merged with other's [c] gives [a, b,
            // c].
            ensureKeyValueIsMutable();
            keyValue_.addAll(other.keyValue_);
          }
          onChanged();
        }
      } else {
        if (!other.keyValue_.isEmpty()) {
          // An empty nested builder is dropped and other's list adopted directly, and a new nested
          // builder is made only when alwaysUseFieldBuilders is set.
          if (keyValueBuilder_.isEmpty()) {
            keyValueBuilder_.dispose();
            keyValueBuilder_ = null;
            keyValue_ = other.keyValue_;
            bitField0_ = (bitField0_ & ~0x00000002);
            keyValueBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 internalGetKeyValueFieldBuilder() : null;
          } else {
            keyValueBuilder_.addAllMessages(other.keyValue_);
          }
        }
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
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by 3 joined with the wire type: 10 is field 1
          // with type 2 (length-delimited), 18 is field 2 with type 2, and 0 marks the end of
          // input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // Rejects bytes that are not valid UTF-8; if field 1 appears more than once, the
              // last value wins.
              cacheName_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            case 18: {
              // Each field-2 record is read as a complete KeyValue and appended, so entries
              // collect across records and are added after any entries the builder already held.
              com.zoho.toolkit.cache.remote.KeyValue m =
                  input.readMessage(
                      com.zoho.toolkit.cache.remote.KeyValue.parser(),
                      extensionRegistry);
              if (keyValueBuilder_ == null) {
                ensureKeyValueIsMutable();
                keyValue_.add(m);
              } else {
                keyValueBuilder_.addMessage(m);
              }
              break;
            } // case 18
            default: {
              // Unknown fields are kept and written back out by writeTo; a false return signals an
              // end-group tag and stops the loop.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Unwraps the exception so an IOException from the underlying stream reaches the caller as
        // itself.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails partway, because fields may already have changed and a
        // parent builder must still be notified.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Bit 0x1 records that the name was set; bit 0x2 records that keyValue_ is this builder's own
     * mutable copy.
     */
    private int bitField0_;

    /**
     * Holds a String or a ByteString, converted on demand by the getters below just as in the
     * message.
     */
    private java.lang.Object cacheName_ = "";
    /**
     * <code>string cache_name = 1;</code>
     * @return The cacheName.
     */
    public java.lang.String getCacheName() {
      java.lang.Object ref = cacheName_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        cacheName_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string cache_name = 1;</code>
     * @return The bytes for cacheName.
     */
    public com.google.protobuf.ByteString
        getCacheNameBytes() {
      java.lang.Object ref = cacheName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        cacheName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string cache_name = 1;</code>
     * @param value The cacheName to set.
     * @return This builder for chaining.
     */
    public Builder setCacheName(
        java.lang.String value) {
      // Null is rejected; to reset the name, call clearCacheName.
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
      // Resets to the default's empty name and clears bit 0x1, so buildPartial leaves the result's
      // name empty.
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
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, keeping the same rule the parser applies to this
      // field.
      checkByteStringIsUtf8(value);
      cacheName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list with bit 0x2 clear, so no copy is made until the
     * first edit.
     */
    private java.util.List<com.zoho.toolkit.cache.remote.KeyValue> keyValue_ =
      java.util.Collections.emptyList();
    private void ensureKeyValueIsMutable() {
      // Copies only on the first edit after the list was shared or adopted; later edits reuse the
      // copy while bit 0x2 stays set.
      if (!((bitField0_ & 0x00000002) != 0)) {
        keyValue_ = new java.util.ArrayList<com.zoho.toolkit.cache.remote.KeyValue>(keyValue_);
        bitField0_ |= 0x00000002;
       }
    }

    /**
     * Null until a nested builder is requested; once created it holds the entries, keyValue_ is
     * null, and every list method goes through it.
     */
    private com.google.protobuf.RepeatedFieldBuilder<
        com.zoho.toolkit.cache.remote.KeyValue, com.zoho.toolkit.cache.remote.KeyValue.Builder, com.zoho.toolkit.cache.remote.KeyValueOrBuilder> keyValueBuilder_;

    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public java.util.List<com.zoho.toolkit.cache.remote.KeyValue> getKeyValueList() {
      if (keyValueBuilder_ == null) {
        // Returns a read-only view, so changes must go through the set, add and remove methods.
        return java.util.Collections.unmodifiableList(keyValue_);
      } else {
        return keyValueBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public int getKeyValueCount() {
      if (keyValueBuilder_ == null) {
        return keyValue_.size();
      } else {
        return keyValueBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public com.zoho.toolkit.cache.remote.KeyValue getKeyValue(int index) {
      if (keyValueBuilder_ == null) {
        return keyValue_.get(index);
      } else {
        return keyValueBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder setKeyValue(
        int index, com.zoho.toolkit.cache.remote.KeyValue value) {
      if (keyValueBuilder_ == null) {
        // A null value throws before the list is copied or changed.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureKeyValueIsMutable();
        // The index must be below the current count, or the list throws IndexOutOfBoundsException.
        keyValue_.set(index, value);
        onChanged();
      } else {
        keyValueBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder setKeyValue(
        int index, com.zoho.toolkit.cache.remote.KeyValue.Builder builderForValue) {
      if (keyValueBuilder_ == null) {
        ensureKeyValueIsMutable();
        // Stores a snapshot built from builderForValue, so later changes to that builder do not
        // affect the stored entry.
        keyValue_.set(index, builderForValue.build());
        onChanged();
      } else {
        keyValueBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder addKeyValue(com.zoho.toolkit.cache.remote.KeyValue value) {
      if (keyValueBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureKeyValueIsMutable();
        keyValue_.add(value);
        onChanged();
      } else {
        keyValueBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder addKeyValue(
        int index, com.zoho.toolkit.cache.remote.KeyValue value) {
      if (keyValueBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureKeyValueIsMutable();
        keyValue_.add(index, value);
        onChanged();
      } else {
        keyValueBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder addKeyValue(
        com.zoho.toolkit.cache.remote.KeyValue.Builder builderForValue) {
      if (keyValueBuilder_ == null) {
        ensureKeyValueIsMutable();
        keyValue_.add(builderForValue.build());
        onChanged();
      } else {
        keyValueBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder addKeyValue(
        int index, com.zoho.toolkit.cache.remote.KeyValue.Builder builderForValue) {
      if (keyValueBuilder_ == null) {
        ensureKeyValueIsMutable();
        keyValue_.add(index, builderForValue.build());
        onChanged();
      } else {
        keyValueBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder addAllKeyValue(
        java.lang.Iterable<? extends com.zoho.toolkit.cache.remote.KeyValue> values) {
      if (keyValueBuilder_ == null) {
        ensureKeyValueIsMutable();
        // Appends the values in iteration order after the existing entries.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, keyValue_);
        onChanged();
      } else {
        keyValueBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder clearKeyValue() {
      if (keyValueBuilder_ == null) {
        // Goes back to the shared empty list and clears bit 0x2 without copying anything.
        keyValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        keyValueBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public Builder removeKeyValue(int index) {
      if (keyValueBuilder_ == null) {
        ensureKeyValueIsMutable();
        keyValue_.remove(index);
        onChanged();
      } else {
        keyValueBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public com.zoho.toolkit.cache.remote.KeyValue.Builder getKeyValueBuilder(
        int index) {
      // Asking for an entry's builder switches the field into nested-builder mode, so from then on
      // the list-mode branches above are no longer taken.
      return internalGetKeyValueFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public com.zoho.toolkit.cache.remote.KeyValueOrBuilder getKeyValueOrBuilder(
        int index) {
      if (keyValueBuilder_ == null) {
        return keyValue_.get(index);  } else {
        return keyValueBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public java.util.List<? extends com.zoho.toolkit.cache.remote.KeyValueOrBuilder> 
         getKeyValueOrBuilderList() {
      if (keyValueBuilder_ != null) {
        return keyValueBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(keyValue_);
      }
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public com.zoho.toolkit.cache.remote.KeyValue.Builder addKeyValueBuilder() {
      // Appends a default KeyValue and returns its builder; edits to that builder appear in the
      // next build.
      return internalGetKeyValueFieldBuilder().addBuilder(
          com.zoho.toolkit.cache.remote.KeyValue.getDefaultInstance());
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public com.zoho.toolkit.cache.remote.KeyValue.Builder addKeyValueBuilder(
        int index) {
      return internalGetKeyValueFieldBuilder().addBuilder(
          index, com.zoho.toolkit.cache.remote.KeyValue.getDefaultInstance());
    }
    /**
     * <code>repeated .com.zoho.toolkit.cache.remote.KeyValue key_value = 2;</code>
     */
    public java.util.List<com.zoho.toolkit.cache.remote.KeyValue.Builder> 
         getKeyValueBuilderList() {
      return internalGetKeyValueFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilder<
        com.zoho.toolkit.cache.remote.KeyValue, com.zoho.toolkit.cache.remote.KeyValue.Builder, com.zoho.toolkit.cache.remote.KeyValueOrBuilder> 
        internalGetKeyValueFieldBuilder() {
      if (keyValueBuilder_ == null) {
        // Hands the current list over together with bit 0x2, telling the nested builder whether
        // the list is already a private copy.
        keyValueBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            com.zoho.toolkit.cache.remote.KeyValue, com.zoho.toolkit.cache.remote.KeyValue.Builder, com.zoho.toolkit.cache.remote.KeyValueOrBuilder>(
                keyValue_,
                ((bitField0_ & 0x00000002) != 0),
                getParentForChildren(),
                isClean());
        // Cleared so the entries have a single holder, the nested builder.
        keyValue_ = null;
      }
      return keyValueBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.zoho.toolkit.cache.remote.PutAllOperation)
  }

  // @@protoc_insertion_point(class_scope:com.zoho.toolkit.cache.remote.PutAllOperation)
  private static final com.zoho.toolkit.cache.remote.PutAllOperation DEFAULT_INSTANCE;
  static {
    // The default instance is built through the no-argument constructor and shared by newBuilder,
    // mergeFrom and getDefaultInstance.
    DEFAULT_INSTANCE = new com.zoho.toolkit.cache.remote.PutAllOperation();
  }

  public static com.zoho.toolkit.cache.remote.PutAllOperation getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<PutAllOperation>
      PARSER = new com.google.protobuf.AbstractParser<PutAllOperation>() {
    @Override
    public PutAllOperation parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses into a fresh builder and returns buildPartial, which does not check initialization.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // On failure the partly built message is attached to the exception, so callers can see
        // what was read before the error.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        // Any other IOException is wrapped as InvalidProtocolBufferException carrying the partial
        // message.
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<PutAllOperation> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<PutAllOperation> getParserForType() {
    return PARSER;
  }

  @Override
  public com.zoho.toolkit.cache.remote.PutAllOperation getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

/*
 * Defines an immutable protobuf message with two fields, a UTF-8 string cache name (field 1) and a
 * byte-string key (field 2), together with its mutable Builder. Values are set on the Builder,
 * which records each set field in bitField0_ and copies only those fields into a new message in
 * buildPartial. Parsing runs the same way: PARSER creates a Builder, feeds it wire tags through
 * mergeFrom, and builds the result. Messages cache their serialized size and hash code after first
 * use. The cache name is held as either a String or a ByteString and converted lazily on access,
 * and DEFAULT_INSTANCE is the shared empty message behind newBuilder and the default-instance
 * checks.
 */
package com.zoho.toolkit.cache.remote;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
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

/**
 * Protobuf type {@code com.zoho.toolkit.cache.remote.GetOperation}
 */
public final class GetOperation extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.zoho.toolkit.cache.remote.GetOperation)
        GetOperationOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use GetOperation.newBuilder() to construct.
    private GetOperation(GeneratedMessage.Builder<?> builder) {
        super(builder);
    }

    /**
     * Called only to build DEFAULT_INSTANCE; both fields start empty, which is how an unset field
     * reads back.
     */
    private GetOperation() {
        cacheName_ = "";
        key_ = ByteString.EMPTY;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_GetOperation_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_GetOperation_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        GetOperation.class, GetOperation.Builder.class);
    }

    public static final int CACHE_NAME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString; each getter below swaps in the form it returns,
     * so repeated calls of the same getter skip the conversion, and volatile lets other threads
     * see the swapped reference.
     */
    @SuppressWarnings("serial")
    private volatile Object cacheName_ = "";

    /**
     * <code>string cache_name = 1;</code>
     *
     * @return The cacheName.
     */
    @Override
    public String getCacheName() {
        Object ref = cacheName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Replacing the stored bytes with the String means a following getCacheNameBytes has
            // to encode it again.
            String s = bs.toStringUtf8();
            cacheName_ = s;
            return s;
        }
    }

    /**
     * <code>string cache_name = 1;</code>
     *
     * @return The bytes for cacheName.
     */
    @Override
    public ByteString
    getCacheNameBytes() {
        Object ref = cacheName_;
        if (ref instanceof String) {
            // Encodes once and stores the bytes in place of the String; writeTo and
            // getSerializedSize pass the field on in whichever form it holds.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            cacheName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int KEY_FIELD_NUMBER = 2;
    private ByteString key_ = ByteString.EMPTY;

    /**
     * <code>bytes key = 2;</code>
     *
     * @return The key.
     */
    @Override
    public ByteString getKey() {
        return key_;
    }

    /**
     * -1 means not yet checked and 1 means initialized; this message has no required fields, so
     * the first check stores 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields holding their empty default are not written at all, so an empty message
        // serializes to nothing but its unknown fields; getSerializedSize must skip exactly the
        // same fields or the two disagree.
        if (!GeneratedMessage.isStringEmpty(cacheName_)) {
            GeneratedMessage.writeString(output, 1, cacheName_);
        }
        if (!key_.isEmpty()) {
            output.writeBytes(2, key_);
        }
        // Unknown fields kept from parsing are written after the known ones, so they survive a
        // parse and re-serialize.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize stays -1 until the first computation; the message never changes after it is
        // built, so the cached size stays valid.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!GeneratedMessage.isStringEmpty(cacheName_)) {
            size += GeneratedMessage.computeStringSize(1, cacheName_);
        }
        if (!key_.isEmpty()) {
            // The size includes the tag and the length prefix, e.g. a 3-byte key costs 1 tag byte
            // + 1 length byte + 3 = 5 bytes.
            size += CodedOutputStream
                    .computeBytesSize(2, key_);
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
        if (!(obj instanceof GetOperation)) {
            // Any object that is not a GetOperation is handed to the superclass comparison instead
            // of being rejected here.
            return super.equals(obj);
        }
        GetOperation other = (GetOperation) obj;

        // Comparing through getCacheName makes a String-held name and a ByteString-held name with
        // the same text equal.
        if (!getCacheName()
                .equals(other.getCacheName())) {
            return false;
        }
        if (!getKey()
                .equals(other.getKey())) {
            return false;
        }
        if (!getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks "not computed", so a hash that happens to come out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, each field number with its value, and the unknown fields, using
        // the same getters equals compares, so equal messages get equal hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CACHE_NAME_FIELD_NUMBER;
        hash = (53 * hash) + getCacheName().hashCode();
        hash = (37 * hash) + KEY_FIELD_NUMBER;
        hash = (53 * hash) + getKey().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER; the ByteBuffer, ByteString and byte[]
     * forms report bad input as InvalidProtocolBufferException.
     */
    public static GetOperation parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetOperation parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetOperation parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetOperation parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetOperation parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetOperation parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetOperation parseFrom(InputStream input)
            throws IOException {
        // The stream forms go through parseWithIOException, so an I/O failure from the stream
        // reaches the caller as an IOException.
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }

    public static GetOperation parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetOperation parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length first and then exactly that many bytes, so several messages can be
        // read in turn from one stream.
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static GetOperation parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetOperation parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }

    public static GetOperation parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starts from the empty default, so the new builder has no field bits set.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(GetOperation prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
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
     * Protobuf type {@code com.zoho.toolkit.cache.remote.GetOperation}
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.zoho.toolkit.cache.remote.GetOperation)
            GetOperationOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_GetOperation_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_GetOperation_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetOperation.class, Builder.class);
        }

        // Construct using com.zoho.toolkit.cache.remote.GetOperation.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }

        @Override
        public Builder clear() {
            super.clear();
            // With the bits cleared, a later buildPartial copies nothing and the message keeps its
            // empty defaults.
            bitField0_ = 0;
            cacheName_ = "";
            key_ = ByteString.EMPTY;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return CacheServiceOuterClass.internal_static_com_zoho_toolkit_cache_remote_GetOperation_descriptor;
        }

        @Override
        public GetOperation getDefaultInstanceForType() {
            return GetOperation.getDefaultInstance();
        }

        @Override
        public GetOperation build() {
            GetOperation result = buildPartial();
            // isInitialized returns true for every GetOperation, so build gives the same message
            // as buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public GetOperation buildPartial() {
            GetOperation result = new GetOperation(this);
            // With no bit set, the new message keeps the empty values its field initializers give,
            // so the copy step is skipped.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        /**
         * Bit 0x1 marks the cache name and 0x2 the key; e.g. after only setKey, bitField0_ is 2,
         * so only key_ is copied and the name stays "".
         */
        private void buildPartial0(GetOperation result) {
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.cacheName_ = cacheName_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.key_ = key_;
            }
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof GetOperation) {
                return mergeFrom((GetOperation) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(GetOperation other) {
            // Merging the shared empty message changes nothing, so it returns at once.
            if (other == GetOperation.getDefaultInstance()) {
                return this;
            }
            // Only non-empty values overwrite, so merging a message with an empty name keeps this
            // builder's name.
            if (!other.getCacheName().isEmpty()) {
                cacheName_ = other.cacheName_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getKey().isEmpty()) {
                setKey(other.getKey());
            }
            // Unknown fields of the other message are added to this builder's unknown fields as
            // well.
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
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input; each tag is field number * 8 + wire
                    // type, so 10 is field 1 and 18 is field 2, both length-delimited (type 2).
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // Bytes that are not valid UTF-8 fail with
                            // InvalidProtocolBufferException instead of being stored.
                            cacheName_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            // If the field appears more than once, the last occurrence wins.
                            key_ = input.readBytes();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        default: {
                            // Unrecognized tags are kept as unknown fields; a false return means
                            // an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Gives callers the original IOException when the parse error only wrapped one.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, since fields read before the error are already
                // stored in the builder.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Bit flags for the fields set on this builder: 0x1 for the cache name, 0x2 for the key.
         */
        private int bitField0_;

        private Object cacheName_ = "";

        /**
         * <code>string cache_name = 1;</code>
         *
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
         *
         * @return The bytes for cacheName.
         */
        public ByteString
        getCacheNameBytes() {
            Object ref = cacheName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                cacheName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string cache_name = 1;</code>
         *
         * @param value The cacheName to set.
         * @return This builder for chaining.
         */
        public Builder setCacheName(
                String value) {
            // Null is rejected, but "" is accepted; since writeTo skips empty strings, an empty
            // name reads back the same as an unset one.
            if (value == null) {
                throw new NullPointerException();
            }
            cacheName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * <code>string cache_name = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearCacheName() {
            // Restores the empty default and clears bit 0x1, so buildPartial leaves the message's
            // own empty name in place.
            cacheName_ = getDefaultInstance().getCacheName();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        /**
         * <code>string cache_name = 1;</code>
         *
         * @param value The bytes for cacheName to set.
         * @return This builder for chaining.
         */
        public Builder setCacheNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException for bytes that are not valid UTF-8, so getCacheName
            // can decode whatever is stored here.
            checkByteStringIsUtf8(value);
            cacheName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        private ByteString key_ = ByteString.EMPTY;

        /**
         * <code>bytes key = 2;</code>
         *
         * @return The key.
         */
        @Override
        public ByteString getKey() {
            return key_;
        }

        /**
         * <code>bytes key = 2;</code>
         *
         * @param value The key to set.
         * @return This builder for chaining.
         */
        public Builder setKey(ByteString value) {
            // Null is rejected; ByteString.EMPTY is accepted and, like an unset key, is not
            // written on serialization.
            if (value == null) {
                throw new NullPointerException();
            }
            key_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <code>bytes key = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearKey() {
            // Clearing bit 0x2 means buildPartial no longer copies key_, so the message keeps its
            // empty key.
            bitField0_ = (bitField0_ & ~0x00000002);
            key_ = getDefaultInstance().getKey();
            onChanged();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.zoho.toolkit.cache.remote.GetOperation)
    }

    // @@protoc_insertion_point(class_scope:com.zoho.toolkit.cache.remote.GetOperation)
    private static final GetOperation DEFAULT_INSTANCE;

    static {
        // Runs before DEFAULT_INSTANCE is created, so a protobuf runtime that rejects this class
        // fails class initialization here rather than on first use.
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                4,
                33,
                4,
                "",
                "GetOperation");
        DEFAULT_INSTANCE = new GetOperation();
    }

    public static GetOperation getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each parse builds a fresh Builder, so one PARSER serves any number of callers without shared
     * parse state.
     */
    private static final Parser<GetOperation>
            PARSER = new AbstractParser<GetOperation>() {
        @Override
        public GetOperation parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Every failure path attaches whatever was parsed so far through
                // setUnfinishedMessage; buildPartial is used because it never checks for required
                // fields.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // Returns without an initialization check; AbstractParser's parseFrom methods run that
            // check on the result.
            return builder.buildPartial();
        }
    };

    public static Parser<GetOperation> parser() {
        return PARSER;
    }

    @Override
    public Parser<GetOperation> getParserForType() {
        return PARSER;
    }

    @Override
    public GetOperation getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}

/*
 * Holds a protocol buffer message with two unsigned 64-bit numbers (validity and interval, fields
 * 1 and 2) and two UTF-8 strings (their time units, fields 3 and 4). Values are collected in the
 * nested Builder, which records in a bit mask which fields were set; buildPartial then copies only
 * those fields into a new SchedulerEntities. Every static parseFrom overload goes through PARSER,
 * which feeds the bytes into a fresh Builder through its mergeFrom(CodedInputStream) loop. Both
 * string fields are stored as either a String or a ByteString and are converted lazily on first
 * read. The serialized size and the hash code are memoized on the instance.
 */
package com.zoho.toolkit.messenger.rocks.internal;

import com.google.protobuf.AbstractMessage;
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
import java.nio.ByteBuffer;

/**
 * Zero numbers and empty strings count as absent: writeTo and getSerializedSize skip them, and
 * Builder.mergeFrom does not copy them, so a value of 0 or "" cannot be told apart from a field
 * that was never set.
 */
public final class SchedulerEntities extends GeneratedMessage
        implements SchedulerEntitiesOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Fields keep their initializer defaults here; Builder.buildPartial0 then overwrites only the
     * fields whose bits are set in the builder.
     */
    private SchedulerEntities(GeneratedMessage.Builder<?> builder) {
        super(builder);
    }
    /**
     * Used only to create DEFAULT_INSTANCE, so the default instance has zero numbers and empty
     * strings.
     */
    private SchedulerEntities() {
        validityTimeUnit_ = "";
        intervalTimeUnit_ = "";
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in TopicVsSubs and drives reflection, hashCode and the field
        // accessor table.
        return TopicVsSubs.internal_static_com_zoho_toolkit_messenger_rocks_internal_SchedulerEntities_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return TopicVsSubs.internal_static_com_zoho_toolkit_messenger_rocks_internal_SchedulerEntities_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SchedulerEntities.class, SchedulerEntities.Builder.class);
    }

    /**
     * On the wire a field's tag is (field number << 3) | wire type, so this varint field is read
     * as tag 8 in Builder.mergeFrom.
     */
    public static final int VALIDITY_FIELD_NUMBER = 1;
    /**
     * Reads 0 when the field is absent from the parsed bytes, because zero is never written.
     */
    private long validity_ = 0L;

    @Override
    public long getValidity() {
        return validity_;
    }

    /**
     * Varint field with tag (2 << 3) | 0 = 16.
     */
    public static final int INTERVAL_FIELD_NUMBER = 2;
    private long interval_ = 0L;

    @Override
    public long getInterval() {
        return interval_;
    }

    /**
     * Length-delimited field with tag (3 << 3) | 2 = 26.
     */
    public static final int VALIDITYTIMEUNIT_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString, depending on which form was last requested or
     * assigned. The field is volatile, so a cached conversion that one thread writes is visible to
     * other threads.
     */
    @SuppressWarnings("serial")
    private volatile Object validityTimeUnit_ = "";

    @Override
    public String getValidityTimeUnit() {
        // Decodes the bytes once and caches the String, so later calls return it without decoding
        // again.
        Object ref = validityTimeUnit_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            validityTimeUnit_ = s;
            return s;
        }
    }

    @Override
    public ByteString getValidityTimeUnitBytes() {
        // Encodes to UTF-8 once and caches the ByteString; the string getter switches the cache
        // back if it is called afterwards.
        Object ref = validityTimeUnit_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            validityTimeUnit_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int INTERVALTIMEUNIT_FIELD_NUMBER = 4;
    @SuppressWarnings("serial")
    private volatile Object intervalTimeUnit_ = "";

    @Override
    public String getIntervalTimeUnit() {
        // Same lazy decode-and-cache scheme as getValidityTimeUnit, applied to field 4.
        Object ref = intervalTimeUnit_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            intervalTimeUnit_ = s;
            return s;
        }
    }

    @Override
    public ByteString getIntervalTimeUnitBytes() {
        // Encodes once and caches, like getValidityTimeUnitBytes.
        Object ref = intervalTimeUnit_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            intervalTimeUnit_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     * This message has no required fields, so the check here only ever stores 1.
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

    /**
     * Writes fields in field-number order and skips zero or empty values, then appends any unknown
     * fields kept from parsing, so they survive a parse-and-write round trip.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (validity_ != 0L) {
            // Written as an unsigned varint, so a negative long takes the full 10 bytes. For
            // example, 300 takes 2 bytes after its one tag byte.
            output.writeUInt64(1, validity_);
        }
        if (interval_ != 0L) {
            output.writeUInt64(2, interval_);
        }
        if (!GeneratedMessage.isStringEmpty(validityTimeUnit_)) {
            GeneratedMessage.writeString(output, 3, validityTimeUnit_);
        }
        if (!GeneratedMessage.isStringEmpty(intervalTimeUnit_)) {
            GeneratedMessage.writeString(output, 4, intervalTimeUnit_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * The skip rules here must match writeTo exactly, or callers that allocate buffers from this
     * size would get the wrong length. Example: validity 300 with everything else empty gives
     * computeUInt64Size(1, 300) = 1 tag byte + 2 value bytes = 3.
     */
    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call. The message is not changed after it is built,
        // so the cached size stays valid.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (validity_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(1, validity_);
        }
        if (interval_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(2, interval_);
        }
        if (!GeneratedMessage.isStringEmpty(validityTimeUnit_)) {
            size += GeneratedMessage.computeStringSize(3, validityTimeUnit_);
        }
        if (!GeneratedMessage.isStringEmpty(intervalTimeUnit_)) {
            size += GeneratedMessage.computeStringSize(4, intervalTimeUnit_);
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
        if (!(obj instanceof SchedulerEntities)) {
            return super.equals(obj);
        }
        SchedulerEntities other = (SchedulerEntities) obj;

        if (getValidity()
                != other.getValidity()) return false;
        if (getInterval()
                != other.getInterval()) return false;
        if (!getValidityTimeUnit()
                .equals(other.getValidityTimeUnit())) return false;
        if (!getIntervalTimeUnit()
                .equals(other.getIntervalTimeUnit())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a hash that happens to come out as 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number followed by its value, so equal values
        // in different fields give different hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + VALIDITY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getValidity());
        hash = (37 * hash) + INTERVAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getInterval());
        hash = (37 * hash) + VALIDITYTIMEUNIT_FIELD_NUMBER;
        hash = (53 * hash) + getValidityTimeUnit().hashCode();
        hash = (37 * hash) + INTERVALTIMEUNIT_FIELD_NUMBER;
        hash = (53 * hash) + getIntervalTimeUnit().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER and throws InvalidProtocolBufferException
     * on malformed bytes or invalid UTF-8 in the string fields.
     */
    public static SchedulerEntities parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SchedulerEntities parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SchedulerEntities parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SchedulerEntities parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SchedulerEntities parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SchedulerEntities parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream variants go through parseWithIOException, so real I/O
     * failures reach the caller as IOException instead of staying wrapped in a parse exception.
     */
    public static SchedulerEntities parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }
    public static SchedulerEntities parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message bytes, which lets several messages be read
     * one after another from the same stream.
     */
    public static SchedulerEntities parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static SchedulerEntities parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessage
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SchedulerEntities parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessage
                .parseWithIOException(PARSER, input);
    }
    public static SchedulerEntities parseFrom(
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
        // Starts from the default instance, which gives an empty builder with no field bits set.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SchedulerEntities prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // For any instance other than the default, the builder is filled through mergeFrom, so
        // only nonzero numbers and nonempty strings are copied.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            AbstractMessage.BuilderParent parent) {
        // The parent is notified through onChanged when this builder is modified, which lets a
        // builder nested in a parent builder mark the parent as changed.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Mutable counterpart of SchedulerEntities. Bits 0x1, 0x2, 0x4 and 0x8 of bitField0_ record
     * that fields 1 to 4 were set, and only fields with their bit set are copied when building.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder> implements
            SchedulerEntitiesOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return TopicVsSubs.internal_static_com_zoho_toolkit_messenger_rocks_internal_SchedulerEntities_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TopicVsSubs.internal_static_com_zoho_toolkit_messenger_rocks_internal_SchedulerEntities_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SchedulerEntities.class, SchedulerEntities.Builder.class);
        }

        private Builder() {

        }

        private Builder(
                AbstractMessage.BuilderParent parent) {
            super(parent);

        }
        @Override
        public Builder clear() {
            // Resets both the values and the set-bits, so a following buildPartial copies nothing
            // and yields default values.
            super.clear();
            bitField0_ = 0;
            validity_ = 0L;
            interval_ = 0L;
            validityTimeUnit_ = "";
            intervalTimeUnit_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return TopicVsSubs.internal_static_com_zoho_toolkit_messenger_rocks_internal_SchedulerEntities_descriptor;
        }

        @Override
        public SchedulerEntities getDefaultInstanceForType() {
            return SchedulerEntities.getDefaultInstance();
        }

        @Override
        public SchedulerEntities build() {
            // This message has no required fields, so the result's isInitialized returns true and
            // build gives the same result as buildPartial.
            SchedulerEntities result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SchedulerEntities buildPartial() {
            SchedulerEntities result = new SchedulerEntities(this);
            // When no bit is set, the copy step is skipped and the result keeps its default
            // values.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            // onBuilt runs after the result is created and before it is returned.
            onBuilt();
            return result;
        }

        private void buildPartial0(SchedulerEntities result) {
            // Example: after setInterval(5) alone, only bit 0x2 is set, so the result gets
            // interval 5 and validity stays 0.
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.validity_ = validity_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.interval_ = interval_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                // The stored object is shared as is, whether it is a String or a ByteString, with
                // no conversion.
                result.validityTimeUnit_ = validityTimeUnit_;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.intervalTimeUnit_ = intervalTimeUnit_;
            }
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A SchedulerEntities takes the typed path below; any other Message goes through the
            // superclass merge.
            if (other instanceof SchedulerEntities) {
                return mergeFrom((SchedulerEntities)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }
        public Builder mergeFrom(SchedulerEntities other) {
            // Merging the default instance is skipped early because it has no nonzero or nonempty
            // field to copy.
            if (other == SchedulerEntities.getDefaultInstance()) return this;
            // A zero in other does not overwrite a value here. Example: this builder has validity
            // 10 and other has validity 0, so validity stays 10 after the merge.
            if (other.getValidity() != 0L) {
                setValidity(other.getValidity());
            }
            if (other.getInterval() != 0L) {
                setInterval(other.getInterval());
            }
            if (!other.getValidityTimeUnit().isEmpty()) {
                // Copies the raw stored object, String or ByteString, instead of calling the
                // getter, so no conversion takes place.
                validityTimeUnit_ = other.validityTimeUnit_;
                bitField0_ |= 0x00000004;
                onChanged();
            }
            if (!other.getIntervalTimeUnit().isEmpty()) {
                intervalTimeUnit_ = other.intervalTimeUnit_;
                bitField0_ |= 0x00000008;
                onChanged();
            }
            // Unknown fields from other are merged as well, so they are kept when this builder is
            // built and written.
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
            // A null registry is rejected up front, even though none of the known fields reads
            // from it.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                // Reads tags until tag 0, which marks the end of input, or until an end-group tag.
                // A field that appears more than once keeps its last value.
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            validity_ = input.readUInt64();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 8
                        case 16: {
                            interval_ = input.readUInt64();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 16
                        case 26: {
                            // Throws InvalidProtocolBufferException when the bytes are not valid
                            // UTF-8, and the parse stops there.
                            validityTimeUnit_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 26
                        case 34: {
                            intervalTimeUnit_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 34
                        default: {
                            // Unknown tags are kept as unknown fields. parseUnknownField returns
                            // false only for an end-group tag, and that ends the loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Gives back the underlying IOException when the parse exception was wrapping one;
                // otherwise the parse exception itself is rethrown.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so any fields already read still count as a change
                // for the parent builder.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Tracks which fields were set explicitly, including fields set to zero or empty.
         */
        private int bitField0_;

        private long validity_;

        @Override
        public long getValidity() {
            return validity_;
        }

        /**
         * Any long is accepted, and 0 still sets the bit. The built message does not write that
         * zero, though, so a parsed copy reads it as absent.
         */
        public Builder setValidity(long value) {

            validity_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        public Builder clearValidity() {
            // Clears both the bit and the value, so buildPartial leaves the result's field at its
            // default.
            bitField0_ = (bitField0_ & ~0x00000001);
            validity_ = 0L;
            onChanged();
            return this;
        }

        private long interval_;

        @Override
        public long getInterval() {
            return interval_;
        }

        public Builder setInterval(long value) {

            interval_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        public Builder clearInterval() {
            bitField0_ = (bitField0_ & ~0x00000002);
            interval_ = 0L;
            onChanged();
            return this;
        }

        private Object validityTimeUnit_ = "";

        @Override
        public String getValidityTimeUnit() {
            Object ref = validityTimeUnit_;
            // Same lazy conversion as the message getter; because the builder is mutable, the
            // cached String or ByteString is replaced on each set.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                validityTimeUnit_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getValidityTimeUnitBytes() {
            Object ref = validityTimeUnit_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                validityTimeUnit_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        public Builder setValidityTimeUnit(
                String value) {
            // Null is rejected. An empty string sets the bit, but the built message skips it when
            // writing.
            if (value == null) {
                throw new NullPointerException();
            }
            validityTimeUnit_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        public Builder clearValidityTimeUnit() {
            // Resets to the default instance's value, the empty string.
            validityTimeUnit_ = getDefaultInstance().getValidityTimeUnit();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }

        public Builder setValidityTimeUnitBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected with an exception before anything is assigned, which keeps
            // the invariant that this field always holds valid UTF-8.
            checkByteStringIsUtf8(value);
            validityTimeUnit_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        private Object intervalTimeUnit_ = "";

        @Override
        public String getIntervalTimeUnit() {
            Object ref = intervalTimeUnit_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                intervalTimeUnit_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getIntervalTimeUnitBytes() {
            Object ref = intervalTimeUnit_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                intervalTimeUnit_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setIntervalTimeUnit(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            intervalTimeUnit_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        public Builder clearIntervalTimeUnit() {
            // Resets to the empty string of the default instance and clears bit 0x8.
            intervalTimeUnit_ = getDefaultInstance().getIntervalTimeUnit();
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
            return this;
        }

        public Builder setIntervalTimeUnitBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checks the bytes before the assignment, as in setValidityTimeUnitBytes, so a failed
            // check leaves the builder unchanged.
            checkByteStringIsUtf8(value);
            intervalTimeUnit_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }
    }

    /**
     * Shared empty message returned by getDefaultInstance and used as the starting point for
     * newBuilder.
     */
    private static final SchedulerEntities DEFAULT_INSTANCE;
    static {
        // Checks that the protobuf runtime on the classpath is compatible with this class, and
        // fails class initialization if it is not, before the default instance is created.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 4, "", "SchedulerEntities");
        DEFAULT_INSTANCE = new SchedulerEntities();
    }

    public static SchedulerEntities getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<SchedulerEntities>
            PARSER = new AbstractParser<SchedulerEntities>() {
        @Override
        public SchedulerEntities parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Each failure path attaches the fields read so far as the unfinished message, so
                // a caller can inspect the partial data from the exception.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // A plain IOException is wrapped so that this method only throws
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    /**
     * Gives callers the same PARSER that every static parseFrom uses.
     */
    public static Parser<SchedulerEntities> parser() {
        return PARSER;
    }

    @Override
    public Parser<SchedulerEntities> getParserForType() {
        return PARSER;
    }

    @Override
    public SchedulerEntities getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}

/*
 * Builds a BinaryMarshaller from a pair of functions and keeps the null check in one place. It
 * also holds the shared byte-array, UTF-8 string and little-endian long instances.
 */
package com.zoho.toolkit.marshaller;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * A marshaller from two functions; null maps to null without calling them.
 */
final class SimpleMarshaller<T> implements BinaryMarshaller<T> {

    /**
     * Identity both ways: the same array is returned, with no copy made.
     */
    static final BinaryMarshaller<byte[]> BYTE_ARRAY = new SimpleMarshaller<>(bytes -> bytes, bytes -> bytes);
    static final BinaryMarshaller<String> STRING_UTF8 = new SimpleMarshaller<>(
            value -> value.getBytes(StandardCharsets.UTF_8), bytes -> new String(bytes, StandardCharsets.UTF_8));
    /**
     * Example: 1L becomes {1, 0, 0, 0, 0, 0, 0, 0}. Parsing reads the first eight bytes of the
     * array, and a shorter array throws BufferUnderflowException.
     */
    static final BinaryMarshaller<Long> LONG_LITTLE_ENDIAN = new SimpleMarshaller<>(
            value -> ByteBuffer.allocate(Long.BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array(),
            bytes -> ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong());

    private final Function<? super T, byte[]> toBytes;
    private final Function<byte[], ? extends T> parseBytes;

    SimpleMarshaller(Function<? super T, byte[]> toBytes, Function<byte[], ? extends T> parseBytes) {
        this.toBytes = toBytes;
        this.parseBytes = parseBytes;
    }

    @Override
    public byte[] toBytes(T value) {
        // A null value returns null before the function is called, so the functions never receive
        // null.
        return value == null ? null : toBytes.apply(value);
    }

    @Override
    public T parseBytes(byte[] bytes) {
        return bytes == null ? null : parseBytes.apply(bytes);
    }
}

package com.zoho.toolkit.marshaller;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.json.JSONObject;

/**
 * Converts values of type T to bytes and back. The built-in marshallers map null to null both ways.
 */
public interface BinaryMarshaller<T> {

    byte[] toBytes(T value);

    T parseBytes(byte[] bytes);

    /**
     * Reads the stream to its end and parses what was read.
     */
    default T readFromStream(InputStream inputStream) {
        try {
            return parseBytes(inputStream.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static BinaryMarshaller<byte[]> byteArrayMarshaller() {
        return SimpleMarshaller.BYTE_ARRAY;
    }

    static BinaryMarshaller<String> stringUTF8Marshaller() {
        return SimpleMarshaller.STRING_UTF8;
    }

    /**
     * Exactly 8 bytes, least significant first: the layout RocksDB's UInt64AddOperator sums.
     */
    static BinaryMarshaller<Long> longLittleEndianMarshaller() {
        return SimpleMarshaller.LONG_LITTLE_ENDIAN;
    }

    /**
     * Parses with the parser of the message class's default instance.
     */
    @SuppressWarnings("unchecked")
    static <M extends Message> BinaryMarshaller<M> protoMarshaller(Class<? extends M> messageClass) {
        Parser<M> parser;
        try {
            parser = (Parser<M>) ((Message) messageClass.getMethod("getDefaultInstance").invoke(null)).getParserForType();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a generated message class: " + messageClass.getName(), e);
        }
        return new SimpleMarshaller<>(Message::toByteArray, bytes -> {
            try {
                return parser.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * UTF-8 JSON text. Needs org.json at run time.
     */
    static BinaryMarshaller<JSONObject> jsonObjectMarshaller() {
        return JsonObjectMarshaller.INSTANCE;
    }
}

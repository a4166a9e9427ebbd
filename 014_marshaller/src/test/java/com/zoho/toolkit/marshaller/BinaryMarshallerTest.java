/*
 * Round-trips each built-in marshaller and pins the exact byte layout of the long marshaller.
 */
package com.zoho.toolkit.marshaller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.protobuf.StringValue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class BinaryMarshallerTest {

    private static <T> T roundTrip(BinaryMarshaller<T> marshaller, T value) {
        // Every marshaller must map null bytes to null.
        assertNull(marshaller.parseBytes(null));
        // Reading back through readFromStream also covers the default stream method.
        return marshaller.readFromStream(new ByteArrayInputStream(marshaller.toBytes(value)));
    }

    @Test
    void builtInsRoundTrip() {
        assertArrayEquals(new byte[] {1, 2}, roundTrip(BinaryMarshaller.byteArrayMarshaller(), new byte[] {1, 2}));
        assertEquals("h\u00e9llo", roundTrip(BinaryMarshaller.stringUTF8Marshaller(), "h\u00e9llo"));
        // -1, 2^40 and Long.MIN_VALUE set the sign bit and the high bytes, so a byte order mistake
        // would show.
        for (long value : List.of(-1L, 1L << 40, Long.MIN_VALUE)) {
            assertEquals(value, roundTrip(BinaryMarshaller.longLittleEndianMarshaller(), value));
        }
        StringValue message = StringValue.of("text");
        // The concrete generated class is passed, so getDefaultInstance is found by reflection.
        assertEquals(message, roundTrip(BinaryMarshaller.protoMarshaller(message.getClass()), message));
        assertEquals("{\"a\":1}", roundTrip(BinaryMarshaller.jsonObjectMarshaller(), new JSONObject().put("a", 1)).toString());
    }

    @Test
    void longIsEightBytesLittleEndian() {
        // The least significant byte comes first.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0, 0, 0}, BinaryMarshaller.longLittleEndianMarshaller().toBytes(1L));
    }
}

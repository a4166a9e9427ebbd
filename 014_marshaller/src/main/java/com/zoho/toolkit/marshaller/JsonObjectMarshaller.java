package com.zoho.toolkit.marshaller;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Kept apart from BinaryMarshaller so that the interface loads without org.json.
 */
final class JsonObjectMarshaller {

    static final BinaryMarshaller<JSONObject> INSTANCE = new SimpleMarshaller<>(
            json -> json.toString().getBytes(StandardCharsets.UTF_8),
            bytes -> new JSONObject(new String(bytes, StandardCharsets.UTF_8)));

    private JsonObjectMarshaller() {
    }
}

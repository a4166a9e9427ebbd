package com.zoho.toolkit.cache.remote.internal;

import com.google.protobuf.ByteString;
import com.zoho.toolkit.marshaller.BinaryMarshaller;

import lombok.experimental.UtilityClass;

/**
 * Moves values in and out of protobuf bytes through their marshallers.
 */
@UtilityClass
public class GRPCUtils {

	public static <T> ByteString encode(BinaryMarshaller<T> marshaller, T value) {
		return ByteString.copyFrom(marshaller.toBytes(value));
	}

	public static <T> T decode(BinaryMarshaller<T> marshaller, ByteString bytes) {
		return marshaller.parseBytes(bytes.toByteArray());
	}
}

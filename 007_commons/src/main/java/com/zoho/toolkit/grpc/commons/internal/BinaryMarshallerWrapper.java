/*
 * Adapts a BinaryMarshaller to the gRPC Marshaller interface. Serializing a value turns its full
 * byte array into an in-memory stream, and parsing hands the stream straight to the
 * BinaryMarshaller.
 */
package com.zoho.toolkit.grpc.commons.internal;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

import io.grpc.MethodDescriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class BinaryMarshallerWrapper<T> implements MethodDescriptor.Marshaller<T> {

    private final BinaryMarshaller<T> binaryMarshaller;

    @Override
    public InputStream stream(T value) {
        return new ByteArrayInputStream(binaryMarshaller.toBytes(value));
    }

    @Override
    public T parse(InputStream stream) {
        return binaryMarshaller.readFromStream(stream);
    }
}

/*
 * Static helpers that link protobuf messages, JSON objects and gRPC StreamObserver replies. toJson
 * and fromJson convert through the JSON text produced and read by JsonFormat. write, writeLazy,
 * writeLazyEmpty and completeLazy run caller work and then finish the observer with onNext and/or
 * onCompleted. Any Throwable goes to handleThrow, which ends the call through onError with an
 * INTERNAL status; the Logger overloads log the failure first. getTypeURL builds a
 * "type.googleapis.com/" type URL from a message class or instance.
 */
package com.zoho.toolkit.grpc.commons;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Empty;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.util.JsonFormat;
import com.zoho.toolkit.commons.function.FailableCallable;
import com.zoho.toolkit.commons.function.FailableRunnable;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GRPCUtil {

    /**
     * Prints the message to JSON text and parses that text into a JSONObject. A printing failure
     * is rethrown unchecked, so callers need no checked-exception handling.
     */
    public static JSONObject toJson(MessageOrBuilder messageOrBuilder) {
        String json;
        try {
            json = JsonFormat.printer().print(messageOrBuilder);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
        return new JSONObject(json);
    }

    public static <R extends Message> R fromJson(JSONObject jsonObject, Class<R> rClass) {
        try {
            // The static newBuilder() is looked up reflectively on rClass, so rClass must be a
            // message class that exposes it. A missing method, an invocation failure and a JSON
            // parse error are all caught as Throwable and wrapped in RuntimeException. The final
            // cast to R is unchecked.
            Message.Builder builder = (Message.Builder) rClass.getMethod("newBuilder").invoke(null);
            JsonFormat.parser().merge(jsonObject.toString(), builder);
            return (R) builder.build();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends exactly one message and then completes, which is the shape of a unary reply.
     */
    public static <R> void write(StreamObserver<R> observer, R message) {
        observer.onNext(message);
        observer.onCompleted();
    }

    /**
     * Only completion is signalled here, so the runnable must send any onNext values itself. If it
     * throws, onError is sent instead of onCompleted.
     */
    public static<R, T extends Throwable> void completeLazy(StreamObserver<R> observer, FailableRunnable<T> runnable) {
        try {
            runnable.run();
            observer.onCompleted();
        } catch (Throwable t) {
            handleThrow(observer, t);
        }
    }


    /**
     * Logs the failure at the given level, using the exception message as the log text, and then
     * reports it to the observer just like the plain overload.
     */
    public static<R, T extends Throwable> void completeLazy(StreamObserver<R> observer, Logger logger, Level level, FailableRunnable<T> runnable) {
        try {
            runnable.run();
            observer.onCompleted();
        } catch (Throwable e) {
            logger.log(level, e.getMessage(), e);
            handleThrow(observer, e);
        }
    }

    /**
     * For RPCs that return Empty, the runnable is adapted into a callable that returns the shared
     * default Empty instance. On success the client receives one empty reply.
     */
    public static <T extends Throwable> void writeLazyEmpty(StreamObserver<Empty> observer, FailableRunnable<T> runnable) {
        writeLazy(observer, () -> {
            runnable.run();
            return Empty.getDefaultInstance();
        });
    }

    public static <T extends Throwable> void writeLazyEmpty(StreamObserver<Empty> observer, Logger logger, Level level, FailableRunnable<T> runnable) {
        writeLazy(observer, logger, level, () -> {
            runnable.run();
            return Empty.getDefaultInstance();
        });
    }

    /**
     * The result is produced before anything is written. A failing callable therefore leaves the
     * observer with only onError and never a partial onNext.
     */
    public static <R, T extends Throwable> void writeLazy(StreamObserver<R> observer, FailableCallable<R, T> callable) {
        try {
            var result = callable.call();
            write(observer, result);
        } catch (Throwable e) {
            handleThrow(observer, e);
        }
    }

    public static <R, T extends Throwable> void writeLazy(StreamObserver<R> observer, Logger logger, Level level, FailableCallable<R, T> callable) {
        try {
            var result = callable.call();
            write(observer, result);
        } catch (Throwable e) {
            logger.log(level, e.getMessage(), e);
            handleThrow(observer, e);
        }
    }

    /**
     * Every failure maps to Status.INTERNAL whatever the exception type. The exception message
     * becomes the description and the exception is attached as the cause.
     */
    private static <R> void handleThrow(StreamObserver<R> observer, Throwable e) {
        observer.onError(Status.INTERNAL.withDescription(e.getMessage()).withCause(e).asRuntimeException());
    }

    /**
     * Finds a public static no-argument getDescriptor() returning Descriptor through the public
     * lookup, so the class must be public. Any lookup or invocation failure is wrapped in
     * RuntimeException.
     */
    public static <M extends Message> String getTypeURL(Class<M> mClass) {
        var lookup = MethodHandles.publicLookup();
        MethodHandle getDescriptor;
        try {
            getDescriptor = lookup.findStatic(mClass, "getDescriptor", MethodType.methodType(Descriptors.Descriptor.class));
            Descriptors.Descriptor descriptor = (Descriptors.Descriptor) getDescriptor.invoke();
            return getTypeUrl(descriptor);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the instance's descriptor directly, with no reflection.
     */
    public static <M extends Message> String getTypeURL(M message) {
        return getTypeUrl(message.getDescriptorForType());
    }

    /**
     * For a descriptor whose full name is pkg.Foo, this returns "type.googleapis.com/pkg.Foo".
     */
    private static String getTypeUrl(Descriptors.Descriptor descriptor) {
        return "type.googleapis.com/" + descriptor.getFullName();
    }


}

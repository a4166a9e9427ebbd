/*
 * Builds an echo gRPC service at runtime from named method handlers, serves it in process, and
 * calls it through a stub that knows only the service name. One JSON method echoes a field, one
 * fails inside a lazy write, and one proto method returns a string's length. The tests check both
 * message kinds and how an exception thrown on the server reaches the client.
 */
package com.zoho.toolkit.grpc.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.Int32Value;
import com.google.protobuf.StringValue;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelManager;
import com.zoho.toolkit.grpc.commons.client.InProcessChannelConfig;
import com.zoho.toolkit.grpc.commons.client.OnFlyAbstractStub;
import com.zoho.toolkit.grpc.commons.server.GrpcServerManager;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.grpc.commons.server.OnFlyServiceBuilder;

import io.grpc.Channel;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OnFlyTest {

    /**
     * The stub addresses methods by name under "test.Echo", which must match the name given to the
     * service builder.
     */
    static class EchoStub extends OnFlyAbstractStub {
        EchoStub(Channel channel) {
            super("test.Echo", channel);
        }
    }

    EchoStub stub;

    @BeforeEach
    void serve() {
        // Server and channel share the in-process name "onfly" and belong to the default managers,
        // which closeAll shuts down.
        GrpcServerManager.defaultInstance().createInProcessServer("onfly", InProcessServerConfig.builder().name("onfly")
                .addBindableServices(OnFlyServiceBuilder.newBuilder("test.Echo")
                        .addJSONMethod("echo", (request, observer) -> GRPCUtil.writeLazy(observer, () -> new JSONObject().put("echo", request.getString("msg"))))
                        .addJSONMethod("fail", (request, observer) -> GRPCUtil.writeLazy(observer, () -> {
                            // Thrown inside the writeLazy supplier, so the failure arises while
                            // the response is being produced.
                            throw new IOException("disk gone");
                        }))
                        .addProtoMethod("length", StringValue.class, Int32Value.class, (request, observer) -> GRPCUtil.write(observer, Int32Value.of(request.getValue().length())))
                        .build())
                .build()).startServer();
        stub = new EchoStub(GrpcChannelManager.defaultInstance().createInProcessChannel("onfly", InProcessChannelConfig.builder().name("onfly").build())
                .createChannel().channel());
    }

    @AfterEach
    void closeAll() {
        // Closing both default managers after each test gives the next test a new server and
        // channel.
        GrpcChannelManager.defaultInstance().close();
        GrpcServerManager.defaultInstance().close();
    }

    @Test
    void jsonAndProtoMethodsBuiltOnTheFly() {
        assertEquals("hi", stub.getJSONResponse("echo", new JSONObject().put("msg", "hi")).getString("echo"));
        // "hello" has 5 characters, sent as a StringValue and returned as an Int32Value.
        assertEquals(5, stub.getProtoResponse("length", StringValue.of("hello"), Int32Value.class).getValue());
    }

    @Test
    void writeLazyTurnsAThrowableIntoInternal() {
        StatusRuntimeException e = assertThrows(StatusRuntimeException.class, () -> stub.getJSONResponse("fail", new JSONObject()));
        assertEquals(Status.Code.INTERNAL, e.getStatus().getCode());
        // The exception's message becomes the status description seen by the client.
        assertEquals("disk gone", e.getStatus().getDescription());
    }
}

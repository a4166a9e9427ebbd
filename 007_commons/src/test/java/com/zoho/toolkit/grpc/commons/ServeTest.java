/*
 * Tests the gRPC commons server and channel managers end to end through the process-wide default
 * GrpcServerManager and GrpcChannelManager. Servers and channels are built from HOCON text that
 * conf writes to temporary files, and most tests call the standard health service through check.
 * The nested Health, Recorder, ClientRecorder and Events classes are named in that config by their
 * binary names. They all append to the shared SEEN list, whose contents and order the tests
 * assert. closeAll runs after each test, closing both default managers and clearing SEEN so the
 * next test starts empty.
 */
package com.zoho.toolkit.grpc.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.conf.Config;
import com.zoho.toolkit.conf.ConfigFactory;
import com.zoho.toolkit.conf.ConfigFormat;
import com.zoho.toolkit.grpc.commons.client.ChannelConfig;
import com.zoho.toolkit.grpc.commons.client.ChannelEventInterceptor;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelManager;
import com.zoho.toolkit.grpc.commons.client.InProcessChannelConfig;
import com.zoho.toolkit.grpc.commons.client.interceptor.ClientAuthTokenProvider;
import com.zoho.toolkit.grpc.commons.client.interceptor.SimpleClientInterceptor;
import com.zoho.toolkit.grpc.commons.server.GrpcServer;
import com.zoho.toolkit.grpc.commons.server.GrpcServerManager;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerConfig;
import com.zoho.toolkit.grpc.commons.server.ServerEventInterceptor;
import com.zoho.toolkit.grpc.commons.server.interceptor.ServerAuthTokenConsumer;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthCheckResponse.ServingStatus;
import io.grpc.health.v1.HealthGrpc;
import io.grpc.protobuf.services.HealthStatusManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServeTest {
    /**
     * Static and shared by every interceptor and event hook, which may run on gRPC threads, hence
     * a copy-on-write list; closeAll clears it after each test.
     */
    static final List<String> SEEN = new CopyOnWriteArrayList<>();
    /**
     * Kept in quotes so the dotted service name stays a single key inside a HOCON
     * serviceInterceptors object instead of being split into nested paths.
     */
    static final String HEALTH = "\"grpc.health.v1.Health\"";
    /**
     * Binary-name prefix for nested classes, the outer name plus '$'; for example P + "Health"
     * names ServeTest.Health.
     */
    static final String P = ServeTest.class.getName() + "$";

    /**
     * Each call builds a new HealthStatusManager and returns its health service; server configs
     * list this class under services.
     */
    public static class Health implements Supplier<BindableService> {
        @Override
        public BindableService get() {
            return new HealthStatusManager().getHealthService();
        }
    }

    /** Records its tag and the token put in the context by ServerAuthTokenConsumer. */
    public static class Recorder implements ServerInterceptor {
        private final String tag;

        /**
         * Taken when the interceptor is named by a bare string, as in serviceInterceptors, so
         * those entries record under the tag "service".
         */
        public Recorder() {
            this.tag = "service";
        }

        /**
         * Taken for the object form with className and config, reading tag from that config; the
         * first test passes "global".
         */
        public Recorder(Config config) {
            this.tag = config.getString("tag");
        }

        @Override
        public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
            // Records tag:token; the token reads as null wherever no ServerAuthTokenConsumer is
            // configured, as the first test's "global:null" shows.
            SEEN.add(tag + ":" + ServerAuthTokenConsumer.NODE_INFO.get());
            return next.startCall(call, headers);
        }
    }

    /**
     * Client-side interceptor named in a channel's serviceInterceptors; it records "client" as
     * each request is sent, ahead of anything the server records.
     */
    public static class ClientRecorder extends SimpleClientInterceptor<Object, Object> {
        @Override
        protected void invokeOnRequest(Metadata headers, CallOptions callOptions) {
            SEEN.add("client");
        }
    }

    /**
     * One class implements both the server and channel event interfaces, so the same name works in
     * either eventInterceptors list; each hook records the event with its name.
     */
    public static class Events implements ServerEventInterceptor, ChannelEventInterceptor {
        @Override
        public void onStart(String serverName, GrpcServer grpcServer) {
            SEEN.add("start:" + serverName);
        }

        @Override
        public void onClose(String name) {
            SEEN.add("close:" + name);
        }

        @Override
        public void onCreate(String channelName, GrpcChannel grpcChannel) {
            SEEN.add("create:" + channelName);
        }
    }

    @TempDir
    Path dir;

    /**
     * Writes the HOCON to a new file under the JUnit temp directory and parses it back, so each
     * call yields an independent Config.
     */
    Config conf(String hocon) throws IOException {
        return ConfigFactory.parseFile(Files.writeString(Files.createTempFile(dir, "c", ".conf"), hocon), ConfigFormat.HOCON);
    }

    /**
     * Sends Check with the default, empty request, which asks about the server as a whole, through
     * a blocking stub made from the managed channel.
     */
    static ServingStatus check(GrpcChannel channel) {
        return channel.newStub(HealthGrpc::newBlockingStub).check(HealthCheckRequest.getDefaultInstance()).getStatus();
    }

    /**
     * The default managers are shared singletons, so without this a name registered in one test
     * would still be taken in the next.
     */
    @AfterEach
    void closeAll() {
        GrpcChannelManager.defaultInstance().close();
        GrpcServerManager.defaultInstance().close();
        SEEN.clear();
    }

    @Test
    void inProcessServerFromConfigCalledThroughConfiguredChannel() throws IOException {
        // Registers "inproc" with a global interceptor configured with tag global, plus a
        // per-service Recorder on the health service, then starts it.
        GrpcServerManager.defaultInstance().createServer("inproc", conf("grpcCommunicationType = INPROCESS\n"
                + "services = [\"" + P + "Health\"]\n"
                + "globalInterceptors = [{ className = \"" + P + "Recorder\", config { tag = global } }]\n"
                + "serviceInterceptors { " + HEALTH + " = [\"" + P + "Recorder\"] }\n")).startServer();
        // No name key is set here, yet the call below reaches the in-process server registered as
        // "inproc".
        GrpcChannel channel = GrpcChannelManager.defaultInstance().createChannel("inproc", conf("grpcCommunicationType = INPROCESS\n"
                + "serviceInterceptors { " + HEALTH + " = [\"" + P + "ClientRecorder\"] }\n")).createChannel();

        assertEquals(ServingStatus.SERVING, check(channel));
        // Shows the order: the client interceptor first, then the global server interceptor, then
        // the per-service one; neither server interceptor has a token.
        assertEquals(List.of("client", "global:null", "service:null"), SEEN);
        // The static factories take an in-process name from the config's "name" key.
        Config named = conf("grpcCommunicationType = INPROCESS\nname = direct\n");
        // The casts confirm that INPROCESS makes both static factories return in-process config
        // types.
        assertEquals("direct", ((InProcessServerConfig) ServerConfig.fromConfig(named)).name());
        assertEquals("direct", ((InProcessChannelConfig) ChannelConfig.fromConfig(named)).name());
    }

    @Test
    void nettyServerOnEphemeralLoopbackPort() throws IOException {
        // Port 0 lets the OS pick a free port; the channel reads the bound port back from the
        // running server.
        GrpcServer server = GrpcServerManager.defaultInstance().createServer("netty", conf("grpcCommunicationType = GRPC\nport = 0\n"
                + "services = [\"" + P + "Health\"]\n")).startServer();
        GrpcChannel channel = GrpcChannelManager.defaultInstance().createChannel("netty", conf("grpcCommunicationType = GRPC\n"
                + "hostAddress = \"127.0.0.1\"\nport = " + server.server().getPort() + "\n")).createChannel();

        assertEquals(ServingStatus.SERVING, check(channel));
    }

    @Test
    void aServerWhosePortWasTakenStartsOnceItIsFree() throws IOException {
        GrpcServer first = GrpcServerManager.defaultInstance().createServer("first", conf("grpcCommunicationType = GRPC\nport = 0\n"
                + "services = [\"" + P + "Health\"]\n")).startServer();
        int port = first.server().getPort();
        GrpcServer second = GrpcServerManager.defaultInstance().createServer("second", conf("grpcCommunicationType = GRPC\nport = " + port + "\n"
                + "services = [\"" + P + "Health\"]\n"));
        // Binding a port that is already in use fails at start with UncheckedIOException, yet the
        // server object stays registered and usable.
        assertThrows(UncheckedIOException.class, second::startServer);

        first.close();
        // Once the first server releases the port, starting the same second object again binds it,
        // so a failed start can be retried.
        assertEquals(port, second.startServer().server().getPort());
    }

    @Test
    void tokenIsRequiredAndReachesTheService() throws IOException {
        // Recorder shares the health service with ServerAuthTokenConsumer, so calls that carry no
        // token must be rejected.
        GrpcServerManager.defaultInstance().createServer("auth", conf("grpcCommunicationType = INPROCESS\n"
                + "services = [\"" + P + "Health\"]\n"
                + "serviceInterceptors { " + HEALTH + " = [\"" + P + "Recorder\", \"" + ServerAuthTokenConsumer.class.getName() + "\"] }\n")).startServer();
        GrpcChannel channel = GrpcChannelManager.defaultInstance().createChannel("auth", conf("grpcCommunicationType = INPROCESS\n")).createChannel();

        StatusRuntimeException e = assertThrows(StatusRuntimeException.class, () -> check(channel));
        assertEquals(Status.Code.UNAUTHENTICATED, e.getStatus().getCode());
        // Nothing was recorded, so the rejected call never reached Recorder.
        assertEquals(List.of(), SEEN);

        // ClientAuthTokenProvider adds "t1" to calls made through this stub only; the server side
        // then exposes it as NODE_INFO, which Recorder reads.
        HealthGrpc.HealthBlockingStub stub = channel.newStub(HealthGrpc::newBlockingStub).withInterceptors(new ClientAuthTokenProvider("t1"));
        assertEquals(ServingStatus.SERVING, stub.check(HealthCheckRequest.getDefaultInstance()).getStatus());
        assertEquals(List.of("service:t1"), SEEN);
    }

    @Test
    void eventInterceptorsSeeStartAndCloseAndClosedChannelsLeaveTheRegistry() throws IOException {
        GrpcServerManager servers = GrpcServerManager.defaultInstance();
        GrpcChannelManager channels = GrpcChannelManager.defaultInstance();
        servers.createServer("events", conf("grpcCommunicationType = INPROCESS\n"
                + "services = [\"" + P + "Health\"]\neventInterceptors = [\"" + P + "Events\"]\n")).startServer();
        channels.createChannel("events", conf("grpcCommunicationType = INPROCESS\neventInterceptors = [\"" + P + "Events\"]\n")).createChannel();
        channels.close("events");
        servers.getServer("events").close();

        // Expected order: server start, channel create, channel close, then server close; both
        // close hooks report the same name.
        assertEquals(List.of("start:events", "create:events", "close:events", "close:events"), SEEN);
        // Closing the server object directly also removes it from its manager.
        assertFalse(servers.contains("events"));

        // The function receives the channel name and builds the in-process config from it.
        GrpcChannel direct = channels.getOrCreateInProcessChannel("direct", name -> InProcessChannelConfig.builder().name(name).build());
        assertTrue(channels.contains("direct"));
        // Closing the underlying channel itself, not through the manager, is enough to drop its
        // registration.
        direct.createChannel().close();
        assertFalse(channels.contains("direct"));
    }
}

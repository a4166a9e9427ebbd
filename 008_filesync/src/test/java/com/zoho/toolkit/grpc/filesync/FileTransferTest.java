/*
 * Runs end-to-end tests of FileTransfer against FileTransferService, pushing and pulling directory
 * trees over an in-process gRPC server, plus one push over Netty on loopback. Before each test a
 * fresh temp tree is made: src holds a.txt and sub/b.txt, the service maps alias "files" to base,
 * and a uniquely named in-process server and channel are started; after each test both are closed.
 * Assertions compare trees as sorted maps from relative path to content, check that modified times
 * carry over, and read the result lists FileTransferResult fills only when they are requested. Two
 * tests scan every thread's stack to prove no server thread stays parked waiting to send.
 */
package com.zoho.toolkit.grpc.filesync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelConfig;
import com.zoho.toolkit.grpc.commons.client.InProcessChannelConfig;
import com.zoho.toolkit.grpc.commons.server.GrpcServer;
import com.zoho.toolkit.grpc.commons.server.GrpcServerConfig;
import com.zoho.toolkit.grpc.commons.server.InProcessServerConfig;
import com.zoho.toolkit.grpc.filesync.FileTransferResult.Results;
import com.zoho.toolkit.grpc.filesync.constants.TransferOption;
import com.zoho.toolkit.grpc.filesync.internal.FileName;
import com.zoho.toolkit.grpc.filesync.internal.FileTransferServiceGrpc;
import com.zoho.toolkit.grpc.filesync.internal.RemoteDir;

import io.grpc.Status;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bounds every test at 30 seconds so a stream stuck waiting fails the test instead of hanging the
 * run.
 */
@Timeout(30)
class FileTransferTest {

    @TempDir
    Path tmp;
    /**
     * Root directory for alias "files"; remote paths resolve beneath it.
     */
    Path base;
    Path src;
    FileTransferService service;
    GrpcServer server;
    GrpcChannel channel;
    FileTransfer transfer;

    @BeforeEach
    void start() throws IOException {
        base = Files.createDirectory(tmp.resolve("base"));
        src = Files.createDirectory(tmp.resolve("src"));
        write(src.resolve("a.txt"), "alpha");
        write(src.resolve("sub/b.txt"), "beta");
        service = new FileTransferService();
        service.fileMapping().addMapping("files", base);
        // A random in-process name keeps each test's server apart from any other in the same JVM.
        String name = "fs-" + UUID.randomUUID();
        server = GrpcServer.newInProcessServer(name,
                InProcessServerConfig.builder().name(name).addBindableServices(service).build()).startServer();
        channel = GrpcChannel.newInProcessChannel("client",
                InProcessChannelConfig.builder().name(name).build()).createChannel();
        // Every transfer through this object addresses alias "files" over the in-process channel.
        transfer = FileTransfer.newFileTransfer("files", channel);
    }

    @AfterEach
    void stop() {
        channel.close();
        server.close();
    }

    @Test
    void pushCopiesATreeAndASecondPushSkipsEveryFileWithoutParkingAServerThread() throws Exception {
        // Only the transferred and skipped lists are requested, so only those are filled in.
        FileTransferResult first = transfer.sendFile(src, "dst", options(Results.TRANSFERRED_FILES, Results.SKIPPED_FILES).build());

        assertEquals(List.of("a.txt", "sub/b.txt"), sorted(first.getTransferredFiles()));
        assertEquals(tree(src), tree(base.resolve("dst")));
        // The copy keeps the source's modified time, so size and time match on the second push and
        // both files are skipped.
        assertEquals(modified(src.resolve("sub/b.txt")), modified(base.resolve("dst/sub/b.txt")));

        FileTransferResult second = transfer.sendFile(src, "dst", options(Results.TRANSFERRED_FILES, Results.SKIPPED_FILES).build());
        assertEquals(List.of(), second.getTransferredFiles());
        assertEquals(List.of("a.txt", "sub/b.txt"), sorted(second.getSkippedFiles()));
        assertEquals(FileTransferResult.TransferredResult.SUCCESS, second.transferredResult());

        // A send call answered after its response was closed would stay waiting for readiness.
        long deadline = System.currentTimeMillis() + 2000;
        // Polls for up to two seconds because a released thread may take a moment to leave the
        // wait.
        while (waitingForReadiness() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(waitingForReadiness());
    }

    @Test
    void aListingCancelledWhileTheServerWaitsToWriteFreesTheServerThread() throws Exception {
        // Twenty files, so the listing has more names than the single one the client requests.
        for (int i = 0; i < 20; i++) {
            write(base.resolve("many/f" + i), "x");
        }
        AtomicReference<ClientCallStreamObserver<FileName>> call = new AtomicReference<>();
        // The async stub is used so the response stream can be flow-controlled from beforeStart.
        channel.newStub(FileTransferServiceGrpc::newStub).listFiles(FileName.newBuilder()
                .setRemoteDir(RemoteDir.newBuilder().setMappingAlias("files").setBaseDir("many")).build(),
                new ClientResponseObserver<FileName, FileName>() {
                    @Override
                    public void beforeStart(ClientCallStreamObserver<FileName> requestStream) {
                        // Takes one name and asks for no more, so the server waits to write the next.
                        requestStream.disableAutoRequestWithInitial(1);
                        call.set(requestStream);
                    }

                    @Override
                    public void onNext(FileName value) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        long deadline = System.currentTimeMillis() + 2000;
        // Waits until a thread sits in blockTillReadyToSend, which proves back-pressure is in
        // place before the cancel.
        while (!waitingForReadiness() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(waitingForReadiness());

        // Cancelling from the client must release the parked server thread within the polling
        // window.
        call.get().cancel("enough", null);
        deadline = System.currentTimeMillis() + 2000;
        while (waitingForReadiness() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(waitingForReadiness());
    }

    @Test
    void pushOfASingleFileWritesTheNamedTarget() throws IOException {
        // With a single-file source and a file-path target, the content lands under the new name
        // rather than as b.txt.
        transfer.sendFile(src.resolve("sub/b.txt"), "out/renamed.txt");

        assertEquals("beta", Files.readString(base.resolve("out/renamed.txt")));
    }

    @Test
    void pullCopiesATreeIntoAnEmptyFolder() throws IOException {
        transfer.sendFile(src, "dst");
        Path pulled = tmp.resolve("pulled");

        // pulled does not exist yet; the pull creates it along with sub.
        FileTransferResult result = transfer.getFile("dst", pulled, options(Results.TRANSFERRED_FILES).build());

        assertEquals(List.of("a.txt", "sub/b.txt"), sorted(result.getTransferredFiles()));
        assertEquals(tree(src), tree(pulled));
        assertEquals(modified(src.resolve("a.txt")), modified(pulled.resolve("a.txt")));
    }

    @Test
    void mirrorDeletesExtraDestinationFilesButNotExcludedOnes() throws IOException {
        write(base.resolve("dst/extra.txt"), "x");
        write(base.resolve("dst/keep.log"), "x");
        // MIRROR deletes destination files the source lacks, but the *.log exclude filter keeps
        // keep.log from being deleted.
        FileTransferOptions mirror = options(Results.DELETED_FILES)
                .transferOption(TransferOption.MIRROR).excludeFileFilter("*.log").build();

        FileTransferResult result = transfer.sendFile(src, "dst", mirror);

        assertEquals(List.of("extra.txt"), result.getDeletedFiles());
        // TreeMap keys give a sorted listing: the source files plus the excluded keep.log, with
        // extra.txt gone.
        assertEquals(List.of("a.txt", "keep.log", "sub/b.txt"), new ArrayList<>(tree(base.resolve("dst")).keySet()));
        // A destination that does not exist yet is mirrored into, not refused.
        assertEquals(List.of(), transfer.sendFile(src, "fresh", mirror).getDeletedFiles());
        // The fresh destination ends up identical to the source tree.
        assertEquals(tree(src), tree(base.resolve("fresh")));
    }

    @Test
    void excludedFilesStayBehindAndOnlyRequestedListsAreKept() throws IOException {
        // Adds a file that the *.tmp filter should keep out of the push.
        write(src.resolve("sub/c.tmp"), "temp");

        FileTransferResult result = transfer.sendFile(src, "dst",
                options(Results.EXCLUDED_FILES).excludeFileFilter("*.tmp").build());

        assertEquals(List.of("sub/c.tmp"), result.getExcludedFiles());
        assertFalse(Files.exists(base.resolve("dst/sub/c.tmp")));
        assertTrue(Files.exists(base.resolve("dst/sub/b.txt")));
        // Lists that were not requested throw IllegalStateException rather than returning empty.
        assertThrows(IllegalStateException.class, result::getTransferredFiles);
        assertThrows(IllegalStateException.class, result::getSkippedFiles);
    }

    @Test
    void aFileThatCannotBeWrittenFailsTheResultAndTheDefaultHandlerRethrows() throws IOException {
        // A directory with content already at dst/a.txt blocks writing a.txt as a file.
        write(base.resolve("dst/a.txt/blocker"), "x");
        List<String> handled = new ArrayList<>();

        // The custom handler records the failing name instead of throwing, so the rest of the tree
        // still transfers.
        FileTransferResult result = transfer.sendFile(src, "dst", options(Results.FAILED_FILES, Results.TRANSFERRED_FILES)
                .errorHandler((file, e) -> handled.add(file)).build());

        assertEquals(FileTransferResult.TransferredResult.FAILED, result.transferredResult());
        assertEquals(List.of("a.txt"), result.getFailedFiles());
        assertEquals(List.of("a.txt"), handled);
        assertEquals(List.of("sub/b.txt"), result.getTransferredFiles());
        // Without a custom handler, the same blocked file surfaces as an exception from sendFile.
        assertThrows(RuntimeException.class, () -> transfer.sendFile(src, "dst"));
    }

    @Test
    void anUnknownAliasOrAPathLeavingTheBaseIsRefusedAndWritesNothing() {
        // Alias that is not in the service's mapping.
        FileTransfer unknown = FileTransfer.newFileTransfer("nope", channel);
        assertEquals(Status.Code.INVALID_ARGUMENT, code(() -> unknown.sendFile(src, "dst")));
        // Both "../" paths resolve outside their root.
        assertEquals(Status.Code.INVALID_ARGUMENT, code(() -> transfer.sendFile(src, "../evil")));
        assertEquals(Status.Code.INVALID_ARGUMENT, code(() -> transfer.getFile("../src", tmp.resolve("pulled"))));

        assertFalse(Files.exists(tmp.resolve("evil")));
        assertFalse(Files.exists(tmp.resolve("pulled")));
        // Only the two setup directories exist in tmp, so the refused calls created nothing.
        assertEquals(List.of("base", "src"), list(tmp));
    }

    @Test
    void pushWorksOverNettyOnLoopback() {
        // Port 0 picks a free port; the same service instance is bound to this second server.
        GrpcServer netty = GrpcServer.newServer("netty",
                GrpcServerConfig.builder().port(0).addBindableServices(service).build()).startServer();
        GrpcChannel nettyChannel = GrpcChannel.newChannel("netty-client", GrpcChannelConfig.builder()
                .hostAddress("127.0.0.1").port(netty.server().getPort()).build()).createChannel();
        try {
            FileTransferResult result = FileTransfer.newFileTransfer("files", nettyChannel)
                    .sendFile(src, "dst", options(Results.TRANSFERRED_FILES).build());
            assertEquals(List.of("a.txt", "sub/b.txt"), sorted(result.getTransferredFiles()));
        } finally {
            // Closed here because stop only closes the in-process pair.
            nettyChannel.close();
            netty.close();
        }
    }

    private static FileTransferOptions.Builder options(Results... results) {
        return FileTransferOptions.builder().addRequiredResults(results);
    }

    private static Status.Code code(Runnable call) {
        // Turns whatever the call throws into its gRPC status code; the assertion fails if nothing
        // is thrown.
        return Status.fromThrowable(assertThrows(RuntimeException.class, call::run)).getCode();
    }

    private static boolean waitingForReadiness() {
        // Scans every live thread's stack for a blockTillReadyToSend frame, the sign of a thread
        // waiting for the stream to become ready to send.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getMethodName().equals("blockTillReadyToSend"));
    }

    /**
     * Modified time in milliseconds, the unit FileInfo records.
     */
    private static long modified(Path file) throws IOException {
        return Files.getLastModifiedTime(file).toMillis();
    }

    private static void write(Path file, String content) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    /**
     * Sorted copy, so assertions don't depend on the order in which files were transferred.
     */
    private static List<String> sorted(List<String> names) {
        return names.stream().sorted().collect(Collectors.toList());
    }

    private static List<String> list(Path dir) {
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(file -> file.getFileName().toString()).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps each regular file's relative path to its content; TreeMap keeps the keys sorted, and
     * directories are skipped so empty ones don't count.
     */
    private static Map<String, String> tree(Path dir) throws IOException {
        Map<String, String> tree = new TreeMap<>();
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become '/', so paths compare equal to the expected names on Windows
                // too.
                tree.put(dir.relativize(file).toString().replace('\\', '/'), Files.readString(file));
            }
        }
        return tree;
    }
}

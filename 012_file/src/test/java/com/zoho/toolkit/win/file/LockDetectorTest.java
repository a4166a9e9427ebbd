/*
 * Checks NativeFileManager's lookup of processes holding files, and LockDetector's checks and
 * failure handlers, using real child processes that keep files open. hold starts such a child and
 * returns the Process value the lookup should report. killChildren ends every child after each
 * test. Results are compared as Sets, so the order in which holders are found does not matter.
 */
package com.zoho.toolkit.win.file;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.commons.file.FailureHandler;
import com.zoho.toolkit.win.file.NativeFileManager.Process;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against the Linux stand-in for the Restart Manager (stubs/rstrtmgr). */
class LockDetectorTest {

    @TempDir
    Path dir;

    /**
     * Every child started by hold, collected so they can be killed even when an assertion fails.
     */
    private final List<java.lang.Process> children = new ArrayList<>();

    @AfterEach
    void killChildren() throws InterruptedException {
        for (java.lang.Process child : children) {
            // Waiting after the forced kill makes sure the process is gone before JUnit deletes
            // the temporary directory.
            child.destroyForcibly().waitFor();
        }
    }

    /** Starts a child that holds file open, and returns it as the holder the lookup should name. */
    private Process hold(Path file) throws IOException {
        // Bash receives the file as $0 and opens it on descriptor 3. The final exec replaces bash
        // with sleep, keeping the same pid and the open descriptor, which is why the expected name
        // is sleep.
        java.lang.Process child = new ProcessBuilder("bash", "-c", "exec 3<\"$0\"; echo held; exec sleep 300", file.toString())
                .redirectErrorStream(true).start();
        children.add(child);
        // Blocks until held is printed, so the file is open before the test queries it.
        assertEquals("held", new BufferedReader(new InputStreamReader(child.getInputStream())).readLine());
        return new Process((int) child.pid(), "sleep");
    }

    private Path file(String name) throws IOException {
        Path file = dir.resolve(name);
        // Creates parent folders so nested names such as a/b/first.txt work; each file's content
        // is its own name.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, name);
    }

    @Test
    void getProcessesUsingNamesTheHoldersOfEachFile() throws IOException {
        Path held = file("held.txt");
        Path free = file("free.txt");
        Process holder = hold(held);

        assertEquals(Set.of(holder), NativeFileManager.getProcessesUsing(held));
        assertEquals(Set.of(), NativeFileManager.getProcessesUsing(free));
        // With several paths the result is the union of their holders.
        assertEquals(Set.of(holder), NativeFileManager.getProcessesUsing(free, held));
    }

    @Test
    void getProcessesUsingRecursivelyWalksFoldersAndSkipsMissingPaths() throws IOException {
        Path first = file("a/b/first.txt");
        Path second = file("a/second.txt");
        file("a/free.txt");
        Process firstHolder = hold(first);
        Process secondHolder = hold(second);
        Path missing = dir.resolve("missing");

        // Walking a finds holders in its subfolders; a/free.txt adds nothing.
        assertEquals(Set.of(firstHolder, secondHolder), NativeFileManager.getProcessesUsingRecursively(dir.resolve("a")));
        // A missing path is skipped rather than reported as an error.
        assertEquals(Set.of(firstHolder), NativeFileManager.getProcessesUsingRecursively(missing, dir.resolve("a/b")));
        assertEquals(Set.of(), NativeFileManager.getProcessesUsingRecursively(missing));
    }

    @Test
    void moreHoldersThanTheListHoldsIsAnError() throws IOException {
        Path held = file("busy.txt");
        // Eleven holders on one file, more than the lookup's list can take, so it must fail.
        for (int i = 0; i < 11; i++) {
            hold(held);
        }

        // The message must carry the native code in brackets.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> NativeFileManager.getProcessesUsing(held));
        assertTrue(e.getMessage().contains("[234]"), e.getMessage());
    }

    @Test
    void checkFileLockThrowsNamingTheHoldersAndPassesFreeOrMissingPaths() throws IOException {
        Path held = file("sub/held.txt");
        Path free = file("free.txt");
        Process holder = hold(held);
        Path missing = dir.resolve("missing");

        // The folder sub is checked through its contents and the missing path is skipped. The
        // operation name appears in brackets in the message, followed by the holder.
        WindowsFileLockException e = assertThrows(WindowsFileLockException.class,
                () -> LockDetector.checkFileLock().check(List.of(missing, dir.resolve("sub")), "move"));
        assertEquals(Set.of(holder), e.getProcesses());
        assertTrue(e.getMessage().contains("[move]") && e.getMessage().contains(holder.toString()), e.getMessage());

        // Free and missing paths pass without an exception.
        assertDoesNotThrow(() -> LockDetector.checkFileLock().check(List.of(free, missing), "move"));
    }

    @Test
    void nioFailureHandlersOutsideWindowsRethrowOrReturn() {
        // An access-denied NIO failure, an unchecked one and a checked one, fed to both handlers.
        List<Path> paths = List.of(dir);
        UncheckedIOException nio = new UncheckedIOException(new AccessDeniedException(dir.toString()));
        IllegalStateException other = new IllegalStateException();
        IOException checked = new IOException();

        FailureHandler check = LockDetector.checkNIOFailureForFileLock();
        // The check handler rethrows unchecked exceptions unchanged.
        assertSame(nio, assertThrows(UncheckedIOException.class, () -> check.handle(nio, paths, "copy")));
        assertSame(other, assertThrows(IllegalStateException.class, () -> check.handle(other, paths, "copy")));
        // A checked exception comes back wrapped, as the cause of a RuntimeException.
        assertSame(checked, assertThrows(RuntimeException.class, () -> check.handle(checked, paths, "copy")).getCause());

        FailureHandler terminate = LockDetector.checkNIOFailureForFileLockAndTerminate();
        // The terminating handler returns normally for the access-denied NIO failure, but rethrows
        // the other two as above.
        assertDoesNotThrow(() -> terminate.handle(nio, paths, "copy"));
        assertSame(other, assertThrows(IllegalStateException.class, () -> terminate.handle(other, paths, "copy")));
        assertSame(checked, assertThrows(RuntimeException.class, () -> terminate.handle(checked, paths, "copy")).getCause());
    }
}

/*
 * Finds which Windows processes hold a file open by asking the Restart Manager through JNA, and
 * can end those processes. Each query opens its own Restart Manager session, registers one file,
 * reads the process list and closes the session, adding the results to a caller's collection. The
 * public overloads fan out over single paths, collections and directory trees into one set so
 * duplicates merge, and they return an unmodifiable or empty set. Process is a value of pid and
 * application name whose equality uses both fields.
 */
package com.zoho.toolkit.win.file;

import com.sun.jna.Pointer;
import com.sun.jna.StringArray;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.Value;
import lombok.experimental.NonFinal;
import lombok.extern.java.Log;

@Log
public class NativeFileManager {

    /**
     * Capacity of the RmGetList buffer. If a file is used by more processes than this, RmGetList
     * returns a nonzero code, which the query turns into an IllegalStateException.
     */
    private static final int MAX_PROCESSES = 10;

    @Value
    @NonFinal
    public static class Process {
        int pid;

        String name;

        /**
         * Returns true only when the process could be opened and was seen to exit within one
         * second of being ended with exit code 1; SYNCHRONIZE access is what allows the wait.
         * Failures are logged and return false instead of throwing.
         */
        public boolean terminate () {
            final WinNT.HANDLE process = Kernel32.INSTANCE.OpenProcess(WinNT.PROCESS_TERMINATE | WinNT.SYNCHRONIZE, false, pid);
            if (process == null || process.getPointer() == null) {
                log.log(Level.WARNING, "Unable to find process {0} ({1})", new Object[]{name, pid});
                return false;
            }
            Kernel32.INSTANCE.TerminateProcess(process, 1);
            int wait = Kernel32.INSTANCE.WaitForSingleObject(process, 1000);
            if (wait != WinBase.WAIT_OBJECT_0) {
                log.log(Level.WARNING, "Timed out while waiting for process {0} ({1}) to end", new Object[]{name, pid});
                Kernel32.INSTANCE.CloseHandle(process);
                return false;
            }
            Kernel32.INSTANCE.CloseHandle(process);
            return true;
        }
    }

    /**
     * Throws IllegalStateException for any nonzero Restart Manager code, and the finally block
     * ends the session on every path, including those throws.
     */
    static void addProcessesUsingFile (Path file, Collection<Process> processes) {
        IntByReference session = null;
        try {
            session = new IntByReference();
            // Receives the session key text that RmStartSession writes; the key is not read
            // afterwards.
            final char[] sessionKey = new char[33];
            int error = Win32RestartManager.INSTANCE.RmStartSession(session, 0, sessionKey);
            if (error != 0) {
                throw new IllegalStateException("Unable to start restart manager session. Failed with error code [" + error + "]");
            }
            // normalize removes . and .. segments, but it does not make the path absolute.
            final String fileName = file.normalize().toString();
            StringArray resources = new StringArray(new WString[]{new WString(fileName)});
            error = Win32RestartManager.INSTANCE.RmRegisterResources(session.getValue(), 1, resources, 0, Pointer.NULL, 0, null);
            if (error != 0) {
                throw new IllegalStateException("Unable to register restart manager resource for [" + fileName + "]. Failed with error code [" + error + "]");
            }
            final IntByReference procInfoNeeded = new IntByReference();
            final Win32RestartManager.RmProcessInfo info = new Win32RestartManager.RmProcessInfo();
            //Assuming the number of processes using the file will not be greater than 10
            final Win32RestartManager.RmProcessInfo[] infos = (Win32RestartManager.RmProcessInfo[]) info.toArray(MAX_PROCESSES);
            // On input this is how many slots infos has; on output it is how many slots RmGetList
            // filled, which bounds the loop below.
            final IntByReference procInfo = new IntByReference(infos.length);
            // Passing info, the first element of the contiguous array from toArray, lets RmGetList
            // write into all of infos.
            error = Win32RestartManager.INSTANCE.RmGetList(session.getValue(), procInfoNeeded, procInfo, info, new LongByReference());
            if (error != 0) {
                throw new IllegalStateException("Unable to get the list of processes using [" + fileName + "]. Failed with error code [" + error + "]");
            }
            for (int i = 0; i < procInfo.getValue(); i++) {
                // strAppName is a fixed-size char buffer, and trim drops its trailing NUL padding
                // because it strips every char at or below a space.
                processes.add(new Process(infos[i].Process.dwProcessId, new String(infos[i].strAppName).trim()));
            }
        } finally {
            if (session != null) {
                Win32RestartManager.INSTANCE.RmEndSession(session.getValue());
            }
        }
    }

    public static Set<Process> getProcessesUsing(@NonNull Path file) {
        final Set<Process> processes = new HashSet<>();
        addProcessesUsingFile(file, processes);
        return getSet(processes);
    }

    private static Set<Process> getSet(Set<Process> processes) {
        // An empty result is the shared immutable empty set; otherwise the caller gets a read-only
        // view over the new set.
        return processes.isEmpty() ? Collections.emptySet() : Collections.unmodifiableSet(processes);
    }

    public static Set<Process> getProcessesUsing(@NonNull Path... files) {
        return getProcessesUsing(Arrays.asList(files));
    }

    public static Set<Process> getProcessesUsing(@NonNull Collection<Path> files) {
        final Set<Process> processes = new HashSet<>();
        files.forEach(file -> addProcessesUsingFile(file, processes));
        return getSet(processes);
    }

    /**
     * A missing path, checked without following a final link, gives an empty set instead of an
     * error.
     */
    public static Set<Process> getProcessesUsingRecursively(@NonNull Path path) {
        if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
            return Collections.emptySet();
        }
        if (Files.isDirectory(path)) {
            final Set<Process> processes = new HashSet<>();
            addProcessesUsingDirectory(path, processes);
            return getSet(processes);
        }
        return getProcessesUsing(path);
    }

    private static void addProcessesUsingDirectory(Path path, Set<Process> processes) {
        // Every non-directory entry is queried, not only regular files, and each one costs its own
        // session. An I/O error during the walk is rethrown as UncheckedIOException.
        try (final Stream<Path> files = Files.walk(path)) {
            files
                    .filter(file -> !Files.isDirectory(file))
                    .forEach(file -> addProcessesUsingFile(file, processes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Set<Process> getProcessesUsingRecursively(@NonNull Path... paths) {
        return getProcessesUsingRecursively(Arrays.asList(paths));
    }

    /**
     * Missing paths are skipped silently, and all results merge into one set, so a process locking
     * several paths appears once.
     */
    public static Set<Process> getProcessesUsingRecursively(@NonNull List<Path> paths) {
        final Set<Process> processes = new HashSet<>();
        for (final Path path : paths) {
            if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                continue;
            }
            if (Files.isDirectory(path)) {
                addProcessesUsingDirectory(path, processes);
            } else {
                addProcessesUsingFile(path, processes);
            }
        }
        return getSet(processes);
    }
}

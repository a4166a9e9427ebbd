/*
 * Builds callbacks that find Windows processes holding files open, and either report those
 * processes or kill them. The two PreChecker factories collect every process using the given paths
 * before an operation runs, walking directories file by file. The FailureHandler factories examine
 * a failed NIO call afterwards and look up the processes on the file and the other file named in
 * its FileSystemException. Processes that are found travel in a WindowsFileLockException, or the
 * terminate variants end each one through NativeFileManager.Process.terminate.
 */
package com.zoho.toolkit.win.file;

import com.zoho.toolkit.commons.OSUtil;
import com.zoho.toolkit.commons.file.FailureHandler;
import com.zoho.toolkit.commons.file.PreChecker;
import com.zoho.toolkit.win.file.NativeFileManager.Process;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import lombok.experimental.UtilityClass;

@UtilityClass
public class LockDetector {

    /**
     * The check throws before the operation when any process holds any of the paths; an empty
     * result lets the operation go ahead.
     */
    public PreChecker checkFileLock() {
        return (paths, operation) -> {
            Set<Process> processes = lockingProcesses(paths);
            if (!processes.isEmpty()) {
                throw windowsFileLockException(operation, processes);
            }
        };
    }

    /**
     * Kills every process found; when none are found it does nothing and the operation proceeds.
     */
    public PreChecker checkAndTerminateFileLock() {
        return (paths, operation) -> terminate(operation, lockingProcesses(paths));
    }

    /**
     * Collects into one shared set, so a process locking several files appears once, since Process
     * equality uses pid and name. Paths that do not exist are skipped. A regular file costs one
     * Restart Manager query, and a directory costs one query per regular file beneath it.
     */
    private Set<Process> lockingProcesses (List<Path> paths) {
        final Set<Process> processes = new HashSet<>();
        paths.stream()
            .filter(p -> Files.exists(p))
            .forEach(path -> {
                if (Files.isRegularFile(path)) {
                    NativeFileManager.addProcessesUsingFile(path, processes);
                } else {
                    try (final Stream<Path> files = Files.walk(path)) {
                        files
                                .filter(f -> Files.isRegularFile(f))
                                .forEach(file -> NativeFileManager.addProcessesUsingFile(file, processes));
                    } catch (IOException e) {
                        // The forEach lambda cannot throw a checked exception, so walk failures
                        // leave as UncheckedIOException.
                        throw new UncheckedIOException(e);
                    }
                }
            });
        return processes;
    }

    private void terminate(String operation, Set<Process> processes) {
        // The first process that throws stops the loop; the exception then lists the whole set,
        // not only the processes still running, with the cause attached as suppressed.
        for (final Process process : processes) {
            try {
                process.terminate();
            } catch (Exception e) {
                WindowsFileLockException newException = windowsFileLockException(operation, processes);
                newException.addSuppressed(e);
                throw newException;
            }
        }
    }

    private WindowsFileLockException windowsFileLockException(String operation, Set<Process> processes) {
        return new WindowsFileLockException("Failed during operation : [" + operation + "] with processes locking : [" + processes + "]", processes);
    }

    public FailureHandler checkNIOFailureForFileLock() {
        return (e, paths, operation) -> {
            // Only UncheckedIOException is examined for locks, and it may come back unchanged when
            // no locking process is found.
            if (e instanceof UncheckedIOException) {
                throw processException(operation, (UncheckedIOException) e);
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        };
    }

    /**
     * Returns e itself off Windows, when its cause is not a FileSystemException, or when neither
     * path has a locking process. Otherwise, for message "move" with C:\a.txt held by one process,
     * the text becomes "move. File : C:\a.txt : [..] ", and the constructor then appends " : "
     * plus the merged set.
     */
    private RuntimeException processException(String message, UncheckedIOException e) {
        if (!OSUtil.isWindows()) {
            return e;
        }

        if (!(e.getCause() instanceof FileSystemException)) {
            return e;
        }

        final FileSystemException fse = (FileSystemException) e.getCause();
        final Set<Process> fileProcesses = fse.getFile() == null ? Collections.emptySet() : NativeFileManager.getProcessesUsing(Paths.get(fse.getFile()));
        final Set<Process> otherFileProcesses = fse.getOtherFile() == null ? Collections.emptySet() : NativeFileManager.getProcessesUsing(Paths.get(fse.getOtherFile()));

        if (fileProcesses.isEmpty() && otherFileProcesses.isEmpty()) {
            return e;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append(message).append(". ");
        if (!fileProcesses.isEmpty()) {
            sb.append("File : ").append(fse.getFile()).append(" : ").append(fileProcesses).append(" ");
        }
        if (!otherFileProcesses.isEmpty()) {
            sb.append("File : ").append(fse.getOtherFile()).append(" : ").append(otherFileProcesses);
        }
        // Merged so that a process locking both files is counted once.
        final Set<Process> lockingProcesses = new HashSet<>();
        lockingProcesses.addAll(fileProcesses);
        lockingProcesses.addAll(otherFileProcesses);
        return new WindowsFileLockException(sb.toString(), lockingProcesses, e);
    }

    /**
     * Unlike the reporting handler, this one does not rethrow an UncheckedIOException: it returns
     * after terminating, and it also returns quietly when no lock applies.
     */
    public FailureHandler checkNIOFailureForFileLockAndTerminate() {
        return (e, paths, operation) -> {
            if (e instanceof UncheckedIOException) {
                processExceptionAndTerminate(operation, (UncheckedIOException) e);
                return;
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        };
    }

    private void processExceptionAndTerminate(String operation, UncheckedIOException e) {
        if (!OSUtil.isWindows()) {
            return;
        }

        if (!(e.getCause() instanceof FileSystemException)) {
            return;
        }

        final FileSystemException fse = (FileSystemException) e.getCause();
        final Set<Process> fileProcesses = fse.getFile() == null ? Collections.emptySet() : NativeFileManager.getProcessesUsing(Paths.get(fse.getFile()));
        final Set<Process> otherFileProcesses = fse.getOtherFile() == null ? Collections.emptySet() : NativeFileManager.getProcessesUsing(Paths.get(fse.getOtherFile()));

        // Each set is terminated separately; a failure in the first set throws before the other
        // file's processes are touched.
        if (!fileProcesses.isEmpty()) {
            terminate(operation, fileProcesses);
        }

        if (!otherFileProcesses.isEmpty()) {
            terminate(operation, otherFileProcesses);
        }
    }
}

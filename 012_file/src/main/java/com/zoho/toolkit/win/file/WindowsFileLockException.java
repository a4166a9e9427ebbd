/*
 * Unchecked exception carrying the processes found locking files. Its message is the given text
 * plus " : " and the set's string form, and the getter exposes an unmodifiable view of the passed
 * set, not a copy.
 */
package com.zoho.toolkit.win.file;

import com.zoho.toolkit.win.file.NativeFileManager.Process;

import java.util.Collections;
import java.util.Set;

import lombok.Getter;

@Getter
public class WindowsFileLockException extends RuntimeException {

    private final Set<Process> processes;

    public WindowsFileLockException(String message, Set<Process> processes) {
        super(message + " : " + processes);
        this.processes = Collections.unmodifiableSet(processes);
    }

    public WindowsFileLockException(String message, Set<Process> processes, Exception e) {
        super(message + " : " + processes, e);
        this.processes = Collections.unmodifiableSet(processes);
    }
}

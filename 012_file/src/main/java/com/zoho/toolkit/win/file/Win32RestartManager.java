/*
 * JNA bindings for four Restart Manager functions and the two structures RmGetList fills. A
 * session from RmStartSession is used to register file names and list the processes holding them,
 * and is then closed with RmEndSession. Each call returns a Win32 error code as an int.
 */
package com.zoho.toolkit.win.file;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.StringArray;
import com.sun.jna.Structure;
import com.sun.jna.Structure.FieldOrder;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.win32.W32APIOptions;

/**
 * The Restart Manager calls of rstrtmgr.dll that NativeFileManager makes. A plain Library: on
 * 64-bit Windows stdcall is the default convention.
 */
public interface Win32RestartManager extends Library {

    /**
     * DEFAULT_OPTIONS gives JNA's standard Win32 type and function mapping.
     */
    Win32RestartManager INSTANCE = Native.load("rstrtmgr", Win32RestartManager.class, W32APIOptions.DEFAULT_OPTIONS);

    /**
     * strSessionKey is a buffer that the native side fills with the session key.
     */
    int RmStartSession(IntByReference pSessionHandle, int dwSessionFlags, char[] strSessionKey);

    int RmRegisterResources(int dwSessionHandle, int nFiles, StringArray rgsFilenames, int nApplications, Pointer rgApplications, int nServices, StringArray rgsServiceNames);

    /**
     * On entry pnProcInfo gives how many entries rgAffectedApps can take; pnProcInfoNeeded
     * receives how many are needed.
     */
    int RmGetList(int dwSessionHandle, IntByReference pnProcInfoNeeded, IntByReference pnProcInfo, RmProcessInfo rgAffectedApps, LongByReference lpdwRebootReasons);

    int RmEndSession(int dwSessionHandle);

    @FieldOrder({"dwProcessId", "ProcessStartTime"})
    class RmUniqueProcess extends Structure {
        public int dwProcessId;

        public WinBase.FILETIME ProcessStartTime;
    }

    @FieldOrder({"Process", "strAppName", "strServiceShortName", "ApplicationType", "AppStatus", "TSSessionId", "bRestartable"})
    class RmProcessInfo extends Structure {
        public RmUniqueProcess Process;

        // The fixed lengths 256 and 64 are inline arrays in the native layout; changing them
        // shifts every later field.
        public char[] strAppName = new char[256];

        public char[] strServiceShortName = new char[64];

        public int ApplicationType;

        public int AppStatus;

        public int TSSessionId;

        // By default JNA maps a Java boolean to a 4-byte native int.
        public boolean bRestartable;
    }
}

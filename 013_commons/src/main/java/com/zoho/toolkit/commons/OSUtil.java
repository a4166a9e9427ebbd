package com.zoho.toolkit.commons;

/**
 * Facts about the operating system this JVM runs on.
 */
public final class OSUtil {

    private OSUtil() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}

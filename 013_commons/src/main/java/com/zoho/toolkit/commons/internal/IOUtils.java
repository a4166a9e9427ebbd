/*
 * Reads a whole file into memory and rethrows IOException as UncheckedIOException, so callers need
 * no throws clause.
 */
package com.zoho.toolkit.commons.internal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class IOUtils {

    private IOUtils() {
    }

    public static byte[] toByteArray(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

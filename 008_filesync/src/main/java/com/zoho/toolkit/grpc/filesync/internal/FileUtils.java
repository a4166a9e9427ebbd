package com.zoho.toolkit.grpc.filesync.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.ObjIntConsumer;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when path is base itself or lies beneath it, once both are absolute and normalized.
     */
    public static boolean isChild(Path base, Path path) {
        return path.toAbsolutePath().normalize().startsWith(base.toAbsolutePath().normalize());
    }

    /**
     * Uses '/' as the separator, so names compare equal on every platform.
     */
    public static String generifyFilePath(String filePath) {
        return filePath.replace(File.separatorChar, '/');
    }

    /**
     * The modified time is in milliseconds.
     */
    public static FileInfo getFileInfo(Path file, String relativeFileName) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
            return FileInfo.newBuilder()
                    .setRelativeFileName(generifyFilePath(relativeFileName))
                    .setFileSize(attributes.size())
                    .setFileType(attributes.isDirectory() ? FileType.DIRECTORY : FileType.FILE)
                    .setLastModifiedTime(attributes.lastModifiedTime().toMillis())
                    .setCanRead(Files.isReadable(file))
                    .setCanWrite(Files.isWritable(file))
                    .setCanExecute(Files.isExecutable(file))
                    .build();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * SAME when size and modified time agree; otherwise the side modified last is the latest.
     */
    public static FileComparison compare(FileInfo source, FileInfo destination) {
        if (source.getFileSize() == destination.getFileSize()
                && source.getLastModifiedTime() == destination.getLastModifiedTime()) {
            return FileComparison.SAME;
        }
        return source.getLastModifiedTime() > destination.getLastModifiedTime()
                ? FileComparison.LOCAL_LATEST : FileComparison.REMOTE_LATEST;
    }

    /**
     * Fills buffer from the file and hands it on with the count read, once per read.
     */
    public static void forBytes(Path file, byte[] buffer, ObjIntConsumer<byte[]> consumer) {
        try (InputStream inputStream = Files.newInputStream(file)) {
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                consumer.accept(buffer, read);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

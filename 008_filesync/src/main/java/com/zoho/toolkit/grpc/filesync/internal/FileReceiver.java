/*
 * Rebuilds files under a base directory from a stream of chunks. A chunk carrying file info starts
 * a new entry: a directory is created at once, while a regular file gets a temp file that later
 * content chunks are appended to. The next file-info chunk, or finish(), closes that temp file and
 * moves it over the target. It then applies the sender's modification time and permission flags
 * and checks the size. interrupt() deletes the temp file instead. Calls must arrive in order on
 * one instance: file info, then its content, then finish or interrupt.
 */
package com.zoho.toolkit.grpc.filesync.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.logging.Level;
import java.util.stream.Stream;

import lombok.extern.java.Log;

@Log
public class FileReceiver {

    /**
     * Normalized and made absolute once, so every resolved target and the containment check share
     * the same root.
     */
    private final Path baseDirectory;
    /**
     * The fields below describe only the entry currently being received and are cleared once it is
     * finalized or interrupted.
     */
    private Path currentFilePath;
    private FileInfo currentFileInfo;
    private Chunk chunk;
    private Path tempFile;

    public FileReceiver(Path baseDirectory) {
        this.baseDirectory = baseDirectory.normalize().toAbsolutePath();
    }

    /**
     * Non-null only while a regular file is being written; cleanupLastFile uses this as its signal
     * that there is work to do.
     */
    private OutputStream outputStream = null;

    public void process(Chunk currentChunk) {

        try {
            this.chunk = currentChunk;
            if (currentChunk.hasFileInfo()) {
                if (outputStream != null) {
                    // Finalizes the previous file before the next one starts, because the per-file
                    // fields are about to be overwritten.
                    cleanupLastFile();
                }
                // Rejects a name whose resolved path FileUtils.isChild does not accept against the
                // base directory, before anything is created on disk.
                if (!FileUtils.isChild(baseDirectory, baseDirectory.resolve(chunk.getFileInfo().getRelativeFileName()))) {
                    throw new RuntimeException("Invalid relative path: " + chunk.getFileInfo().getRelativeFileName());
                }
                currentFileInfo = chunk.getFileInfo();
                currentFilePath = baseDirectory.resolve(currentFileInfo.getRelativeFileName());
                if (currentFileInfo.getFileType() == FileType.FILE) {
                    // Only the parent is created here; the file itself appears later when the temp
                    // file is moved into place.
                    Files.createDirectories(currentFilePath.getParent());
                    newFile();
                } else {
                    Files.createDirectories(currentFilePath);
                }
            } else {
                writeChunk();
            }
        } catch (IOException e) {
            log.log(Level.WARNING, e.getMessage(), e);
            throw new UncheckedIOException(e);
        }
    }

    private void newFile() throws IOException {
        // The temp file lives in the default temp directory, so a partly received file never shows
        // up at the target path.
        tempFile = Files.createTempFile("", ".tmp");
        log.log(Level.INFO, "Going to write file : {0}", currentFilePath);
        outputStream = Files.newOutputStream(tempFile);
    }

    private void moveTempFile() throws IOException {
        try {
            // REPLACE_EXISTING overwrites any earlier copy of the target.
            Files.move(tempFile, currentFilePath, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // On a failed move the temp file is removed and the original exception is rethrown.
            Files.delete(tempFile);
            throw e;
        }
    }

    /**
     * Abandons the file in progress: the stream is closed, the temp file is deleted, and nothing
     * is moved to the target.
     */
    public void interrupt() {
        try {
            if(outputStream != null) {
                outputStream.flush();
                outputStream.close();
                Files.deleteIfExists(tempFile);
            }
        } catch(IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Reset in finally so that a failed close still leaves the receiver ready for the next
            // file-info chunk.
            outputStream = null;
            currentFilePath = null;
            currentFileInfo = null;
        }
    }

    public void finish() {
        cleanupLastFile();
    }

    private void cleanupLastFile() {
        if (outputStream != null) { // only when a file is currently being written
            try {
                outputStream.flush();
                outputStream.close();

                moveTempFile();

                // The sender's modification time in milliseconds is applied after the move,
                // because the move produces the file whose time must match.
                Files.setAttribute(currentFilePath, "basic:lastModifiedTime", FileTime.fromMillis(currentFileInfo.getLastModifiedTime()));
                Stream.of(
                        currentFilePath.toFile().setReadable(currentFileInfo.getCanRead()),
                        currentFilePath.toFile().setWritable(currentFileInfo.getCanWrite()),
                        currentFilePath.toFile().setExecutable(currentFileInfo.getCanExecute())
                ).allMatch(Boolean::booleanValue);

                // file validation
                FileInfo localFileInfo = FileUtils.getFileInfo(currentFilePath, currentFileInfo.getRelativeFileName());
                // Only the byte count is compared; for example, an announced size of 5000 with
                // 4096 bytes written throws.
                if (localFileInfo.getFileSize() != currentFileInfo.getFileSize()) {
                    throw new RuntimeException(String.format("File content mismatch, localFileInfo - %s\nremoteFileInfo - %s", localFileInfo, currentFileInfo));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                // Cleared even when validation throws, so a repeated finish() does nothing.
                outputStream = null;
                currentFilePath = null;
                currentFileInfo = null;
            }
        }
    }

    private void writeChunk() throws IOException {
        // Content is appended in arrival order to the currently open temp file.
        chunk.getContent().writeTo(outputStream);
    }

}

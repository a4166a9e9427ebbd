package com.zoho.toolkit.grpc.filesync.constants;

/**
 * COPY only adds and updates files at the destination; MIRROR also deletes destination files that
 * the source lacks.
 */
public enum TransferOption {
    COPY, MIRROR
}

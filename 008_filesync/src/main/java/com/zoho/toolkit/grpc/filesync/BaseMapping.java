/*
 * Declares a lookup from alias strings to base directory paths, with registration and listing.
 */
package com.zoho.toolkit.grpc.filesync;

import java.nio.file.Path;
import java.util.Collection;

import lombok.NonNull;

public interface BaseMapping {

    Collection<String> mappings();

    Path baseDirFor(@NonNull String alias);

    void addMapping(@NonNull String alias, @NonNull Path baseDir);

}

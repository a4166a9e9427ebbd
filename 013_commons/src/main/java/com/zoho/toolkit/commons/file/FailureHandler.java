package com.zoho.toolkit.commons.file;

import java.nio.file.Path;
import java.util.List;

/**
 * Handles the failure of a file operation on the given paths.
 */
@FunctionalInterface
public interface FailureHandler {

    void handle(Exception e, List<Path> paths, String operation);
}

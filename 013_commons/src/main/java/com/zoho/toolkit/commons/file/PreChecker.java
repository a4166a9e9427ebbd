package com.zoho.toolkit.commons.file;

import java.nio.file.Path;
import java.util.List;

/**
 * A check run on the paths before a file operation; it throws to stop the operation.
 */
@FunctionalInterface
public interface PreChecker {

    void check(List<Path> paths, String operation);
}

package com.zoho.toolkit.grpc.filesync.internal.directory;

import com.zoho.toolkit.grpc.filesync.internal.FileInfo;

/**
 * Call compareFiles once per file, then completed once to end the response.
 */
public interface FileComparisonOperation {

	/**
	 * compare source file info with destination file info
	 */
	void compareFiles(FileInfo sourceFileInfo);

	/**
	 * completed calling compareFile()
	 */
	void completed();
}

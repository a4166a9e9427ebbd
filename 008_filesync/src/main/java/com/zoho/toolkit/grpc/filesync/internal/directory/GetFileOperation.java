package com.zoho.toolkit.grpc.filesync.internal.directory;

/**
 * Call getFile any number of times, then completed once to end the stream.
 */
public interface GetFileOperation {
	/**
	 * Gets file and sends it to client
	 */
	void getFile(String relativeFileName);

	/**
	 * Completed calling getFile()
	 */
	void completed();
}

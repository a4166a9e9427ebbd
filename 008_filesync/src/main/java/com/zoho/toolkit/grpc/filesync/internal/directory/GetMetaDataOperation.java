package com.zoho.toolkit.grpc.filesync.internal.directory;

/**
 * One reply per getMetadata call; completed ends the response stream.
 */
public interface GetMetaDataOperation {

	/**
	 * Gets metadata of an entry in this directory being referenced by relative path
	 */
	void getMetadata(String relativeFileName);

	/**
	 * Completed calling getMetadata()
	 */
	void completed();
}

/*
 * Closable handle for a callback-driven subscriber, adding an id to its topics, cancel and
 * destroy.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;

public interface AutoSubscriber extends AutoCloseable {
	public String id();

	public Collection<String> topics();

	public void cancel();

	public void destroy();

	public void close();
}

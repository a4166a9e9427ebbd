/*
 * Closable handle for a callback-driven consumer, exposing its topics, cancel and destroy.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;

public interface AutoConsumer extends AutoCloseable {
	public Collection<String> topics();

	public void cancel();

	public void destroy();

	public void close();
}

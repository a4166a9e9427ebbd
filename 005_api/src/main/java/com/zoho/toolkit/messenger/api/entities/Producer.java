/*
 * Closable sender of typed messages to a named topic, listing its topics.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;

public interface Producer<V> extends AutoCloseable {
	public Collection<String> topics();

	public void send(String topic, V message);

	public void close();
}

/*
 * Closable publisher of typed messages to a named topic, listing its topics.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;

public interface Publisher<M> extends AutoCloseable {
	public Collection<String> topics();

	public void publish(String topic, M message);

	public void close();
}

/*
 * Closable, identified reader of typed messages per topic. The timed receive forms take a timeout
 * with its TimeUnit and declare TimeoutException. They either return the message, hand it to a
 * java.util.function.Consumer, or return a Function's result for it.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

public interface Subscriber<M> extends AutoCloseable {
	public String id();

	public Collection<String> topics();

	public M receiveNow(String topic);

	public M receive(String topic, long timeout, TimeUnit unit) throws TimeoutException;

	public void receive(String topic, long timeout, TimeUnit unit, java.util.function.Consumer<M> consumer) throws TimeoutException;

	public <R> R receive(String topic, long timeout, TimeUnit unit, Function<M, R> consumer) throws TimeoutException;

	public void destroy();

	public void close();
}

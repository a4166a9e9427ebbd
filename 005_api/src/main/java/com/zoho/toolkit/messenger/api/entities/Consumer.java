/*
 * Closable reader of typed messages per topic. The timed receive forms take a timeout with its
 * TimeUnit and declare TimeoutException. They either return the message, hand it to a
 * java.util.function.Consumer, or return a Function's result for it.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

public interface Consumer<M> extends AutoCloseable {

	public Collection<String> topics();

	public M receiveNow(String topic);

	public void receive(String topic, long timeout, TimeUnit unit, java.util.function.Consumer<M> consumer) throws TimeoutException;

	public M receive(String topic, long timeout, TimeUnit unit) throws TimeoutException;

	public <R> R receive(String topic, long timeout, TimeUnit unit, Function<M, R> consumer) throws TimeoutException;

	public void destroy();

	@Override
	public void close();
}

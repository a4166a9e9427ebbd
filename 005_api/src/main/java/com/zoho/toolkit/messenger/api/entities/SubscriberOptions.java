/*
 * Subscriber settings: its topics, the uID string and the BinaryMarshaller for message type V.
 */
package com.zoho.toolkit.messenger.api.entities;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collection;

public interface SubscriberOptions<V> {

	public Collection<String> topics();
	
	public String uID();

	public BinaryMarshaller<V> marshaller();
}

/*
 * Consumer settings: the topics to read and the BinaryMarshaller for message type V.
 */
package com.zoho.toolkit.messenger.api.entities;

import com.zoho.toolkit.marshaller.BinaryMarshaller;

import java.util.Collection;

public interface ConsumerOptions<V> {

	public Collection<String> topics();
	
	public BinaryMarshaller<V> marshaller();
}

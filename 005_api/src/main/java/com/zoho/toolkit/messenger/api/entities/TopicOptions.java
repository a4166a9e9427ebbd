/*
 * Names of the topics to create together in one admin createTopic call.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;

public interface TopicOptions {

	public Collection<String> topics();
}

/*
 * Holds configuration for ProducerConsumerGrpc, built through a Lombok builder with fluent
 * getters. When no endpoint resolution strategy is set, the default strategy is used.
 */
package com.zoho.toolkit.messaging.grpc;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

@Builder(builderClassName = "Builder")
@Getter
@Accessors(fluent = true)
public class ProducerConsumerOptions {

	@lombok.Builder.Default private final EndpointResolutionStrategy endpointResolutionStrategy = EndpointResolutionStrategy.defaultStrategy();

	public static ProducerConsumerOptions defaultOptions() {
		return ProducerConsumerOptions.builder().build();
	}

}

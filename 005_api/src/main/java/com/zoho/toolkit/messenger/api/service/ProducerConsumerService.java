/*
 * Declares the producer-consumer kind of messaging service, which builds producers, consumers and
 * auto-consumers from option objects typed by the message value type V. It inherits admin, close
 * and destroy from its parent interface.
 */
package com.zoho.toolkit.messenger.api.service;

import com.zoho.toolkit.messenger.api.entities.AutoConsumer;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.ConsumerOptions;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.api.entities.ProducerOptions;
import com.zoho.toolkit.messenger.api.service.internal.MessageDistributorService;

import java.util.function.BiConsumer;

public interface ProducerConsumerService extends MessageDistributorService {
    <V, PO extends ProducerOptions<V>> Producer<V> newProducer(PO options);

    <V, CO extends ConsumerOptions<V>> Consumer<V> newConsumer(CO options);

    <V, CO extends ConsumerOptions<V>> AutoConsumer newAutoConsumer(CO options, BiConsumer<String, V> consumerFunction);
}

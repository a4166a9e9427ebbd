package com.zoho.toolkit.messenger;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

/**
 * One subscription: the filter and the listener given to {@link Subscriber#subscribe}.
 */
public record MessengerComponent<T, M>(BiPredicate<T, M> filter, BiConsumer<T, M> listener) {
}

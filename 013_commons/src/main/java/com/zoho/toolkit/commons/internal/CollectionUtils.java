package com.zoho.toolkit.commons.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Set operations that keep the order of the first collection and return a new collection.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * The elements of a that are not in b.
     */
    public static <T> Collection<T> subtract(Collection<? extends T> a, Collection<?> b) {
        Set<?> other = new HashSet<>(b);
        Collection<T> result = new ArrayList<>();
        for (T element : a) {
            if (!other.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The elements of a that are also in b.
     */
    public static <T> Collection<T> intersection(Collection<? extends T> a, Collection<?> b) {
        Set<?> other = new HashSet<>(b);
        Collection<T> result = new ArrayList<>();
        for (T element : a) {
            if (other.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }
}

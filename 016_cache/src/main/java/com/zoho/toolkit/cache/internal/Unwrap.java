package com.zoho.toolkit.cache.internal;

import com.zoho.toolkit.cache.ROCache;

import lombok.experimental.UtilityClass;

/**
 * isWrapperFor and unwrap for caches that wrap other objects: self is tested first, then each
 * inner object, and an inner cache is asked in turn.
 */
@UtilityClass
public class Unwrap {

	public static boolean isWrapperFor(Class<?> clazz, Object self, Object... inner) {
		if (clazz.isInstance(self)) {
			return true;
		}
		for (Object object : inner) {
			if (clazz.isInstance(object) || object instanceof ROCache<?, ?> cache && cache.isWrapperFor(clazz)) {
				return true;
			}
		}
		return false;
	}

	public static <T> T unwrap(Class<T> clazz, Object self, Object... inner) {
		if (clazz.isInstance(self)) {
			return clazz.cast(self);
		}
		for (Object object : inner) {
			if (clazz.isInstance(object)) {
				return clazz.cast(object);
			}
			if (object instanceof ROCache<?, ?> cache && cache.isWrapperFor(clazz)) {
				return cache.unwrap(clazz);
			}
		}
		throw new IllegalArgumentException("Not a wrapper for " + clazz.getName());
	}
}

/*
 * Holds one configured class entry: the class name and optional constructor arguments, both fixed
 * at build time, plus the resolved Class and TypeToken, which are filled in later through fluent
 * setters that can be chained. argumentList defaults to an empty list when the builder leaves it
 * unset.
 */
package com.zoho.toolkit.grpc.commons.internal;

import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Builder
@Getter
@Accessors(fluent = true)
public class ClassOption {

    private final String className;

    @Builder.Default
    private final List<Argument<?>> argumentList = new ArrayList<>();

    @Setter
    @Accessors(fluent = true, chain = true)
    private TypeToken<?> typeToken;

    @Setter
    @Accessors(fluent = true, chain = true)
    private Class<?> classInstance;

    @Getter
    @Builder
    @Accessors(fluent = true)
    public static class Argument<T> {
        private final T value;
    }
}

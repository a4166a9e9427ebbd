/*
 * Immutable certificate subject value built through a builder, with fluent accessors and equality
 * across all fields.
 */
package com.zoho.toolkit.cert;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent = true)
@Builder(toBuilder = true, builderClassName = "Builder")
@EqualsAndHashCode
@ToString
public final class Subject {
    private final String commonName;
    private final String organizationUnit;
    private final String organizationName;
    private final String localityName;
    private final String stateName;
    private final String country;
    private final String email;
    /**
     * If the builder leaves it unset, the list of alternative names defaults to an empty list
     * rather than null.
     */
    @lombok.Builder.Default
    private final List<String> alternativeNames = Collections.emptyList();
}

/*
 * Mutable options with fluent accessors for an eviction schedule: a validity span and an interval,
 * each with its own TimeUnit, which Lombok rejects when null.
 */
package com.zoho.toolkit.messenger.rocks;

import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(fluent = true)
@lombok.Builder(builderClassName = "Builder")
public class EvictionSchedulerOptions {
    private long validity;
    private long interval;
    @NonNull
    private TimeUnit validityTimeUnit;
    @NonNull
    private TimeUnit intervalTimeUnit;
}

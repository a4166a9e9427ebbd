/*
 * Defines the read-only accessors that SchedulerEntities and its Builder both implement, so code
 * can read all four fields from either one.
 */
package com.zoho.toolkit.messenger.rocks.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface SchedulerEntitiesOrBuilder extends
        MessageOrBuilder {

    long getValidity();

    long getInterval();

    String getValidityTimeUnit();

    ByteString getValidityTimeUnitBytes();

    String getIntervalTimeUnit();

    ByteString getIntervalTimeUnitBytes();
}

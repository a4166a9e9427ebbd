/*
 * Contract for removing stored messages, one key through evict, or repeatedly through autoEvit on
 * a supplied scheduler.
 */
package com.zoho.toolkit.messenger.rocks.internal.admin;

import com.zoho.toolkit.messenger.rocks.EvictionSchedulerOptions;

import java.util.concurrent.ScheduledExecutorService;

public interface EvictionPolicy extends AutoCloseable {

    public void evict(long timeStamp);
    public void autoEvit(ScheduledExecutorService scheduledExecutorService, EvictionSchedulerOptions evictionSchedulerOptions);

}

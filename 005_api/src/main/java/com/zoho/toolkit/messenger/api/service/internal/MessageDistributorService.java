/*
 * Shared by both service kinds: an admin, destroy, and close without checked exceptions.
 */
package com.zoho.toolkit.messenger.api.service.internal;

import com.zoho.toolkit.messenger.api.entities.Admin;

public interface MessageDistributorService extends AutoCloseable {
    Admin admin();
    void close();
    void destroy();
}

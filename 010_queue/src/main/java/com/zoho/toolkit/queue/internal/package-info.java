/**
 * JetBrains ApiStatus.Internal flags this whole package as internal, not for outside callers.
 */
@ApiStatus.Internal
package com.zoho.toolkit.queue.internal;

import org.jetbrains.annotations.ApiStatus;

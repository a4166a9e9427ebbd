package com.zoho.toolkit.messenger.exception;

/**
 * Unchecked failure of a messenger operation.
 */
public class MessengerException extends RuntimeException {

    public MessengerException(String message, Throwable cause) {
        super(message, cause);
    }
}

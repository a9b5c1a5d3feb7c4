package com.brabeza;

/**
 * A document could not be written.
 */
public class AppException extends Exception {

    /**
     * Keeps the failure that stopped the write as its cause.
     */
    public AppException(Throwable cause) {
        super(cause);
    }
}

package com.lannenor.idw.util.exception;

/**
 * UnChecked exception for IDW.
 * 
 */
public class IDWUncheckedException extends RuntimeException {

    /**
     * Instantiates a new IDW unchecked exception.
     */
    public IDWUncheckedException() {
        super();
    }

    /**
     * Instantiates a new IDW unchecked exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     * @param enableSuppression
     *            the enable suppression
     * @param writableStackTrace
     *            the writable stack trace
     */
    public IDWUncheckedException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Instantiates a new IDW unchecked exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public IDWUncheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new IDW unchecked exception.
     *
     * @param message
     *            the message
     */
    public IDWUncheckedException(String message) {
        super(message);
    }

    /**
     * Instantiates a new IDW unchecked exception.
     *
     * @param cause
     *            the cause
     */
    public IDWUncheckedException(Throwable cause) {
        super(cause);
    }
}

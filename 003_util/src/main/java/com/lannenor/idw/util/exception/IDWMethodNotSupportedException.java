package com.lannenor.idw.util.exception;

/**
 * Method not supported runtime exception.
 * 
 */
public class IDWMethodNotSupportedException extends IDWUncheckedException {

    /**
     * Instantiates a new IDW method not supported exception.
     */
    public IDWMethodNotSupportedException() {
        super();
    }

    /**
     * Instantiates a new IDW method not supported exception.
     *
     * @param string
     *            the string
     */
    public IDWMethodNotSupportedException(String string) {
        super(string);
    }

    /**
     * Instantiates a new IDW method not supported exception.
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
    public IDWMethodNotSupportedException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Instantiates a new IDW method not supported exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public IDWMethodNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new IDW method not supported exception.
     *
     * @param cause
     *            the cause
     */
    public IDWMethodNotSupportedException(Throwable cause) {
        super(cause);
    }
}

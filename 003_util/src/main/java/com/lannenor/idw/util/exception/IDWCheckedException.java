package com.lannenor.idw.util.exception;

/**
 * Checked exception for IDW.
 * 
 */
public class IDWCheckedException extends Exception {

    /**
     * Instantiates a new IDW checked exception.
     */
    public IDWCheckedException() {
        super();
    }

    /**
     * Instantiates a new IDW checked exception.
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
    public IDWCheckedException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Instantiates a new IDW checked exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public IDWCheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new IDW checked exception.
     *
     * @param cause
     *            the cause
     */
    public IDWCheckedException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Instantiates a new IDW checked exception.
     *
     * @param string
     *            the string
     */
    public IDWCheckedException(String string) {
        super(string);
    }
}

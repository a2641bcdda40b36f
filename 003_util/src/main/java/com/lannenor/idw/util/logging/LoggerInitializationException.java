package com.lannenor.idw.util.logging;

/**
 * Runtime exception which thrown in case of logger not initialized.
 */
public class LoggerInitializationException extends RuntimeException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new logger initialization exception.
     *
     * @param message
     *            the message which need to set for exception
     */
    LoggerInitializationException(String message) {
        super(message);
    }

}

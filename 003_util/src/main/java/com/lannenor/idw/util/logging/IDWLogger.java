package com.lannenor.idw.util.logging;

import org.slf4j.LoggerFactory;

/**
 * The Class IDWLogger. Plain slf4j-backed logger for the callers that log a
 * message together with a throwable at any level.
 */
public final class IDWLogger {

    /** The logger instance. */
    private final org.slf4j.Logger logger;

    /**
     * Instantiates a new IDW logger.
     *
     * @param clazz
     *            the clazz
     */
    private IDWLogger(Class<?> clazz) {
        logger = LoggerFactory.getLogger(clazz);
    }

    /**
     * Creates a new IDWLogger instance.
     *
     * @param clazz
     *            the clazz
     * @return a new IDWLogger instance
     */
    public static IDWLogger getLogger(Class<?> clazz) {
        return new IDWLogger(clazz);
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message, Throwable err) {
        logger.warn(message, err);
    }

    public void error(String message, Throwable err) {
        logger.error(message, err);
    }

    public void error(String message, Throwable err, String detail) {
        logger.error(message + ": " + detail, err);
    }
}

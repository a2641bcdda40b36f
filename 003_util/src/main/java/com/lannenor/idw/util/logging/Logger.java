package com.lannenor.idw.util.logging;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * The Class Logger. This class handles all logging in IDW. Purpose is to wrap
 * logging framework to ease the effort of later modifications in logging
 * framework.
 */
public final class Logger {

    /** The logger instance. */
    private org.slf4j.Logger logger = null;

    /** Key to access appendKey in Sift key map. */
    public static final String SIFT_KEY = "appendKey";

    /**
     * Creates a new Logger instance.
     *
     * @param clazz
     *            the clazz
     * @return a new Logger instance
     */
    public static Logger getInstance(Class clazz) {
        return new Logger(clazz);
    }

    /**
     * Creates a new Logger instance.
     *
     * @param className
     *            the class name
     * @return a new Logger instance
     */

    public static Logger getInstance(String className) {
        return new Logger(className);
    }

    /**
     * Debug.
     *
     * @param message
     *            the message
     */
    public void debug(String message) {
        debug(null, message);
    }

    /**
     * Debug.
     *
     * @param <T>
     *            the generic type
     * @param values
     *            the values
     * @param messages
     *            the messages
     */
    public <T> void debug(T values, final String... messages) {
        String message;
        message = MessageFormatter.format(values, MessageFormatter.LogLevel.DEBUG, messages);
        getLogger().debug(message, values);
    }

    /**
     * Error.
     *
     * @param <K>
     *            the key type
     * @param <V>
     *            the value type
     * @param code
     *            the code
     * @param err
     *            the err
     * @param messages
     *            the messages
     */
    public <K, V> void error(String code, Throwable err, String... messages) {
        String message = MessageFormatter.format(code, MessageFormatter.LogLevel.ERROR, messages);
        getLogger().error(message, code, err);
    }

    /**
     * Warn.
     *
     * @param code
     *            the code
     * @param messages
     *            the messages
     */
    public void warn(String code, String... messages) {
        warn(null, code, messages);
    }

    /**
     * Warn.
     *
     * @param message
     *            the message
     */
    public void warn(String message) {
        warn(new String[] { message });
    }

    /**
     * Warn.
     *
     * @param messages
     *            the messages
     */
    public void warn(String... messages) {
        warn(null, null, messages);
    }

    /**
     * Warn.
     *
     * @param <T>
     *            the generic type
     * @param values
     *            the values
     * @param code
     *            the code
     * @param messages
     *            the messages
     */
    public <T> void warn(T values, String code, String... messages) {
        String message = MessageFormatter.format(values, MessageFormatter.LogLevel.WARN, messages);
        getLogger().warn(message, code, values);
    }

    /**
     * Info.
     *
     * @param message
     *            the message
     */
    public void info(String message) {
        info(new String[] { message });
    }

    /**
     * Info.
     *
     * @param <K>
     *            the key type
     * @param <V>
     *            the value type
     * @param messages
     *            the messages
     */
    public <K, V> void info(String... messages) {
        info(null, messages);
    }

    /**
     * This method is used for logging info messages along with values passed to
     * identify information.
     *
     * @param <T>
     *            the generic type
     * @param values
     *            the values
     * @param messages
     *            the messages
     */
    public <T> void info(T values, String... messages) {
        String message = MessageFormatter.format(values, MessageFormatter.LogLevel.INFO, messages);
        boolean isSift = false;
        String key = handleSift(values, isSift);
        getLogger().info(message, values);
        if (key != null) {
            MDC.remove(key);
        }
    }

    /**
     * This method is used for logging info messages along with key and value to
     * identify information.
     *
     * @param <V>
     *            the value type
     * @param siftKey
     *            the sift key
     * @param siftKeyValue
     *            the sift key value
     * @param messages
     *            the messages
     */
    public <V> void info(String siftKey, V siftKeyValue, String messages) {
        Map<Object, Object> siftKeyMap = new HashMap<>();
        siftKeyMap.put(SIFT_KEY, siftKey);
        siftKeyMap.put(siftKey, siftKeyValue);
        String message = MessageFormatter.format(siftKeyValue, MessageFormatter.LogLevel.INFO,
                messages);
        boolean isSift = false;
        String key = handleSift(siftKeyMap, isSift);
        getLogger().info(message, siftKeyValue);
        if (key != null) {
            MDC.remove(key);
        }
    }

    /**
     * Instantiates a new logger.
     *
     * @param className
     *            the class name
     */
    private Logger(String className) {
        logger = LoggerFactory.getLogger(className);
    }

    /**
     * Instantiates a new logger.
     *
     * @param clazz
     *            the clazz
     */
    private Logger(Class clazz) {
        logger = LoggerFactory.getLogger(clazz);
    }

    /**
     * Gets the logger.
     *
     * @return the logger
     */
    private org.slf4j.Logger getLogger() {
        if (logger == null) {
            throw new LoggerInitializationException("Logger not initialized! please invoke "
                    + "getInstance() before message logging. ");
        }
        return logger;
    }

    /**
     * Handle sift.
     *
     * @param <T>
     *            the generic type
     * @param values
     *            the values
     * @param isSift
     *            the is sift
     * @return the string
     */
    private <T> String handleSift(T values, boolean isSift) {
        String key = null;
        if (values != null && values instanceof Map && ((Map) values).containsKey(SIFT_KEY)) {
            key = (String) ((Map) values).get(SIFT_KEY);
            String value = ((Map) values).get(key) == null ? ""
                    : ((Map) values).get(key).toString();
            MDC.put(key, value);
            isSift = true;
        }
        return key;
    }

}

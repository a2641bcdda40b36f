package com.lannenor.idw.commons.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger factory of the commons module: hands out slf4j loggers.
 */
public class IDWLogger {

    private IDWLogger() {

    }

    /**
     * Gets the logger.
     * 
     * @param clazz
     *            the class that logs
     * @return the slf4j logger
     */
    public static Logger getLogger(Class<?> clazz) {
        return LoggerFactory.getLogger(clazz);
    }
}

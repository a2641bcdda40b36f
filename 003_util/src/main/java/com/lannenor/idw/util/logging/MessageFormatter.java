package com.lannenor.idw.util.logging;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Internal utility class to format message based on types passed to message.
 */

final class MessageFormatter {

    /** The Constant ERROR_MESSAGE_PATTERN. */
    private static final String ERROR_MESSAGE_PATTERN = "Error code: {}, while executing services, "
            + "Caused by: {}.";
    /** The Constant WARN_MESSAGE_PATTERN. */
    private static final String WARN_MESSAGE_PATTERN = "Warn code: {}, while executing for values {}.";
    /** The Constant WARN_MESSAGE_PATTERN_WITHOUT_VALUES. */
    private static final String WARN_MESSAGE_PATTERN_WITHOUT_VALUES = "Warn code: {}";
    /** The Constant INFO_MESSAGE_PATTERN. */
    private static final String INFO_MESSAGE_PATTERN = "Executing for values {}.";

    /** The Constant DEBUG_MESSAGE_PATTERN. */
    private static final String DEBUG_MESSAGE_PATTERN = "Debugging for values {}.";

    /**
     * Format.
     *
     * @param values
     *            the values
     * @param level
     *            the level
     * @param messages
     *            the messages
     * @return the string
     */
    static String format(Object values, LogLevel level, final String... messages) {
        String output = StringUtils.EMPTY;
        switch (level) {
        case INFO:
            if (values != null) {
                output = INFO_MESSAGE_PATTERN;
            }
            break;
        case WARN:
            if (values != null) {
                output = WARN_MESSAGE_PATTERN;
            }
            break;
        case ERROR:
            output = ERROR_MESSAGE_PATTERN;
            break;
        case DEBUG:
            if (values != null) {
                output = DEBUG_MESSAGE_PATTERN;
            }
            break;
        default:
            break;
        }

        return prepareMessage(output, messages);
    }

    /**
     * Prepare message.
     *
     * @param output
     *            the output
     * @param messages
     *            the messages
     * @return the string
     */
    private static String prepareMessage(String output, String... messages) {
        if (!ArrayUtils.isEmpty(messages)) {
            output += "Detailed message: ";
            for (String message : messages) {
                if (!StringUtils.isEmpty(message)) {
                    output += StringUtils.replaceOnce(message, message.charAt(0) + "",
                            StringUtils.upperCase(message.charAt(0) + ""));
                    /* ensures the message to be punctuated with a full stop. */
                    output = StringUtils.appendIfMissing(output, ".", new CharSequence[] { "." });
                }
            }
        }
        return output;
    }

    /**
     * The enum LogLevel: specifies the levels which need to be passed along
     * with values.
     */
    enum LogLevel {

        /** The info. */
        INFO,

        /** The error. */
        ERROR,

        /** The warn. */
        WARN,

        /** The debug. */
        DEBUG
    }
}

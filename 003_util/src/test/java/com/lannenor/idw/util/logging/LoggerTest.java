/*
 * Tests the util logging layer: the text MessageFormatter builds for each level, and the per-call
 * MDC key that Logger sets. A throwaway log4j appender on the root logger records the MDC value
 * and rendered message of each event, so the test can read what reached log4j.
 */
package com.lannenor.idw.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;

class LoggerTest {

    @Test
    void messagesAreCapitalisedAndEndWithFullStop() {
        // With no error code at INFO, the text gets "Detailed message: " in front, a capital first
        // letter and a full stop: "load done" becomes "Detailed message: Load done.".
        assertEquals("Detailed message: Load done.",
                MessageFormatter.format(null, MessageFormatter.LogLevel.INFO, "load done"));
        // A full stop already there is not doubled, and the ERROR prefix keeps its {} placeholders
        // unfilled.
        assertEquals("Error code: {}, while executing services, Caused by: {}.Detailed message: Failed.",
                MessageFormatter.format("E1", MessageFormatter.LogLevel.ERROR, "failed."));
    }

    @Test
    void siftKeyIsInTheMdcForTheCallOnly() {
        List<String> seen = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                // The event carries the MDC as it was at logging time, so this shows the key as
                // set during the call.
                seen.add(event.getMDC("jobId") + "|" + event.getRenderedMessage());
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        org.apache.log4j.Logger.getRootLogger().addAppender(appender);
        try {
            Logger.getInstance(LoggerTest.class).info("jobId", 42, "stage loaded");
        } finally {
            org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
        }
        assertEquals("42|Executing for values 42.Detailed message: Stage loaded.", seen.get(0));
        // Once the call returns, the key is gone from the MDC.
        assertNull(MDC.get("jobId"));
    }
}

package com.synolor.gegw.aoi.log;

import java.util.logging.Logger;

/**
 * Debug trace of the text form of coded messages, at FINE level so it is off by default.
 */
public class DebugLogger {
    /**
     * Enable FINE on the "aoi" logger to see the trace.
     */
    private static final Logger logger = Logger.getLogger("aoi");

    public static void log(String msg) {
        logger.fine(msg);
    }
}

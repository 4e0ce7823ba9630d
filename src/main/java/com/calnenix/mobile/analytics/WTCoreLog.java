/*
 * Thin static wrappers over android.util.Log, all writing under one tag. Several names map to the
 * same level: warn and logWarning both log at warning level, and logMessage matches info.
 */
package com.calnenix.mobile.analytics;

import android.util.Log;

/**
 * Logging for the analytics library; every message goes to logcat under one tag.
 */
class WTCoreLog {
    private static final String TAG = "CalneNixAnalytics";

    protected static void debug(String message) { Log.d(TAG, message); }

    protected static void debug(String message, Throwable t) { Log.d(TAG, message, t); }

    protected static void info(String message) { Log.i(TAG, message); }

    /**
     * log writes at verbose level, the lowest, unlike the similarly named logMessage, which writes
     * at info.
     */
    protected static void log(String message) { Log.v(TAG, message); }

    protected static void logMessage(String message) { Log.i(TAG, message); }

    protected static void warn(String message) { Log.w(TAG, message); }

    protected static void logWarning(String message) { Log.w(TAG, message); }

    protected static void error(String message) { Log.e(TAG, message); }

    protected static void error(String message, Throwable t) { Log.e(TAG, message, t); }

    protected static void logError(String message) { Log.e(TAG, message); }

    protected static void logError(String message, Throwable t) { Log.e(TAG, message, t); }

    protected static void logException(String message, Throwable t) { Log.e(TAG, message, t); }
}

package com.lorvatix.mobile.pdfreader.util.log;

import android.util.Log;

/**
 * Debug output of the reader. Debug lines are written only when the "CFCAPDF" tag is loggable at
 * DEBUG level; errors are always written.
 */
public final class Logger {

    private static final String TAG = "CFCAPDF";

    public static boolean isEnabled() {
        // Only the fixed CFCAPDF tag decides, whatever tag log is given.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        // Errors are not gated by isEnabled.
        Log.e(tag, message);
    }
}

package com.cmcc.aoe.util;

import android.content.Context;

/**
 * Push client log. Output goes to logcat while debug is on; the tag names the side that logs
 * (service or SDK).
 */
public class Log {
    /**
     * Logging starts on and stays on until setDebug(false) is called.
     */
    private static boolean debug = true;
    private static String prefix = "AOE-";

    public static void init(Context context, boolean service) {
        // Only the tag prefix changes; the context is not used.
        prefix = service ? "AOE-" : "AOESDK-";
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void showTestInfo(String tag, String msg) {
        if (debug) {
            android.util.Log.d(prefix + tag, String.valueOf(msg));
        }
    }
}

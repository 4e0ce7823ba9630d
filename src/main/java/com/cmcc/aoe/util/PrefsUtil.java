/*
 * Reads and writes single values in one preferences file opened with mode 0, which is
 * MODE_PRIVATE.
 */
package com.cmcc.aoe.util;

import android.content.Context;

/**
 * The client's shared settings store ("aoe_prefs"). Setters report whether the write was
 * committed.
 */
public class PrefsUtil {
    private static final String FILE = "aoe_prefs";

    public static String getStringValue(Context context, String key) {
        return context.getSharedPreferences(FILE, 0).getString(key, null);
    }

    public static boolean setStringValue(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return context.getSharedPreferences(FILE, 0).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0; a key stored with another type throws
        // ClassCastException.
        return context.getSharedPreferences(FILE, 0).getInt(key, 0);
    }

    public static boolean setIntValue(Context context, String key, int value) {
        return context.getSharedPreferences(FILE, 0).edit().putInt(key, value).commit();
    }
}

/*
 * Static helpers for memory cache sizing, dp-to-pixel conversion, string emptiness, date
 * formatting and parsing with a fixed Chinese locale, and the API level checks used by
 * BitmapUtils.
 */
package com.lorvatix.mobile.pdfreader.util;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CommonUtils {

    /**
     * Shared zero-length arrays to return instead of allocating new empty ones.
     */
    public static final float[] EMPTY_FLOAT_ARRAY = {};

    public static final RectF[] EMPTY_RECT_ARRAY = {};

    public static int calculateMemCacheSize(float percent) {
        // Both bounds are inclusive: 0.01 and 0.8 pass, 0.009 throws.
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.01 and 0.8 (inclusive)");
        }
        // Result is in kilobytes; for example, 0.25 of a 268,435,456-byte heap gives 65,536.
        return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }

    public static int dpToPx(Context context, int dp) {
        // Zero returns early without touching context.
        if (dp == 0) {
            return 0;
        }
        // The cast truncates, so 1 dp at density 1.5 yields 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static String formatDate(Date date, String formatter) throws ParseException {
        // A new formatter is built on each call, so no formatter state is shared between callers.
        return new SimpleDateFormat(formatter, Locale.CHINA).format(date);
    }

    public static Date parseDate(String date, String formatter) throws ParseException {
        return new SimpleDateFormat(formatter, Locale.CHINA).parse(date);
    }

    /**
     * Only null and zero length count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isHoneycombMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}

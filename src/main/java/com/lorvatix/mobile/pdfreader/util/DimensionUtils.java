package com.lorvatix.mobile.pdfreader.util;

public final class DimensionUtils {

    /**
     * Zooms closer than 0.0001 count as equal.
     */
    private static final float EPSILON = 0.0001f;

    /**
     * Zoom values come out of float arithmetic, so equality allows a small difference.
     */
    public static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static int toInt(float value) {
        // Rounds half up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }
}

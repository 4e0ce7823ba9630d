/*
 * Float geometry helpers for distance, linear interpolation and rectangle overlap.
 */
package com.lorvatix.mobile.library.epaper;

import android.graphics.RectF;

final class GeometryUtils {
    private GeometryUtils() {
    }

    static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    static float lerp(float from, float to, float rate) {
        // Rate 0 gives from and 1 gives to; for example, lerp(2, 6, 0.25) = 3.
        return from + (to - from) * rate;
    }

    static boolean intersects(RectF a, RectF b) {
        return RectF.intersects(a, b);
    }
}

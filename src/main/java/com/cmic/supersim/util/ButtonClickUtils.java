/*
 * Throttles clicks with one shared timestamp, so a tap on any button blocks every other guarded
 * button for a second.
 */
package com.cmic.supersim.util;

import android.os.SystemClock;

/**
 * 防重复点击：距上次放行不足 MIN_CLICK_INTERVAL 毫秒的点击不放行。
 */
public class ButtonClickUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting one interval back lets the very first click pass.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

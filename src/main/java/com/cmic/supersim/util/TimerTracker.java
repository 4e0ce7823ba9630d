package com.cmic.supersim.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 函数执行时间统计工具类
 * 使用方式：
 * 在要测试的代码块的起始位置调用 startTrack，结束位置调用 stopTrack
 */
public class TimerTracker {
    private static final String LOG_PREFIX = "[时长统计]";
    /**
     * Keys are shared process-wide. Starting a key again overwrites its earlier start time.
     */
    private static Map<String, Long> startTimes = new HashMap<>();

    /**
     * 结束计时
     * @param key 自定义一个 key，并且和 startTrack 的 key 保持一致
     */
    public static void stopTrack(String key) {
        Long value = startTimes.get(key);
        if (value != null) {
            MLogUtil.printLong(LOG_PREFIX + key + "消耗时长：" + (System.currentTimeMillis() - value));
            // Removed so each start pairs with one stop. A second stop on the same key logs an
            // unknown start.
            startTimes.remove(key);
        } else {
            MLogUtil.printLong(LOG_PREFIX + key + "开始时间：未知-请先调用startTrackTime");
            MLogUtil.printLong(LOG_PREFIX + key + "结束时间：" + System.currentTimeMillis());
        }
    }

    /**
     * 开始计时
     * @param key 自定义一个 key，并且和 stopTrack 的 key 保持一致
     */
    public static void startTrack(String key) {
        startTimes.put(key, System.currentTimeMillis());
    }
}

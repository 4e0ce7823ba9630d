// Stand-in for UMeng analytics' com.umeng.analytics.MobclickAgent: the served SDK (com.umeng.umsdk:common)
// fails JVM bytecode verification and would report to UMeng's servers; this one keeps what the app reports
// in memory, oldest first (getRecorded), and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final List<String> RECORDED = new CopyOnWriteArrayList<>();

    /** What was reported, e.g. "event home_click banner", "pageStart Home", "signIn 138...". */
    public static List<String> getRecorded() {
        return RECORDED;
    }

    public static void onEvent(Context context, String eventId) {
        RECORDED.add("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        RECORDED.add("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        RECORDED.add("event " + eventId + " " + map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        RECORDED.add("event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        RECORDED.add("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        RECORDED.add("pageEnd " + page);
    }

    public static void onProfileSignIn(String id) {
        RECORDED.add("signIn " + id);
    }

    public static void onProfileSignOff() {
        RECORDED.add("signOff");
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /**
     * Ignored in this stub; the real agent switches its crash capture with it.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}

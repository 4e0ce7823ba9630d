package com.cmcc.aoe.business;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.util.AppUtil;

/**
 * Cache of business log lines waiting for upload. New lines mark a report as due; the twice
 * daily scheduled report then asks BusinessReceiver to upload the cache.
 */
public class BusinessScheduler {
    private static final StringBuilder cache = new StringBuilder();
    private static Context appContext;
    private static boolean reportDue;

    static synchronized void appendLog(Context context, String line) {
        // Only the application context is kept, because it sits in a static field and is used for
        // later broadcasts.
        appContext = context.getApplicationContext();
        cache.append(line).append('\n');
        reportDue = true;
    }

    /** Returns the cached lines and empties the cache. */
    public static synchronized String takeLog() {
        String log = cache.toString();
        cache.setLength(0);
        return log;
    }

    public static synchronized void schedule() {
        reportDue = true;
    }

    public static synchronized void runScheduledReport() {
        // No report goes out before a line or schedule() has marked one due, nor before any
        // context has been seen.
        if (!reportDue || appContext == null) {
            return;
        }
        // Cleared before sending, so each due report is broadcast once.
        reportDue = false;
        Intent intent = new Intent("com.cmcc.aoe.business.report");
        intent.putExtra("key", "report");
        // Setting the package limits delivery to this app's own receivers.
        if (AppUtil.useExplicitBroadcast(appContext)) {
            intent.setPackage(appContext.getPackageName());
        }
        appContext.sendBroadcast(intent);
    }
}

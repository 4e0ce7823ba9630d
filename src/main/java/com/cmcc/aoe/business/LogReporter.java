package com.cmcc.aoe.business;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.util.AppUtil;

/**
 * Business log lines ("key|time|task|msg" and shorter forms) and their hand-over to the upload
 * cache; BusinessReceiver sends the cache when the gateway connection is open.
 */
public class LogReporter {

    public static String formatTaskLog(String name, String date, String taskId, String msgId) {
        return name + "|" + date + "|" + taskId + "|" + msgId;
    }

    public static String formatLog(String name, String date) {
        return name + "|" + date;
    }

    public static String formatValueLog(String name, String date, String data) {
        return name + "|" + date + "|" + data;
    }

    /**
     * Gives the same line layout as formatTaskLog, but the arguments come in a different order:
     * task id, time, key, value.
     */
    public static String buildLogContent(String taskId, String time, String key, String value) {
        return key + "|" + time + "|" + taskId + "|" + value;
    }

    public static String buildExtend(String key, String time, String taskId, String msgId) {
        return formatTaskLog(key, time, taskId, msgId);
    }

    /** Caches one line for upload, prefixed with the app it belongs to. */
    public static void saveLog(Context context, String appId, String appKey, String log) {
        // Example: app "A", key "K" and line "x|t" are cached as "A|K|x|t".
        BusinessScheduler.appendLog(context, appId + "|" + appKey + "|" + log);
    }

    /** Caches the line and returns its length. */
    public static int postLog(Context context, String appId, String token, String log) {
        saveLog(context, appId, token, log);
        // The length of the given line only, without the app prefix added in the cache.
        return log.length();
    }

    /** Caches the line and asks BusinessReceiver to upload the cache. */
    public static void report(Context context, String appId, String pkgName, String log) {
        // Cached before the broadcast, so the receiver finds this line when it uploads.
        saveLog(context, appId, pkgName, log);
        Intent intent = new Intent("com.cmcc.aoe.business.report");
        intent.putExtra("key", "report");
        // Setting the package limits delivery to this app's own receivers.
        if (AppUtil.useExplicitBroadcast(context)) {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
    }
}

/*
 * Builds the notification that the push services show while they run in the foreground, and starts
 * services in the way the Android version requires.
 */
package com.cmcc.aoe.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;

/**
 * Foreground notification of the push services and service start that respects Android O.
 */
public class NotificationHelper {

    public static Notification.Builder createForegroundBuilder(Context context) {
        String channelId = AoiPushSetting.PstSharedPreferences.getChannelId(context);
        // An empty stored channel id falls back to "aoe_push".
        if (TextUtils.isEmpty(channelId)) {
            channelId = "aoe_push";
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not change its importance. The channel's
            // name is its id, and MIN importance keeps it quiet.
            nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground within the system's time limit;
            // the builder above can supply its notification.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}

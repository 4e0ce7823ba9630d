package com.cmic.supersim.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知开关的查询与设置页跳转；从设置页返回时以 NOTIFICATION_REQUEST_CODE 回到 onActivityResult。
 */
public class NotificationUtil {
    /**
     * Must differ from other request codes such as FaceDetectedUtil.REQUEST_CODE (1002).
     */
    public static final int NOTIFICATION_REQUEST_CODE = 1001;

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity activity) {
        // The package extra opens this app's page rather than the global list.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // The settings page sets no meaningful result code, so read isNotificationEnabled again on
        // return.
        activity.startActivityForResult(intent, NOTIFICATION_REQUEST_CODE);
    }
}

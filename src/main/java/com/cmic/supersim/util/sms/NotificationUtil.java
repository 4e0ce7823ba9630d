/*
 * Adds to the inherited notification helpers a jump to this app's system details settings screen,
 * where the user can grant permissions.
 */
package com.cmic.supersim.util.sms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 安全防护页用的通知与权限设置跳转；通知部分沿用 util.NotificationUtil。
 */
public class NotificationUtil extends com.cmic.supersim.util.NotificationUtil {

    /**
     * 打开本应用的系统详情页，用户在那里开启权限
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with the app's own package name picks which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

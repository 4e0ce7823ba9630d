/*
 * Checks for and requests the permission to draw over other apps, both through Settings.
 */
package com.cmic.supersim.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗（显示在其他应用上层）权限的查询与设置页跳转。
 */
public class WindowUtil {

    public static boolean hasFloatingWindowPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 打开本应用的悬浮窗权限页，返回时以 requestCode 回到 onActivityResult
     */
    public static void openWindowPermissionSettingPage(Activity activity, int requestCode) {
        // The "package:" URI with this app's name opens its own entry instead of the list of all
        // apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}

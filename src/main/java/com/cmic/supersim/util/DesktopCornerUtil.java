package com.cmic.supersim.util;

import android.content.Context;
import android.content.Intent;

import com.cmic.supersim.MainApplication;

/**
 * 桌面图标角标：发出启动器通用的角标广播，数字为 0 时清除。
 */
public class DesktopCornerUtil {

    public static void updateBadge(int number) {
        Context context = MainApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no class name for the broadcast, so nothing is
        // sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped to 0, which clears the badge.
        intent.putExtra("badge_count", Math.max(number, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}

/*
 * Device-administration receiver that logs the enable, disable, failed-password and
 * successful-password callbacks under the tag "info". It then passes each one on to the
 * DeviceAdminReceiver implementation. onReceive adds nothing beyond the superclass, which turns
 * each admin broadcast into the matching callback.
 */
package com.cmic.supersim.broadcast;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.util.Log;

import androidx.annotation.NonNull;

public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onDisabled(@NonNull Context context, @NonNull Intent intent) {
        Log.i("info","禁用设备管理: ");
        super.onDisabled(context, intent);
    }

    @Override
    public void onEnabled(@NonNull Context context, @NonNull Intent intent) {
        Log.i("info","启动设备管理: ");
        super.onEnabled(context, intent);
    }

    @Override
    public void onPasswordFailed(@NonNull Context context, @NonNull Intent intent, @NonNull UserHandle userHandle) {
        Log.i("info","密码错误: ");
        super.onPasswordFailed(context, intent, userHandle);
    }

    @Override
    public void onPasswordSucceeded(@NonNull Context context, @NonNull Intent intent, @NonNull UserHandle userHandle) {
        Log.i("info","密码解锁成功: ");
        super.onPasswordSucceeded(context, intent, userHandle);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This superclass dispatch is what triggers the four overrides above; without it they
        // would never run.
        super.onReceive(context, intent);

    }
}

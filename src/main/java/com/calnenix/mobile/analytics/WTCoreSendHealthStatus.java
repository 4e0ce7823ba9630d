/*
 * Answers canSend by combining a network check made on every call with a battery check cached for
 * a configured interval. The network must be connected, and it must be Wi-Fi when the Wi-Fi-only
 * setting is on. The battery passes when it is charging or full, when its level is unknown, or
 * when its percentage reaches the configured minimum. The last battery result and its time are
 * kept in fields guarded by the battery method's lock.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

/**
 * Decides whether sending is allowed now: a network connection (Wi-Fi only when
 * wt_dc_only_send_over_wifi is set) and a battery that is charging or above the minimum charge.
 * The battery is read at most once per wt_dc_battery_check_millis.
 */
class WTCoreSendHealthStatus {
    private final Context context;
    private long lastBatteryCheck;
    private boolean batteryOk = true;

    protected WTCoreSendHealthStatus(Context context) {
        // Keeps the application context, so holding it does not tie this object to one activity.
        this.context = context.getApplicationContext();
    }

    protected boolean canSend() {
        return isNetworkOk() && isBatteryOk();
    }

    private boolean isNetworkOk() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !(Boolean) WTCoreConfigSetting.ONLY_SEND_OVER_WIFI.getParsedValue()
                || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private synchronized boolean isBatteryOk() {
        long now = System.currentTimeMillis();
        // A zero timestamp means the battery was never checked, so the first call always reads it.
        if (lastBatteryCheck != 0 && now - lastBatteryCheck < (Integer) WTCoreConfigSetting.BATTERY_CHECK_MILLIS.getParsedValue()) {
            return batteryOk;
        }
        lastBatteryCheck = now;
        // Registering a null receiver only returns the last sticky battery broadcast, so nothing
        // stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            batteryOk = true;
        } else {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            // Integer percent: level 37 at scale 200 gives 18, which passes only if the minimum is
            // 18 or less. A missing level or a non-positive scale counts as acceptable.
            batteryOk = charging || level < 0 || scale <= 0
                    || level * 100 / scale >= (Integer) WTCoreConfigSetting.BATTERY_MIN_CHG_PERCENT.getParsedValue();
        }
        return batteryOk;
    }
}

// Stand-in for UMeng's com.umeng.commonsdk.UMConfigure: the served SDK fails JVM bytecode verification;
// here init only notes that analytics was set up (isInit), with nothing sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile boolean sInit;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    /**
     * Ignored here; UMeng toggles its logging.
     */
    public static void setLogEnabled(boolean enabled) {
    }
}

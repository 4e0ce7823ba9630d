package com.cmcc.aoe.util;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.sdk.AoiSDK;

/**
 * Stops the push client of this app: the SDK unbinds and the service stops itself.
 */
public class SdkLifecycle {

    public static void stop(Context context) {
        // The SDK is torn down before the broadcast, so the app side unbinds first.
        AoiSDK.getInstance().destroy();
        Intent intent = new Intent("com.aoe.action.TO_STOP_AOESERVICE");
        intent.putExtra("aoe_close_target_package", context.getPackageName());
        // setPackage keeps the broadcast within this app, and the extra names whose service should
        // stop.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

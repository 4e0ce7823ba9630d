package com.cmcc.aoe.tp.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;

/**
 * Registers the app with Meizu push; the token arrives in FlymePushReceiver.
 */
public class FlymePushRegister {
    private static final FlymePushRegister instance = new FlymePushRegister();

    public static FlymePushRegister getInstance() {
        return instance;
    }

    public void register(Context context, String appId, String appKey) {
        // This call returns nothing, so the caller learns the token only later, from the receiver.
        PushManager.register(context, appId, appKey);
    }
}

package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Registers the app with Xiaomi push; the token arrives in XiaomiPushReceiver.
 */
public class XiaomiPushInitializer {
    private static final XiaomiPushInitializer instance = new XiaomiPushInitializer();

    public static XiaomiPushInitializer getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        // Nothing is checked or stored here; appId and appKey go to the Xiaomi client as given.
        MiPushClient.registerPush(context, appId, appKey);
    }
}

/*
 * Turns on vivo push for the app, using the application context so the client holds no activity.
 */
package com.cmcc.aoe.tp.vivo;

import android.content.Context;

import com.cmcc.aoe.util.Log;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * Starts vivo push; the token arrives in VIVOPushReceiver.onReceiveRegId.
 */
public class VivoPushInitializer {
    private static final VivoPushInitializer instance = new VivoPushInitializer();

    public static VivoPushInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        PushClient client = PushClient.getInstance(context.getApplicationContext());
        // initialize must run before turnOnPush; the listener only logs the state code and nothing
        // acts on it.
        client.initialize();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.showTestInfo("VivoPushInitializer", "turnOnPush state " + state);
            }
        });
    }
}

/*
 * Routes a third-party push request that arrives as boolean flags on an intent. Each flag is
 * checked on its own, so one intent may both start the channel and post a token, with the start
 * done first.
 */
package com.cmcc.aoe.tp;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiSDK;

/**
 * Third-party push requests that reach BindAoeService: start the channel ("key_init_tp_push"),
 * or hand a channel token to the push service ("key_pose_tp_token").
 */
public class MessageDispatcher {
    private static final MessageDispatcher instance = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void dispatch(Context context, Intent intent) {
        if (intent.getBooleanExtra("key_init_tp_push", false)) {
            // Starting needs a channel callback registered with the SDK; without one the start
            // flag is ignored quietly.
            TPCallback callback = AoiSDK.getInstance().getTPCallback();
            if (callback != null) {
                callback.tpInit(context);
            }
        }
        if (intent.getBooleanExtra("key_pose_tp_token", false)) {
            String tpToken = intent.getStringExtra("tptoken");
            // The token is saved in settings before it is posted under the intent's appId.
            AoiPushSetting.PstSharedPreferences.setTPToken(context, tpToken);
            AoiSDK.getInstance().postTpToken(intent.getStringExtra("appId"), tpToken);
        }
    }
}

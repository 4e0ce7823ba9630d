package com.cmcc.aoe.tp.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.aoe.tp.TPUtil;

/**
 * HMS needs an activity to connect, so registration opens the assist activity, which hands it to
 * HuaweiCallback.tpHandle with "hws_agent_init"; the token arrives in HuaweiPushReceiver.
 */
public class HuaweiPushRegister {
    private static final HuaweiPushRegister instance = new HuaweiPushRegister();

    public static HuaweiPushRegister getInstance() {
        return instance;
    }

    public void register(Context context, String tpAppId) {
        Bundle bundle = new Bundle();
        // key_handle_type tells HuaweiCallback.tpHandle which step to run, and HWS_AGENT_INIT
        // starts the HMS connection.
        bundle.putString("key_handle_type", HuaweiCallback.HWS_AGENT_INIT);
        Intent intent = new Intent();
        intent.putExtra("active_type", 2003);
        // The assist activity reads the step's bundle under key_bundle and passes it on to
        // tpHandle.
        intent.putExtra("key_bundle", bundle);
        TPUtil.getInstance().startAssistSingleInstanceActivity(context, intent);
    }
}

/*
 * Configures and starts the push client, and turns push intents into events for the React Native
 * layer. initDelayed first stores the gateway from system properties through applyGatewaySetting
 * and stops if no gateway is stored; it then builds and initializes the client on a new thread
 * after a delay. init2 is only another entry point to initDelayed. handleIntent works on its own:
 * it reads query parameters from an intent's data URI and forwards them as JSON.
 */
package com.cmic.supersim.aoi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiGwInfo;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoeClient;
import com.cmic.supersim.base.Constant;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.MLogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class AoiUtil {

    /** Setting: the push gateway as host:port, and its pass key. */
    public static final String GATEWAY_PROPERTY = "supersim.aoi.gateway";
    public static final String PASSKEY_PROPERTY = "supersim.aoi.passkey";

    public static void init2(Context activity) {
        initDelayed(activity);
    }

    /** Stores the gateway setting for the push client; false when no gateway is known. */
    static boolean applyGatewaySetting(Context context) {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (!TextUtils.isEmpty(gateway) && gateway.contains(":")) {
            int port = Integer.parseInt(gateway.substring(gateway.lastIndexOf(':') + 1));
            AoiPushSetting.updateAoiGwInfo(new AoiGwInfo(gateway.substring(0, gateway.lastIndexOf(':')), port, port, ""), context);
            AoiPushSetting.updateAoiGwPasskey(context, System.getProperty(PASSKEY_PROPERTY));
        }
        // Checks what is stored rather than the property, so a gateway saved by an earlier call
        // still counts when the property is now unset.
        return AoiPushSetting.readAoiGwInfo(context) != null;
    }

    // Initializes the push client on a background thread after a 10 second delay, when a gateway
    // is set.
    public static void initDelayed(final Context activity) {
        if (!applyGatewaySetting(activity)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 10000 ms before building the client. An interrupt during the wait
                    // skips initialization entirely.
                    Thread.sleep(10000);
                    new AoeClient.Builder(activity)
                            .setDebug(Constant.DEBUG)
                            .setInitTPPush(false)
                            .setChannelId("")
                            .setForegroundId(0)
                            .build().init();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public static void handleIntent(Intent intent) {
        MLogUtil.log("有推：===============start===================");
        if (intent != null) {
            try {
                MLogUtil.log("有推：msgType=" + intent.getData().getQueryParameter("msgType"));
                String msgType = intent.getData().getQueryParameter("msgType");
                JSONObject jsonObject = new JSONObject();
                String id = intent.getData().getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    jsonObject.put("id", id);
                }
                // The event fires only when msgType is present, so an id alone is dropped. Any
                // exception, such as one from an intent with no data URI, is logged and swallowed.
                if (!TextUtils.isEmpty(msgType)) {
                    jsonObject.put("msgType", msgType);
                    ToolsModule.sendEventToRN("ReceiveAoiMessageAndroid", NBSJSONObjectInstrumentation.toString(jsonObject));
                }
            } catch (Exception e) {
                MLogUtil.log("报错：error:" + e.getMessage());
            }
        }
        MLogUtil.log("有推：================end==================");
    }
}

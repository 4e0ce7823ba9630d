/*
 * Initializes the push SDK and turns an Intent from a tapped push notification into a small JSON
 * event for React Native. handleIntent gets msgType and id from parseIntentData. These come either
 * from a vendor-channel JSON payload, which is also reported to the push SDK as opened, or from
 * the Intent URI's query parameters. When msgType is present, a daemon thread sends the event
 * after a delay: 1000 ms for entrance onCreate while daemonEnabled is true, and 500 ms otherwise.
 * PushMessageReceiver clears daemonEnabled after its first token send.
 */
package com.cmic.supersim.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cmic.supersim.MainApplication;
import com.cmic.supersim.aoi.AoiUtil;
import com.cmic.supersim.base.Constant;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.MLogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送工具：初始化SDK，处理点击推送通知后传入的Intent
 */
@NBSInstrumented
public class PushUtil {
    /************************************参数常量*****************************************/
    // Log 的TAG
    private static final String TAG = "JPush_PushUtil";
    /**
     * KEY_MSG_ID, KEY_ROM_TYPE and KEY_N_EXTRAS also serve as substrings for spotting a
     * vendor-channel payload before it is parsed.
     */
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_N_TITLE = "n_title";
    private static final String KEY_N_CONTENT = "n_content";
    private static final String KEY_N_EXTRAS = "n_extras";
    private static final String KEY_MSG_TYPE = "msgType";
    private static final String KEY_ID = "id";
    /**
     * Starts true; PushMessageReceiver sets it false after its delayed token send, which ends the
     * longer onCreate delay.
     */
    public static boolean daemonEnabled = true;

    /**
     * 初始化SDK
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context != null) {
            JPushInterface.setDebugMode(Constant.debugEnabled); // 设置开启日志,发布时请关闭日志
            JPushInterface.init(context);
            AoiUtil.init2(context);
        }
    }

    public static void handleIntent(Intent intent) {
        // Both shorthand entry points pass an empty entrance, so they always take the 500 ms path.
        handleIntent(MainApplication.getInstance(), intent, "");
    }

    public static void handleIntentDefault(Context context, Intent intent) {
        handleIntent(context, intent, "");
    }

    public static void printMiToken(Context context) {
        if (Constant.debugEnabled) {
            MLogUtil.printLong("JPush_PushUtil [testTpPush] miToken " + MiPushClient.getRegId(context));
        }
    }


    /**
     * 处理推送跳转过来的信息，并延时转发给RN
     *
     * @param context Context
     * @param intent Intent
     * @param entrance 调用入口，"onCreate" 时延时更长
     */
    public static void handleIntent(Context context, Intent intent, String entrance) {
        if (context == null || intent == null) {
            return;
        }
        MLogUtil.printLong("JPush_PushUtil[handleIntent] start " + intent);
        Map<String, String> extraMap = parseIntentData(context, intent);
        // A null map means there was no usable intent data; then nothing is sent and the end log
        // is not written.
        if (extraMap != null) {
            try {
                final String msgType = extraMap.get(KEY_MSG_TYPE);
                final String id = extraMap.get(KEY_ID);
                final JSONObject jsonObject = new JSONObject();
                // id is optional, but without a non-empty msgType no event is sent.
                if (!TextUtils.isEmpty(id)) jsonObject.put(KEY_ID, id);
                if (!TextUtils.isEmpty(msgType)) {
                    jsonObject.put(KEY_MSG_TYPE, msgType);
                    // For example, a launch intent with msgType set waits 1000 ms while
                    // daemonEnabled is true; after the first token send, or from any other
                    // entrance, it waits 500 ms.
                    if ("onCreate".equals(entrance) && daemonEnabled) {
                        new DaemonThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    ToolsModule.sendEventToRN("ReceiveAoiMessageAndroid",
                                            NBSJSONObjectInstrumentation.toString(jsonObject));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        new DaemonThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    ToolsModule.sendEventToRN("ReceiveAoiMessageAndroid",
                                            NBSJSONObjectInstrumentation.toString(jsonObject));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    MLogUtil.printLong("JPush_PushUtil[handleIntent] entrance " + entrance);
                }
            } catch (Exception e) {
                // A JSONException from put, or any other failure, is only logged, so a bad payload
                // does not reach the caller.
                MLogUtil.printLong("JPush_PushUtil \u62a5\u9519\uff1aerror:" + e.getMessage());
            }
            MLogUtil.printLong("JPush_PushUtil[handleIntent] end " + extraMap);
        }
    }

    /**
     * 返回消息类型及ID，厂商通道的消息同时上报打开事件
     */
    private static Map<String, String> parseIntentData(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        String intentData = null;
        // The URI string is preferred; the JMessageExtra extra is read only when there is no data
        // URI or its string is empty.
        Uri uri = intent.getData();
        if (uri != null) {
            intentData = intent.getData().toString();
        }
        if (TextUtils.isEmpty(intentData) && intent.getExtras() != null) {
            intentData = intent.getExtras().getString("JMessageExtra");
        }
        Map<String, String> infoMap = new HashMap<String, String>();
        String msgType = "";
        String id = "";
        if (TextUtils.isEmpty(intentData)) {
            return null;
        } else if (intentData.contains(KEY_MSG_ID) && intentData.contains(KEY_ROM_TYPE) && intentData.contains(KEY_N_EXTRAS)) {
            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(intentData);
                String msgId = jsonObj.optString(KEY_MSG_ID);
                String nExtras = jsonObj.optString(KEY_N_EXTRAS);
                // A missing rom_type reads as 0, and the value is narrowed to the byte that the
                // open report takes.
                byte romType = (byte) jsonObj.optInt(KEY_ROM_TYPE);
                String sdkName = romTypeName(romType);
                if (!TextUtils.isEmpty(nExtras)) {
                    JSONObject extrasJson = NBSJSONObjectInstrumentation.init(nExtras);
                    msgType = extrasJson.optString(KEY_MSG_TYPE, "");
                    id = extrasJson.optString(KEY_ID, "");
                }
                if (context != null) {
                    MLogUtil.printLong("JPush_PushUtil [filterIntentData] report sdkName " + sdkName);
                    // Reached only when parsing succeeded; a malformed n_extras throws first, so
                    // the open is not reported and msgType and id stay empty.
                    JPushInterface.reportNotificationOpened(context, msgId, romType);
                }
            } catch (JSONException e) {
                MLogUtil.printLong("JPush_PushUtil [filterIntentData] error ");
            }
        } else {
            try {
                // With no data URI, getData returns null and this throws; the catch leaves both
                // values empty. A URI without these parameters gives null values instead.
                msgType = intent.getData().getQueryParameter(KEY_MSG_TYPE);
                id = intent.getData().getQueryParameter(KEY_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both keys are always put, so the caller gets a map whose values may be empty or null.
        infoMap.put(KEY_MSG_TYPE, msgType);
        infoMap.put(KEY_ID, id);
        return infoMap;
    }

    private static String romTypeName(byte romType) {
        // Used only for the log line; unlisted codes such as 6 or 7 keep the default name.
        String sdkName = "jpush";
        switch (romType) {
            case 0:
                sdkName = "jpush";
                break;
            case 1:
                sdkName = "xiaomi";
                break;
            case 2:
                sdkName = "huawei";
                break;
            case 3:
                sdkName = "meizu";
                break;
            case 4:
                sdkName = "oppo";
                break;
            case 5:
                sdkName = "vivo";
                break;
            case 8:
                sdkName = "fcm";
                break;
        }
        return sdkName;
    }

    /**
     * Wraps a Thread marked as daemon, so pending delayed sends do not keep the JVM from exiting.
     */
    public static class DaemonThread {
        private Thread thread;
        DaemonThread(Runnable runnable) {
            this.thread = new Thread(runnable);
            this.thread.setDaemon(true);
        }
        public void start() {
            if (this.thread != null) {
                this.thread.start();
            }
        }
    }
}

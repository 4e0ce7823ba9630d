/*
 * Turns Xiaomi push callbacks into client actions. Pass-through content is handed to TPUtil as
 * bytes. A notification event, keyed by its active type, may open a screen and is then reported
 * with the local token. A register result becomes the channel token. The handler is a singleton
 * with no fields of its own, and notification handling is serialised on it.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Xiaomi channel messages: pass-through content goes to the app callback, notification arrival
 * ("14") and click ("15") are reported and a click opens its target, and the registration id
 * becomes the channel token (prefix "TP04").
 */
public class XiaomiMessageHandler {
    private static final String TAG = "XiaomiMessageHandler";
    private static final XiaomiMessageHandler instance = new XiaomiMessageHandler();

    public static XiaomiMessageHandler getInstance() {
        return instance;
    }

    public void handlePassThrough(Context context, MiPushMessage message) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        TPUtil.getInstance().handlePushMsg(context, message.getContent().getBytes());
    }

    /**
     * Any active type other than "15" skips the opening step and is only reported.
     */
    public synchronized void handleNotification(Context context, MiPushMessage message, String activeType) {
        Map<String, String> extra = message.getExtra();
        String taskId = extra.get("taskId");
        String msgId = extra.get("msgId");
        if ("15".equals(activeType)) {
            String property = extra.get("pushProperty");
            String pushType = extra.get("pushType");
            // String.valueOf turns a missing pushType into "null", which is not all digits, so a
            // click without a property or a numeric type just opens the app's launch activity.
            if (TextUtils.isEmpty(property) || !TextUtils.isDigitsOnly(String.valueOf(pushType))) {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            } else {
                // Otherwise the click fields go into a bundle for the standard assist activity
                // with active type 2004; for example pushType "3" is stored as the int 3.
                Bundle bundle = new Bundle();
                bundle.putString("mseq", extra.get("mseq"));
                bundle.putString("taskId", taskId);
                bundle.putString("msgId", msgId);
                bundle.putString("pushProperty", property);
                bundle.putInt("pushType", Integer.parseInt(pushType));
                bundle.putString("key_activate", activeType);
                Intent intent = new Intent();
                intent.putExtra("active_type", 2004);
                intent.putExtra("key_bundle", bundle);
                TPUtil.getInstance().startAssistStandardActivity(context, intent);
            }
        }
        String token = AoiPushSetting.PstSharedPreferences.getToken(context);
        // Reporting needs a task or message id and a service token already stored; the time is a
        // 14-digit local timestamp from SimpleDateFormat.
        if ((!TextUtils.isEmpty(taskId) || !TextUtils.isEmpty(msgId)) && !TextUtils.isEmpty(token)) {
            TPUtil.getInstance().formatLogCont(context, TPUtil.getMyAppidFromManifest(context), token, activeType,
                    new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), taskId, msgId);
        }
        Log.showTestInfo(TAG, "xiaomi " + activeType + " taskId=" + taskId + " ,msgId=" + msgId);
    }

    public void handleRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> args = message.getCommandArguments();
        // Only a successful register command with a non-empty first argument yields a token, so
        // regId "abc" becomes "TP04abc"; every other command or result code is only logged.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0
                && args != null && !args.isEmpty() && !TextUtils.isEmpty(args.get(0))) {
            TPUtil.getInstance().handleToken(context, TPUtil.getMyAppidFromManifest(context), "TP04" + args.get(0));
        } else {
            Log.showTestInfo(TAG, "xiaomi register failed: " + message.getResultCode());
        }
    }
}

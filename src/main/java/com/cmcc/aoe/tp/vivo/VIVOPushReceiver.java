/*
 * Receives vivo push callbacks and turns them into app actions and delivery reports. A
 * notification click goes through handleMessage with the type "21": it asks TPUtil to start its
 * init service, opens either the launcher screen or an assist activity, then reports the event
 * with the stored token. A new registration id is either answered with the already stored token or
 * tagged and passed to TPUtil.
 */
package com.cmcc.aoe.tp.vivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = VIVOPushReceiver.class.getSimpleName();

    /**
     * Synchronized on this receiver, so two callbacks on the same instance run one after the
     * other. The params map is read without a null check.
     */
    private synchronized void handleMessage(Context context, UPSNotificationMessage message, String activeType) {
        TPUtil.getInstance().startService2InitTpPush(context, false);
        String tmpStr = "vivo msg=" + message.getParams();
        Log.showTestInfo(TAG, tmpStr);
        Map<String, String> params = message.getParams();
        String mseq = params.get("mseq");
        String taskId = params.get("taskId");
        String msgid = params.get("msgId");
        // Only the click type opens a screen; any other type skips straight to the report below.
        if ("21".equals(activeType)) {
            String property = params.get("pushProperty");
            String pushType = params.get("pushType");
            Log.showTestInfo(TAG, "handle vivo click property=" + property + " ,pushType=" + pushType);
            // If either routing field is missing, the app's own launch intent is started instead
            // of the assist activity.
            if (TextUtils.isEmpty(property) || TextUtils.isEmpty(pushType)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("active_type", 2004);
                    Bundle bundle = new Bundle();
                    bundle.putString("mseq", mseq);
                    bundle.putString("taskId", taskId);
                    bundle.putString("msgId", msgid);
                    bundle.putString("pushProperty", property);
                    // A non-numeric pushType throws NumberFormatException here, which the catch
                    // below handles by falling back to the launcher.
                    bundle.putInt("pushType", Integer.valueOf(pushType));
                    bundle.putString("key_activate", activeType);
                    intent.putExtra("key_bundle", bundle);
                    TPUtil.getInstance().startAssistStandardActivity(context, intent);
                } catch (Exception e) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    context.startActivity(launchIntent);
                    Log.showTestInfo(TAG, "vivo start activity error");
                }
            }
        }
        // A report needs at least one of taskId or msgId, and also a stored token. Without a token
        // it is only logged.
        if (!TextUtils.isEmpty(taskId) || !TextUtils.isEmpty(msgid)) {

            String mToken = AoiPushSetting.PstSharedPreferences.getToken(context);
            if (!TextUtils.isEmpty(mToken)) {
                Log.showTestInfo(TAG, "formatLogCont log misgid =" + msgid);
                TPUtil.getInstance().formatLogCont(context,
                        TPUtil.getMyAppidFromManifest(context), mToken,
                        activeType, new SimpleDateFormat("yyyyMMddHHmmss")
                                .format(new Date(System.currentTimeMillis())), taskId, msgid);
            } else {
                Log.showTestInfo(TAG, "token is null ,don't formatLogCont log misgid =" + msgid);
            }

        }
        Log.showTestInfo(TAG, "vivo onReceivePassThroughMessage taskid=" + taskId + " ,msgid=" + msgid + " ,mseq=" + mseq + "," + "type" + activeType);

    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        String custom = message.getSkipContent();
        String content = "通知点击 msgId " + message.getMsgId() + " ;customContent=" + custom;
        Log.showTestInfo(TAG, content);
        // Clicks are the only path into handleMessage in this class.
        handleMessage(context, message, "21");
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        String tmpStr = "onReceiveRegId regId = " + regId;
        Log.showTestInfo(TAG, tmpStr);
        try {
            String errorFlag = AoiPushSetting.PstSharedPreferences.getTPPushErrorFlag(context);
            Log.showTestInfo(TAG, context.getPackageName() + " ,TPToken:" + regId + " ,errorCode" + errorFlag);
            // The stored token is reused only when an error flag is saved and vivo gave no id. The
            // init callback then gets result 0 and that token, if a callback is registered.
            if (!TextUtils.isEmpty(errorFlag) && TextUtils.isEmpty(regId)) {
                String sptoken = AoiPushSetting.PstSharedPreferences.getToken(context);
                AoiCallback aoiCallback = AoiSDK.getAoiCallback();
                if (!TextUtils.isEmpty(sptoken) && null != aoiCallback) {
                    aoiCallback.onInit(0, sptoken);
                }
            } else {
                // Every other case reaches here, including an empty id with no error flag. The id
                // gets the "TP03" prefix, so "abc" becomes "TP03abc", and an empty id becomes just
                // "TP03".
                TPUtil.getInstance().handleToken(context, TPUtil.getMyAppidFromManifest(context), "TP03" + regId);

            }
        } catch (Exception e) {
            Log.showTestInfo(TAG, "vivo onToken ERROR ," + e);
        }
    }
}

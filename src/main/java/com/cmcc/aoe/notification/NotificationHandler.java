/*
 * Builds one broadcast per click, addressed explicitly to NotifyCationReceiver. The click's ids go
 * in as fixed extras, and any property members are added after them.
 */
package com.cmcc.aoe.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.aoe.receiver.NotifyCationReceiver;
import com.cmcc.aoe.util.Log;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Hands a notification click to NotifyCationReceiver. The push property is a JSON object whose
 * members (url, package, dialogTitle, ...) become the click's extras.
 */
public class NotificationHandler extends com.cmcc.aoe.push.NotificationHandler {

    public static void onNotificationClicked(Context context, int pushType, String property, String appId,
                                             String msgId, String taskId, String activate) {
        // The action carries the app id, but setClass still delivers the broadcast only to
        // NotifyCationReceiver.
        Intent intent = new Intent("com.synolor.receiver.appid." + appId);
        intent.setClass(context, NotifyCationReceiver.class);
        intent.putExtra("pushType", pushType);
        intent.putExtra("appId", appId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("key_activate", activate);
        if (!TextUtils.isEmpty(property)) {
            try {
                JSONObject json = new JSONObject(property);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores every member as a string. A member with the same name as a
                    // fixed extra, such as appId, replaces that extra.
                    intent.putExtra(key, json.optString(key));
                }
            } catch (Exception e) {
                // Malformed JSON keeps the extras added so far, and the broadcast still goes out.
                Log.showTestInfo("NotificationHandler", "bad push property: " + e.getMessage());
            }
        }
        context.sendBroadcast(intent);
    }
}

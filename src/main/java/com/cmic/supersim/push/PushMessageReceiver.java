/*
 * Receives push SDK callbacks, mostly only logging them, and bridges three of them to React
 * Native. Registration and notification-settings checks send the registration id as an
 * EventAoiToken event, and custom messages are forwarded as ReceiveAoiMessageAndroid. Opening a
 * notification without a deeplink relaunches the app's launch activity. Static fields remember the
 * last token sent and when it was sent, so repeated callbacks are throttled before a delayed
 * background send is scheduled.
 */
package com.cmic.supersim.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.MLogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPush_PushMessageReceiver";
    /**
     * Static, so the throttle state is shared by every receiver object; empty or null means no
     * non-empty token has been recorded.
     */
    private static String lastRegistrationId = "";
    /**
     * Zero means nothing has been sent yet, and that always passes the throttle check.
     */
    private static long lastSendTime = 0;

    @Override
    public void onRegister(Context context, String s) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onRegister] " + s);
        sendTokenToRN(context);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onNotifyMessageArrived] " + intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        MLogUtil.printLong("JPush_PushMessageReceiver[onMessonNotifyMessageOpenedage] " + message);
        // Only notifications without a deeplink are handled here. For those the package's launch
        // intent, if there is one, is started, and any exception from startActivity is printed and
        // ignored.
        if (message != null && context != null && TextUtils.isEmpty(message.deeplink)) {
            Intent noIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (noIntent != null) {
                try {
                    context.startActivity(noIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        MLogUtil.printLong("JPush_PushMessageReceiver [onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
        sendTokenToRN(context);
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        if (message != null) {
            MLogUtil.printLong("JPush_PushMessageReceiver[onMessage] " + message.toString());
            // Only the message body string is forwarded; the other CustomMessage fields appear
            // only in the log.
            ToolsModule.sendEventToRN("ReceiveAoiMessageAndroid", message.message);
        }
    }

    private void sendTokenToRN(final Context context) {
        final WritableMap params = Arguments.createMap();
        // token may be null; TextUtils.isEmpty covers that for the map, and TextUtils.equals
        // below handles it too.
        final String token = JPushInterface.getRegistrationID(context);
        // An empty registration id is stored as an explicit null, so the event still carries a
        // token key.
        if (!TextUtils.isEmpty(token)) params.putString("token", token);
        else params.putString("token", null);
        long currentTime = System.currentTimeMillis();
        MLogUtil.printLong("JPush_PushMessageReceiver[sendEventToRN] Condition " + TextUtils.isEmpty(lastRegistrationId)
                + " " + !TextUtils.equals(token, lastRegistrationId) + " " + (lastSendTime == 0) + " " + (currentTime - lastSendTime >= 1000));
        // A send is skipped only when the same non-empty token was sent less than 1000 ms ago. For
        // example, if token T is sent at t, T again at t+300 is blocked, T at t+1200 goes out, and
        // a different token goes out at once.
        if (((TextUtils.isEmpty(lastRegistrationId) || !TextUtils.equals(token, lastRegistrationId)) || (lastSendTime == 0) ||
                (currentTime - lastSendTime >= 1000))) {
            MLogUtil.printLong("JPush_PushMessageReceiver [sendEventToRN] Start " + TAG);
            new PushUtil.DaemonThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The event reaches React Native only after a 10 second sleep; an
                        // interrupt just ends the wait early, and the send still happens.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ToolsModule.sendEventToRN("EventAoiToken", params);
                    PushUtil.printMiToken(context);
                    // Clearing this makes later PushUtil.handleIntent calls use the 500 ms delay
                    // even when they come from onCreate.
                    PushUtil.daemonEnabled = false;
                }
            }).start();
        } else {
            MLogUtil.printLong("JPush_PushMessageReceiver [sendEventToRN] Too fast!");
            return;
        }
        // State is updated when the send is scheduled, not after it runs, so calls during the 10
        // second wait are throttled against this token.
        lastSendTime = currentTime;
        lastRegistrationId = token;
        MLogUtil.printLong("JPush_PushMessageReceiver [sendEventToRN] End!");
    }
}

/*
 * Delivers service results to an app's SDK as Message objects, with a what code and the payload in
 * a Bundle. Each public sender builds its bundle and calls send. send looks the target up among
 * AoeService's registered messengers and throws RemoteException when none is found.
 * sendNotiFallback and cacheCallback are the two ways a caller can recover: drop the stale
 * messenger and rebind, or store the result in the pending-message table.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.db.PendingMessage;
import com.cmcc.aoe.db.PendingMsgDao;
import com.cmcc.aoe.sdk.AoiSDK;

/**
 * Sends results from the push service to an app's SDK through the app's messenger, or straight
 * to the SDK when it lives in this process. A RemoteException means the app could not be
 * reached and the caller keeps the result (cacheCallback).
 */
public class CallbackSender {
    /**
     * These values are what the receiving handler sees as Message.what.
     */
    public static final int MSG_NOTIFY = 5;
    public static final int MSG_ERROR = 9;
    public static final int MSG_TOKEN = 31;

    public static void sendToken(Context context, String appId, String type, String token) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("appid", appId);
        data.putString("type", type);
        data.putString("token", token);
        data.putInt("errorCode", 200);
        send(context, appId, MSG_TOKEN, data);
    }

    public static void sendNotification(Context context, String appId, int pushType, String property, String type,
                                        byte[] notifyData, String msgId, String taskId) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("appid", appId);
        data.putString("type", type);
        data.putInt("errorCode", 200);
        // Null data becomes an empty string; otherwise the bytes are decoded as UTF-8.
        data.putString("notifyData", notifyData == null ? "" : new String(notifyData, java.nio.charset.StandardCharsets.UTF_8));
        data.putInt("PushType", pushType);
        data.putString("PushProperty", property);
        data.putString("msgId", msgId);
        data.putString("taskId", taskId);
        send(context, appId, MSG_NOTIFY, data);
    }

    public static void sendError(Context context, String appId, String errorCode, String packageName, String msgId) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("appid", appId);
        data.putString("package", packageName);
        // errorCode is a String here, unlike the int 200 in the other senders, so it must be read
        // with getString.
        data.putString("errorCode", errorCode);
        data.putString("msgId", msgId);
        send(context, appId, MSG_ERROR, data);
    }

    /** The app's messenger is gone: forget it and have the app's SDK bind again. */
    public static void sendNotiFallback(Context context, String appId, String msgId) {
        // Both key forms are removed, since send may have found the messenger under either one.
        AoeService.clientMessengers.remove(AppUtil.getClientKeyByAppId(context, appId));
        AoeService.clientMessengers.remove(appId);
        Intent intent = new Intent(context, BindAoeService.class);
        intent.putExtra("REBIND", true);
        intent.putExtra("key_rebind_reason", "reason_messenger_null");
        NotificationHelper.startService(context, intent);
    }

    /**
     * pushType is kept as a String here, while sendNotification takes it as an int.
     */
    public static void cacheCallback(Context context, String appId, String type, byte[] data, String property,
                                     String pushType, String msgId, String taskId) {
        PendingMessage msg = new PendingMessage();
        msg.setAppId(appId);
        msg.setType(type);
        msg.setData(data);
        msg.setPushProperty(property);
        msg.setPushType(pushType);
        msg.setMsgId(msgId);
        msg.setTaskId(taskId);
        PendingMsgDao.getInstance(context).insert(msg);
    }

    private static void send(Context context, String appId, int what, Bundle data) throws RemoteException {
        // The lookup order is the client key first. That key is appId|package when the app's
        // record holds a package, for example "A1|com.x", and the bare appId otherwise. Next comes
        // the bare appId. Last is this process's own SDK messenger, used when an SDK callback is
        // set and the app id matches the SDK's.
        Messenger messenger = AoeService.clientMessengers.get(AppUtil.getClientKeyByAppId(context, appId));
        if (messenger == null) {
            messenger = AoeService.clientMessengers.get(appId);
        }
        if (messenger == null && AoiSDK.getAoiCallback() != null && appId != null && appId.equals(AoiSDK.getInstance().getAppId())) {
            messenger = AoiSDK.getInstance().getMessenger();
        }
        if (messenger == null) {
            throw new RemoteException("no messenger for " + appId);
        }
        // No target is given; Messenger.send delivers the message to the handler behind the
        // messenger.
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        messenger.send(msg);
    }
}

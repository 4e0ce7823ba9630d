package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.cmcc.aoe.util.Log;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives Xiaomi push callbacks and passes each one, except command results, to the shared
 * XiaomiPushCommutator instance. Command results are only logged here. MiPushRepeaterReceiver
 * creates this class by reflection and calls its methods by name. So only the callbacks declared
 * here are reached that way, and onReceiveMessage and onRequirePermissions are not.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    String tag = "XiaomiPushReceiver";

    /**
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onNotificationMessageClicked(android.content.Context,com.xiaomi.mipush.sdk.MiPushMessage)
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The commutator is a singleton, so every fresh receiver instance made by reflection
        // reaches the same handler.
        XiaomiPushCommutator.getInstance().onNotificationMessageClicked(context, message);

    }

    /**
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onNotificationMessageArrived(android.content.Context,com.xiaomi.mipush.sdk.MiPushMessage)
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        XiaomiPushCommutator.getInstance().onNotificationMessageArrived(context, message);
    }

    /**
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onReceivePassThroughMessage(android.content.Context,com.xiaomi.mipush.sdk.MiPushMessage)
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        XiaomiPushCommutator.getInstance().onReceivePassThroughMessage(context, message);
    }

    /**
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onReceiveRegisterResult(android.content.Context,com.xiaomi.mipush.sdk.MiPushCommandMessage)
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        XiaomiPushCommutator.getInstance().onReceiveRegisterResult(context, message);
    }

    /**
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onCommandResult(android.content.Context,com.xiaomi.mipush.sdk.MiPushCommandMessage)
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Command results stop here; the commutator's own onCommandResult does nothing anyway.
        Log.showTestInfo(tag, "onCommandResult" + message.toString());
    }

}

/*
 * Holds a single shared instance that turns Xiaomi push callbacks into calls on the
 * XiaomiMessageHandler singleton. Arrivals and clicks share one handler method and differ only by
 * the code passed. Command results are ignored.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米消息传递器，外部接收消息接口与SDK内部接口之间的连接器
 */
public class XiaomiPushCommutator extends PushMessageReceiver {

    private static XiaomiPushCommutator instance;

    /**
     * Double-checked creation means only the first caller builds the instance, even if several
     * threads race.
     */
    public static XiaomiPushCommutator getInstance() {
        if (instance == null) {
            synchronized (XiaomiPushCommutator.class) {
                if(instance==null){
                    instance = new XiaomiPushCommutator();
                }
            }
        }
        return instance;
    }
    /**
     * 接收服务器推送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        XiaomiMessageHandler.getInstance().handlePassThrough(context, message);
    }

    /**
     * 接收服务器推送的通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival and click both use handleNotification. Only the code passed here tells them
        // apart, "14" for arrival and "15" for click below.
        XiaomiMessageHandler.getInstance().handleNotification(context, message, "14");

    }

    /**
     * 用户点击了通知
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        XiaomiMessageHandler.getInstance().handleNotification(context, message, "15");


    }

    /**
     * 命令执行结果回调
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * 向小米云平台注册时回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        XiaomiMessageHandler.getInstance().handleRegisterResult(context, message);
    }
}

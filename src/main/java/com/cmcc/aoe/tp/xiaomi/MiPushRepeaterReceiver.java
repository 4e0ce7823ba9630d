/*
 * Receives every Xiaomi push callback and hands it to each class named in receiverClasses. It
 * looks in each of those classes for a method with the same name and parameter types as the
 * callback. Each override calls the divert overload that matches its message type. That overload
 * loads the class, makes a new instance and finds the target method by reading the caller's name
 * from the stack. No state is kept between calls.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.lang.reflect.Method;

public class MiPushRepeaterReceiver extends PushMessageReceiver {

    String tag = "MiPushRepeaterReceiver";

    /**
     * Targets are loaded by name, so a class missing from the classpath only causes a caught
     * ClassNotFoundException.
     */
    String[] receiverClasses = { //
            "com.cmcc.aoe.tp.xiaomi.XiaomiPushReceiver", //
            "cn.richinfo.richpush.receiver.XiaoMiMessageReceiver", //
    };

    /**
     * 
     * <b>description</b>： 转发给各接收类中与调用方法同名的方法
     */
    public void divert(Context context, MiPushMessage message) {
        // Each target class is tried on its own, so a failure in one still lets the next one run.
        for (int i = 0; i < receiverClasses.length; i++) {

            Class<?> clazz;
            try {

                clazz = Class.forName(receiverClasses[i]);

                // A fresh instance is made per call through the public no-argument constructor.
                // State set on one call is not seen by the next.
                Object object = clazz.newInstance();

                // Index 3 of the stack trace is taken as the override that called divert, such as
                // onNotificationMessageClicked. Adding a call layer between the override and
                // divert would change the name looked up. getDeclaredMethod only finds methods
                // declared in the target class itself, not inherited ones.
                Method setContextM = clazz.getDeclaredMethod(//
                        Thread.currentThread().getStackTrace()[3].getMethodName(), //
                        Context.class, MiPushMessage.class);

                // Exceptions thrown inside the target method come back wrapped in
                // InvocationTargetException. The catch below prints it.
                setContextM.invoke(object, context, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * <b>description</b>： 转发给各接收类中与调用方法同名的方法
     */
    public void divert(Context context, MiPushCommandMessage message) {
        // Same forwarding as the MiPushMessage overload, but it matches methods taking a
        // MiPushCommandMessage.
        for (int i = 0; i < receiverClasses.length; i++) {

            Class<?> clazz;
            try {

                clazz = Class.forName(receiverClasses[i]);

                Object object = clazz.newInstance();

                Method setContextM = clazz.getDeclaredMethod(Thread.currentThread().getStackTrace()[3].getMethodName(), Context.class,
                        MiPushCommandMessage.class);

                setContextM.invoke(object, context, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * <b>description</b>： 转发给各接收类中与调用方法同名的方法
     */
    public void divert(Context context, String[] message) {
        // Matches target methods that take a String array, which here only onRequirePermissions
        // uses.
        for (int i = 0; i < receiverClasses.length; i++) {

            Class<?> clazz;
            try {

                clazz = Class.forName(receiverClasses[i]);

                Object object = clazz.newInstance();

                Method setContextM = clazz.getDeclaredMethod(//
                        Thread.currentThread().getStackTrace()[3].getMethodName(), //
                        Context.class, String[].class);

                // The array is passed as one argument because three arguments are given to invoke.
                setContextM.invoke(object, context, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 该方法即将被弃用，使用onReceivePassThroughMessage来接受透传消息。
     * 
     * @see #onReceivePassThroughMessage(Context, MiPushMessage)
     */
    @Deprecated
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Forwarded like the other callbacks. A target that does not declare onReceiveMessage
        // itself is skipped through the caught NoSuchMethodException.
        divert(context, message);
    }

    /**
     * 接收服务器推送的透传消息
     * 
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onReceivePassThroughMessage(android.content.Context,
     *      com.xiaomi.mipush.sdk.MiPushMessage)
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        divert(context, message);
    }

    /**
     * 接收服务器推送的通知消息
     * 
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onNotificationMessageArrived(android.content.Context,
     *      com.xiaomi.mipush.sdk.MiPushMessage)
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        divert(context, message);
    }

    /**
     * 用户点击了通知
     * 
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onNotificationMessageClicked(android.content.Context,
     *      com.xiaomi.mipush.sdk.MiPushMessage)
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        divert(context, message);
    }

    /**
     * 命令执行结果回调
     * 
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onCommandResult(android.content.Context,
     *      com.xiaomi.mipush.sdk.MiPushCommandMessage)
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        divert(context, message);
    }

    /**
     * 向小米云平台注册时回调
     * 
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onReceiveRegisterResult(android.content.Context,
     *      com.xiaomi.mipush.sdk.MiPushCommandMessage)
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        divert(context, message);

    }

    /**
     * 需要权限时回调
     * 
     * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onRequirePermissions(android.content.Context,
     *      java.lang.String[])
     */
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The permissions array goes through the String[] overload. So a target's
        // onRequirePermissions must declare exactly a Context and a String array.
        divert(context, permissions);
    }

}

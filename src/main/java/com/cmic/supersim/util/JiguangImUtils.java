/*
 * Lazily created singleton wrapping the JMessage IM client. registerIm registers the given number.
 * On success, or on error code 898001, it logs in with the ORIGIN_NUMBER value stored in SPUtils.
 * loginIm and logoutIm call the client directly. Results arrive asynchronously through
 * BasicCallback and are only logged, so callers learn nothing of the outcome.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

public class JiguangImUtils {
    private static JiguangImUtils mInstance;
    final String imTag = "im";

    private JiguangImUtils() {

    }

    public static JiguangImUtils getInstance() {
        // The instance is created on the first call, taking the class lock only while it is still
        // null.
        if (mInstance == null) {
            synchronized (JiguangImUtils.class) {
                if (mInstance == null) {
                    mInstance = new JiguangImUtils();
                }
            }
        }
        return mInstance;
    }

    public void prepare() {
    }

    /**
     * 注册极光IM
     */
    public void registerIm(Context context, String number) {
        // Registration uses number, but the login that follows uses the stored ORIGIN_NUMBER. If
        // nothing is stored, the empty default skips the login.
        JMessageClient.register(number, "YOUR_IM_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String registerDesc) {
                if (responseCode == 0) {
                    Log.i(imTag, "gotResult: 极光IM注册成功");
                    String mobile = SPUtils.getString(context,"ORIGIN_NUMBER","");
                    if (mobile.length()>0){
                        loginIm(mobile);
                    }
                } else {
                    //注册失败,错误码及相关描述信息。
                    Log.i(imTag, "gotResult: 极光IM注册失败 错误码：" + responseCode);
                    // This error code takes the same login path as a successful registration;
                    // other codes are only logged.
                    if (responseCode == 898001) {
                        String mobile = SPUtils.getString(context,"ORIGIN_NUMBER","");
                        if (mobile.length()>0){
                            loginIm(mobile);
                        }
                    }
                }
            }
        });
    }

    /**
     * 登录极光IM
     */
    public void loginIm(String mobile) {
        // The outcome is only logged, with responseCode 0 taken as success.
        JMessageClient.login(mobile, "YOUR_IM_PASSWORD", new BasicCallback() {

            @Override
            public void gotResult(int responseCode, String loginDesc) {
                if (responseCode == 0) {
                    //应用可以进行消息收发等操作
                    Log.i(imTag, "gotResult: 极光IM登录成功");
                } else {
                    Log.i(imTag, "gotResult: 极光IM登录失败 ： 错误码 " + responseCode);
                }
            }
        });
    }

    /**
     * 登出极光IM
     */
    public void logoutIm() {
        JMessageClient.logout();
    }
}

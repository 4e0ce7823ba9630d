/*
 * Bridges the AuthnHelper SDK's pre-login, token, SMS-code and SMS-token calls to React Native.
 * Each method calls the SDK with the current Activity. In the SDK's asynchronous result listener,
 * it copies selected fields of the result JSON into a WritableMap and passes that map to the
 * Callback. Fields missing from the result become empty strings, because optString returns "" for
 * absent keys.
 */
package com.cmic.supersim.util;

import android.app.Activity;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

public class MAuthnUtil {
    /**
     * 预登录接口
     *
     * @param currentActivity
     * @param mOverTime
     * @param callback        回调
     */
    public static void preLogin(Activity currentActivity, int mOverTime, Callback callback) {
        // With no Activity, the callback is answered at once with only resultDesc and no
        // resultCode.
        if (currentActivity == null) {
            WritableMap map = Arguments.createMap();
            map.putString("resultDesc", "App初始化失败");
            callback.invoke(map);
            return;
        }
        //清除缓存
        AuthnHelper.getInstance(currentActivity).clearChache();
        AuthnHelper.getInstance(currentActivity).umcLoginPre(mOverTime, result -> {
            WritableMap map = Arguments.createMap();
            map.putString("resultCode", result.optString("resultCode"));
            // Only pre-login reports securityphone; the token calls report token instead.
            map.putString("securityphone", result.optString("securityphone"));
            map.putString("resultDesc", result.optString("resultDesc"));
            callback.invoke(map);
        });
    }


    /**
     * 获取token 接口
     *
     * @param currentActivity
     * @param callback        回调
     */
    public static void getToken(Activity currentActivity, Callback callback) {
        // Unlike preLogin, this method has no null check on currentActivity; the literal "3" goes
        // to getTokenImp unchanged.
        AuthnHelper.getInstance(currentActivity).getTokenImp("3", result -> {
            WritableMap map = Arguments.createMap();
            map.putString("resultCode", result.optString("resultCode"));
            map.putString("token", result.optString("token"));
            map.putString("resultDesc", result.optString("resultDesc"));
            callback.invoke(map);

        });
    }

    /**
     * 调取短信验证码
     *
     * @param currentActivity
     * @param mobile
     * @param callback        回调
     */
    public static void sendSms(Activity currentActivity, String mobile, Callback callback) {
        // The SMS request reports only resultCode and resultDesc.
        AuthnHelper.getInstance(currentActivity).sendSMS(mobile, result -> {
            WritableMap map = Arguments.createMap();
            map.putString("resultCode", result.optString("resultCode"));
            map.putString("resultDesc", result.optString("resultDesc"));
            callback.invoke(map);

        });
    }

    /**
     * 短信验证码登录获得token接口
     *
     * @param currentActivity
     * @param mobile
     * @param smsCode
     * @param callback        回调
     */
    public static void getTokenBySms(Activity currentActivity, String mobile, String smsCode, Callback callback) {
        // The mobile and SMS code go to the SDK, and the returned token is passed back under
        // "token".
        AuthnHelper.getInstance(currentActivity).getTokenSms(mobile, smsCode, result -> {
            WritableMap map = Arguments.createMap();
            map.putString("resultCode", result.optString("resultCode"));
            map.putString("token", result.optString("token"));
            map.putString("resultDesc", result.optString("resultDesc"));
            callback.invoke(map);

        });
    }
}

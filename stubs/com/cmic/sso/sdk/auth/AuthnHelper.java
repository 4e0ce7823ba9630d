/*
 * Stand-in for the operator's one-tap sign-in SDK entry point (com.cmic.sso.sdk.auth.AuthnHelper).
 * No operator sign-in service is reachable here, so every request answers its listener at once with
 * a failure result: resultCode "200008", resultDesc saying sign-in is not available.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public interface ResultListener {
        void onResult(JSONObject result);
    }

    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void clearChache() {
    }

    public void umcLoginPre(int overTime, ResultListener listener) {
        listener.onResult(unavailable());
    }

    public void getTokenImp(String authType, ResultListener listener) {
        listener.onResult(unavailable());
    }

    public void sendSMS(String mobile, ResultListener listener) {
        listener.onResult(unavailable());
    }

    public void getTokenSms(String mobile, String smsCode, ResultListener listener) {
        listener.onResult(unavailable());
    }

    private static JSONObject unavailable() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200008");
            result.put("resultDesc", "sign-in is not available here");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

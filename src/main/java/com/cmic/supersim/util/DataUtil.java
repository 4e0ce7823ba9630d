package com.cmic.supersim.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.MainApplication;
import com.cmic.supersim.bean.MUserInfo;
import com.cmic.supersim.db.CallRecordTableHelper;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

/**
 * 登录用户的数据与本地标记。用户信息是 RN 登录后交来的 JSON（saveUserInfo），
 * 会话令牌取其 sessionToken，本机号码取其 phone；有令牌即视为已登录。
 */
public class DataUtil {
    /**
     * Holds the raw user info JSON. The token and phone getters parse it anew on every call.
     */
    private static final String KEY_USER_INFO = "USER_INFO";
    private static final String KEY_NET_KEYWORD_DATE = "NET_KEYWORD_DATE";

    public static void saveUserInfo(String userInfoJson) {
        SPUtils.put(MainApplication.getInstance(), KEY_USER_INFO, userInfoJson);
        // Must run after the JSON is stored, because getOriginPhone reads the phone back from it.
        SPUtils.put(MainApplication.getInstance(), ConstantModel.ORIGIN_NUMBER, getOriginPhone(MainApplication.getInstance()));
    }

    public static MUserInfo getUserInfo() {
        String json = SPUtils.getString(MainApplication.getInstance(), KEY_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MUserInfo.class);
        } catch (Exception e) {
            // Malformed JSON gives null instead of throwing.
            return null;
        }
    }

    private static String userField(Context context, String name) {
        try {
            // A missing field, absent user info (read as "{}") or bad JSON all give an empty
            // string, never null.
            return new JSONObject(SPUtils.getString(context, KEY_USER_INFO, "{}")).optString(name, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSessionToken(Context context) {
        return userField(context, "sessionToken");
    }

    public static String getLoginToken(Context context) {
        return getSessionToken(context);
    }

    public static boolean isLoggedIn(Context context) {
        // Logged in depends only on a non-empty sessionToken. There is no expiry check.
        return !TextUtils.isEmpty(getSessionToken(context));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * 本机号码（登录号码），未登录时为空串
     */
    public static String getOriginPhone(Context context) {
        return userField(context, "phone");
    }

    public static String getPhoneNumber(Context context) {
        return getOriginPhone(context);
    }

    public static String getSimPhone(Context context) {
        return getOriginPhone(context);
    }

    public static String getPhoneNo(Context context) {
        return getOriginPhone(context);
    }

    /**
     * 名片同步的账号即本机号码
     */
    public static String getUserAccount(Context context) {
        return getOriginPhone(context);
    }

    public static String encryptText(String text) {
        return AESUtil.encryptString(text);
    }

    public static String encryptPhone(Context context) {
        return encryptText(getOriginPhone(context));
    }

    public static String decryptPhone(String encrypted) {
        return AESUtil.decryptString(encrypted);
    }

    public static boolean getBoolean(Context context, String key) {
        return SPUtils.getBoolean(context, key, false);
    }

    /**
     * 读出标记并清除，一次设置只生效一次
     */
    public static boolean takeBooleanFlag(Context context, String key) {
        boolean value = getBoolean(context, key);
        // The in-memory value is removed at once even though the disk write is asynchronous, so a
        // second call returns false.
        SPUtils.remove(context, key);
        return value;
    }

    /**
     * 通话记录增量同步的起点：表中最新一条的时间，表空时为半年前
     */
    public static long getCallLogSyncTime(Context context) {
        List<DBCallRecord> list = CallRecordTableHelper.getInstance().getList();
        if (list != null && !list.isEmpty()) {
            // Treats the first entry as the newest, which relies on getList's ordering.
            return list.get(0).getDate();
        }
        return CallRecordTableHelper.getInstance().getStartTime();
    }

    public static void saveNetKeywordDate(Context context, String date) {
        SPUtils.put(context, KEY_NET_KEYWORD_DATE, date);
    }

    public static String getNetKeywordDate(Context context) {
        return SPUtils.getString(context, KEY_NET_KEYWORD_DATE, "");
    }
}

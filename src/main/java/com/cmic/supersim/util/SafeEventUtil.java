/*
 * Sends analytics events through UMUtil.onEventObject from a shared singleton. Each method fills
 * one map with a single key and a string value, then posts it under a fixed event id. Permission
 * events use s_txaqfh_authority with 1 or 0 depending on the granted state. Blacklist and
 * whitelist clicks use s_txaqfh_Blacklist with 1. Caller-identification window events use the
 * identify_window ids. eventPhoneInterceptGrade turns the stored interception level into a number.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.window.WindowUtil;

import java.util.HashMap;
import java.util.Map;

public class SafeEventUtil {

    private static SafeEventUtil sInstance;

    private SafeEventUtil() { }

    public static SafeEventUtil getInstance() {
        if (sInstance == null) {
            synchronized (SafeEventUtil.class) {
                if (sInstance == null) {
                    sInstance = new SafeEventUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every method assigns a fresh HashMap to its field before use, so no entries carry over from
     * earlier events. The clear calls therefore act on an empty map.
     */
    private Map<String, String> mInterceptType;
    private Map<String, String> mEventWindowMap;
    private Map<String, String> mEventWhiteBlack;
    private Map<String, String> mEventPhoneWindow;

    /**
     * Posts s_call 1 when WindowUtil reports the floating-window permission and 0 otherwise.
     * eventOpenCallPhonePermission posts the same key under the same event id.
     */
    public void eventOpenWindowPermission(Context context) {
        mEventWindowMap = new HashMap<>();
        if (WindowUtil.hasFloatingWindowPermission(context)) {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_call", "1");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        } else {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_call", "0");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        }
    }

    /**
     * Same pattern for READ_CALL_LOG, using the key s_record.
     */
    public void eventOpenReadCallLogPermission(Context context) {
        mEventWindowMap = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_record", "1");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        } else {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_record", "0");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        }
    }

    public void eventOpenContractPermission(Context context) {
        mEventWindowMap = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_contact", "1");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        } else {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_contact", "0");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        }
    }

    public void eventOpenReadSmsPermission(Context context) {
        mEventWindowMap = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_message", "1");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        } else {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_message", "0");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        }
    }

    /**
     * Uses key s_call under s_txaqfh_authority, the same pair as eventOpenWindowPermission. A
     * received event alone does not show which method sent it.
     */
    public void eventOpenCallPhonePermission(Context context) {
        mEventWindowMap = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_call", "1");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        } else {
            mEventWindowMap.clear();
            mEventWindowMap.put("s_call", "0");
            UMUtil.onEventObject(context, "s_txaqfh_authority", mEventWindowMap);
        }
    }

    /**
     * Each click method from here to eventWhiteOnClickDelete posts a different key, always with
     * the value 1, under s_txaqfh_Blacklist.
     */
    public void eventWhiteOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_white_Click", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventBlackOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_black_Click", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventBlackOnClickDelete(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_black_delete", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddBlackSingeOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_black_one", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddBlackOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_black_add", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddBlackFromRecordOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_black_record", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddBlackFromLocalDataOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_black_book", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddWhiteSingeOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_white_one", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddWhiteOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_white_add", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventAddWhiteFromRecordOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_white_record", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    public void eventWhiteOnClickDelete(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_white_delete", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    /**
     * Posts s_level 1 under the blacklist event id, not the intercept event id used by
     * eventPhoneInterceptGrade.
     */
    public void eventWhiteBlackOnClick(Context context) {
        mEventWhiteBlack = new HashMap<>();
        mEventWhiteBlack.clear();
        mEventWhiteBlack.put("s_level", "1");
        UMUtil.onEventObject(context, "s_txaqfh_Blacklist", mEventWhiteBlack);
    }

    /**
     * The show event goes to page_txaqfh_identify_window, while the two close-choice events below
     * go to s_txaqfh_identify_window.
     */
    public void eventShowWindow(Context context) {
        mEventPhoneWindow = new HashMap<>();
        mEventPhoneWindow.clear();
        mEventPhoneWindow.put("s_show", "1");
        UMUtil.onEventObject(context, "page_txaqfh_identify_window", mEventPhoneWindow);
    }

    /**
     * Close and keep-open choices share the key s_Click: 1 means close and 0 means not close.
     */
    public void eventOnclickCloseWindow(Context context) {
        mEventPhoneWindow = new HashMap<>();
        mEventPhoneWindow.clear();
        mEventPhoneWindow.put("s_Click", "1");
        UMUtil.onEventObject(context, "s_txaqfh_identify_window", mEventPhoneWindow);
    }

    public void eventOnclickNoCloseWindow(Context context) {
        mEventPhoneWindow = new HashMap<>();
        mEventPhoneWindow.clear();
        mEventPhoneWindow.put("s_Click", "0");
        UMUtil.onEventObject(context, "s_txaqfh_identify_window", mEventPhoneWindow);
    }

    /**
     * Reads INTERCEPT_LEVEL from SPUtils, defaulting to LOW. LOW, CENTER and HIGH become s_level
     * 1, 2 and 3. Example: with nothing stored, the default LOW sends s_level 1.
     */
    public void eventPhoneInterceptGrade(Context context) {
        mInterceptType = new HashMap<>();
        String levelStr = SPUtils.getString(context, "INTERCEPT_LEVEL", "LOW");
        switch (levelStr) {
            case "LOW":
                mInterceptType.clear();
                mInterceptType.put("s_level", "1");
                UMUtil.onEventObject(context, "s_txaqfh_intercept", mInterceptType);
                break;
            case "CENTER":
                mInterceptType.clear();
                mInterceptType.put("s_level", "2");
                UMUtil.onEventObject(context, "s_txaqfh_intercept", mInterceptType);
                break;
            case "HIGH":
                mInterceptType.clear();
                mInterceptType.put("s_level", "3");
                UMUtil.onEventObject(context, "s_txaqfh_intercept", mInterceptType);
                break;
            // Any other stored string, including a different letter case, sends no event.
            default:
                break;
        }
    }

}

/*
 * Reads device and SIM identifiers: build strings, SIM ICCIDs, a stored Android ID, the device ID
 * and the subscriber ID. Telephony reads check READ_PHONE_STATE first on API 22 and up, and they
 * swallow exceptions. Callers therefore get empty strings or an empty map rather than errors.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhoneInfoUtil {
    private static String tag = "PhoneUtil";

    public static String getBrand() {
        return Build.BRAND; // 系统定制商
    }

    public static String getModel() {
        return Build.MODEL; // 手机型号
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE; // Android 系统版本号
    }

  /**
   * 获取手机的所有 SIM Card 的 ICCID 信息
   * <p>
   * 说明：
   * 单卡手机读取 iccid1 字段信息，双卡手机读取 iccid1 和 iccid2 字段信息。
   */
  public static Map getSimIccIds(Context context) {
    // When the method reaches the puts, both keys iccid1 and iccid2 are present. Without the
    // permission on API 22 and up, or after an exception before the puts, the map comes back
    // empty.
    Map<String, String> map = new HashMap();

    String iccid1 = "";
    String iccid2 = "";
    try {
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      int sdkVersion = android.os.Build.VERSION.SDK_INT;
      Log.d(tag, "当前系统版本：" + sdkVersion);
      if (sdkVersion >= 22) {  // API >= 22（Android 5.1），有双卡或多卡的可能
        SubscriptionManager mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (mSubscriptionManager != null) {
          if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(tag, "未授予权限！");
            return map;
          }
          List<SubscriptionInfo> mSubInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
          // Both keys are still put, with empty values, when the list is null or empty.
          if (mSubInfoList != null && mSubInfoList.size() > 0) {
            for (SubscriptionInfo subscriptionInfo : mSubInfoList) {
              if (subscriptionInfo != null) {
                Log.d(tag, subscriptionInfo.toString());
              }
            }

            // Only the first two subscriptions are read, so with three active the third is
            // ignored. A single subscription leaves iccid2 empty.
            if (mSubInfoList.size() > 1) {  // 显然，双卡
              iccid1 = mSubInfoList.get(0).getIccId();
              iccid2 = mSubInfoList.get(1).getIccId();
              Log.d(tag, "双卡，API >= 22（Android 5.1）\niccid1 = " + iccid1 + "\niccid2 = " + iccid2);
            } else {  // 单卡或只插入了一张
              iccid1 = mSubInfoList.get(0).getIccId();
              Log.d(tag, "单卡，API >= 22（Android 5.1）\niccid1 = " + iccid1);
            }
          } else {
            Log.e(tag, "mSubInfoList 为 null");
          }
        } else {
          Log.e(tag, "sm 为 null");
        }
      } else {  // API < 22（Android 5.1），仅支持单卡
        // There is no permission check on this branch below API 22.
        iccid1 = telephonyManager.getSimSerialNumber();
        Log.d(tag, "API < 22（Android 5.1），仅支持单卡" + "\niccid1 = " + iccid1);
      }
      map.put("iccid1", iccid1);
      map.put("iccid2",iccid2);
    } catch (Exception ignored) {
    }

    return map;
  }

    public static String getAndroidId(Context context) {
        // A stored value wins, so once saved, the same ID is returned on later calls even if the
        // system value changes.
        String androidId = SPUtils.getString(context, "KEY_ANDROID_ID", "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty system value and each of the two fixed values below are replaced by a
            // generated transaction ID. The comparison uses the lowercased string.
            if (TextUtils.isEmpty(androidId)){
                androidId = SignUtil.generateTransactionId();
            }
            if (TextUtils.equals(androidId.toLowerCase(Locale.getDefault()), "9774d56d682e549c")) {
                androidId = SignUtil.generateTransactionId();
            }
            if (TextUtils.equals(androidId.toLowerCase(Locale.getDefault()), "0123456789abcdef")) {
                androidId = SignUtil.generateTransactionId();
            }
        } catch (Exception ignored) {
            androidId = SignUtil.generateTransactionId();
        }

        // The chosen value, whether from the system or generated, is saved for later calls.
        SPUtils.put(context, "KEY_ANDROID_ID", androidId);

        return androidId;
    }


    public static String getDeviceId(Context context) {
        String strDeviceId = "";
        try {
            // On API 22 and up a missing READ_PHONE_STATE returns "". Any exception, such as a
            // SecurityException from TelephonyManager, also leaves "".
            if (Build.VERSION.SDK_INT >= 22) {
                int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        strDeviceId = telephonyManager.getDeviceId();
                    }
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    strDeviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception ignored) {
        }

        return strDeviceId;
    }

    /**
     * Follows the same permission and fallback rules as getDeviceId and returns the SIM subscriber
     * ID or "".
     */
    public static String getSubscriberId(Context context) {
        String simSubscriberId = "";
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        simSubscriberId = telephonyManager.getSubscriberId();
                    }
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    simSubscriberId = telephonyManager.getSubscriberId();
                }
            }
        } catch (Exception e) {

        }

        return simSubscriberId;
    }

}

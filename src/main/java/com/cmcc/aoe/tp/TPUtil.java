/*
 * Static and singleton helpers for the third-party push integrations. They read ids, keys and
 * secrets from the app's manifest meta-data, check the OS type, pass push payloads and tokens on,
 * start the SDK service and helper activities, and send report broadcasts and logs. Most manifest
 * readers extract the text between parentheses and return null on any error. Payloads and tokens
 * go to the AoiCallback registered with AoiSDK, or for payloads to one created by reflection. Log
 * posting runs on AoiDataStore.executor and is followed by a report broadcast.
 */
package com.cmcc.aoe.tp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.business.LogReporter;
import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NotificationHelper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TPUtil {

    public static final String KEY_TP_MSG = "key_tp_msg";
    private static TPUtil instance;
    private static String TAG = "TPUtil";

    private TPUtil() {
    }

    /**
     * True only when osType matches one of the four literals below and that type's manifest reader
     * yields a value; an empty or unknown osType gives false. The literals differ, so at most one
     * branch can match, and the three-value reader further down is not used here.
     */
    public static boolean checkConfig(Context context, String osType) {
        if (TextUtils.isEmpty(osType)) return false;

        if ("EMUI".equals(osType)) {
            if (!TextUtils.isEmpty(TPUtil.getInstance().getHuaweiAppidFromManifest(context))) {
                return true;
            }
        }

        if ("MIUI".equals(osType)) {
            if (TPUtil.getInstance().getXiaomiAppid2keyFromManifest(context) != null) {
                return true;
            }
        }

        if ("FLYME".equals(osType)) {
            if (getFlymeAppidAndkeyFromManifest(context) != null) {
                return true;
            }
        }

        if ("Funtouch".equals(osType)) {
            if (TPUtil.getInstance().getVIVOAppid2keyFromManifest(context) != null) {
                return true;
            }
        }

        return false;
    }

    public static String[] getFlymeAppidAndkeyFromManifest(Context mcontext) {
        // Slot 0 holds the app id and slot 1 the key. For a raw value "id(12345)", indexOf gives 2
        // and 8, and substring(3, 8) yields "12345". A missing key, a missing ")" or empty text
        // between the brackets all end in a null result.
        String[] appidAndkey = new String[2];
        try {
            ApplicationInfo appInfo = mcontext.getPackageManager()
                    .getApplicationInfo(mcontext.getPackageName(), PackageManager.GET_META_DATA);
            appidAndkey[0] = appInfo.metaData.getString("flyme_with_appid");
            appidAndkey[1] = appInfo.metaData.getString("flyme_with_appkey");

            int startId = appidAndkey[0].indexOf("(");
            int endId = appidAndkey[0].indexOf(")");
            appidAndkey[0] = appidAndkey[0].substring(startId + 1, endId);

            startId = appidAndkey[1].indexOf("(");
            endId = appidAndkey[1].indexOf(")");
            appidAndkey[1] = appidAndkey[1].substring(startId + 1, endId);
            if (TextUtils.isEmpty(appidAndkey[0]) || TextUtils.isEmpty(appidAndkey[1])) {
                Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
                appidAndkey = null;
            }

        } catch (Exception e) {
            Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
            appidAndkey = null;
        }
        return appidAndkey;
    }

    public static String getHuaweiAppidFromManifest(Context context) {
        String string = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The id is an integer meta-data entry, read with getInt and turned into text by
            // concatenation; only NameNotFoundException is caught, and then the empty initial
            // string is returned.
            int someintid = appInfo.metaData.getInt("com.huawei.hms.client.appid");
            string += someintid + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static TPUtil getInstance() {
        if (instance == null) {
            instance = new TPUtil();
        }
        return instance;
    }

    public static String getMyAppidFromManifest(Context context) {
        String string = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            string = appInfo.metaData.getString("appid_with_aoe");
            // A missing entry raises a RuntimeException with a setup message, but the catch below
            // swallows it, so the caller gets null.
            if (string == null) {
                Log.showTestInfo(TAG, " #Warn# AppId  null");
                throw new RuntimeException("AndroidManifest配置中必须配置 appId，请参考官方集成文档配置。");
            }

            // Example: "aoe(abc)" gives indexOf 3, then substring(4, 7), i.e. "abc"; without "("
            // the start is 0 and only the last character is dropped.
            int startId = string.indexOf("(");
            // 取 "(" 之后到倒数第二个字符，去掉末尾字符
            string = string.substring(startId + 1, string.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.showTestInfo(TAG, "#Error# Message = " + e.getMessage().toString());
        }
        return string;
    }

    public static String[] getOPPOAppidAndkeyFromManifest(Context mcontext) {
        // Same bracket extraction as the two-value reader, for id, key and secret; if any one is
        // missing, unbracketed or empty, the whole result is null.
        String[] appidAndkey = new String[3];
        try {
            ApplicationInfo appInfo = mcontext.getPackageManager()
                    .getApplicationInfo(mcontext.getPackageName(), PackageManager.GET_META_DATA);
            appidAndkey[0] = appInfo.metaData.getString("oppo_with_appid");
            appidAndkey[1] = appInfo.metaData.getString("oppo_with_appkey");
            appidAndkey[2] = appInfo.metaData.getString("oppo_with_appsecret");

            int startId = appidAndkey[0].indexOf("(");
            int endId = appidAndkey[0].indexOf(")");
            appidAndkey[0] = appidAndkey[0].substring(startId + 1, endId);

            startId = appidAndkey[1].indexOf("(");
            endId = appidAndkey[1].indexOf(")");
            appidAndkey[1] = appidAndkey[1].substring(startId + 1, endId);

            startId = appidAndkey[2].indexOf("(");
            endId = appidAndkey[2].indexOf(")");
            appidAndkey[2] = appidAndkey[2].substring(startId + 1, endId);

            if (TextUtils.isEmpty(appidAndkey[0]) || TextUtils.isEmpty(appidAndkey[1]) || TextUtils.isEmpty(appidAndkey[2])) {
                Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
                appidAndkey = null;
            }

        } catch (Exception e) {
            Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
            appidAndkey = null;
        }
        return appidAndkey;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties. True only when it
     * parses to a positive integer and the device runs API 23 or later; a value that is not an
     * integer, or any reflection failure, gives false.
     */
    public static boolean isEMUI() {
        try {
            Method method;
            Class<?> clz = Class.forName("android.os.SystemProperties");
            method = clz.getDeclaredMethod("get", String.class);
            String emui = (String) method.invoke(clz, "ro.build.hw_emui_api_level");
            int version = Integer.parseInt(emui);
            if (version > 0 && Build.VERSION.SDK_INT >= 23) {
                return true;
            }
            return false;
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Unlike formatLogCont, this broadcast is never limited to a package, and value is always the
     * current time as a 14-digit yyyyMMddHHmmss stamp.
     */
    public static void sendMsg(Context context, String key, String taskId, String appId, String msgId) {
        Intent intent = new Intent("com.cmcc.aoe.business.report");
        intent.putExtra("key", key);
        intent.putExtra("appId", appId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("value", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
        context.sendBroadcast(intent);
    }

    /**
     * Builds the log text at once and returns it; posting happens later on AoiDataStore.executor,
     * so the postLog result is only logged. After each post, whatever the result, a "report"
     * broadcast goes out through the application context. Null or empty content skips both and is
     * returned as is.
     */
    public String formatLogCont(final Context context, final String appId, String token, String taskId, String time, final String key, final String value) {

        final Context thisContext = context.getApplicationContext();
        final String logContent = LogReporter.buildLogContent(taskId, time, key, value);

        if (logContent != null && logContent.length() > 0) {
            AoiDataStore.executor.execute(new Runnable() {
                @Override
                public void run() {

                    final int result = LogReporter.postLog(context, appId, token, logContent);
                    Log.showTestInfo(TAG, "formatLogCont result =" + result);
                    Intent intent = new Intent("com.cmcc.aoe.business.report");
                    intent.putExtra("key", "report");
                    if (AppUtil.useExplicitBroadcast(context)) {
                        intent.setPackage(context.getPackageName());
                    }
                    thisContext.sendBroadcast(intent);
                }
            });
        }
        return logContent;
    }

    public String[] getVIVOAppid2keyFromManifest(Context mcontext) {
        String[] appid2key = new String[2];
        try {
            ApplicationInfo appInfo = mcontext.getPackageManager()
                    .getApplicationInfo(mcontext.getPackageName(), PackageManager.GET_META_DATA);
            // The id is an integer entry converted with String.valueOf, while the key is a plain
            // string with no bracket extraction; a null key makes the result null.
            appid2key[0] = String.valueOf(appInfo.metaData.getInt("com.vivo.push.app_id"));
            appid2key[1] = appInfo.metaData.getString("com.vivo.push.api_key");
            if (TextUtils.isEmpty(appid2key[0]) || TextUtils.isEmpty(appid2key[1])) {
                Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
                appid2key = null;
            }
        } catch (Exception e) {
            Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
            appid2key = null;
        }
        return appid2key;

    }

    public String[] getXiaomiAppid2keyFromManifest(Context mcontext) {
        // Same bracket extraction and null-on-failure rules as the two-value reader above.
        String[] appid2key = new String[2];
        try {
            ApplicationInfo appInfo = mcontext.getPackageManager()
                    .getApplicationInfo(mcontext.getPackageName(), PackageManager.GET_META_DATA);
            appid2key[0] = appInfo.metaData.getString("xiaomi_with_appid");
            appid2key[1] = appInfo.metaData.getString("xiaomi_with_appkey");

            int startId = appid2key[0].indexOf("(");
            int endId = appid2key[0].indexOf(")");
            appid2key[0] = appid2key[0].substring(startId + 1, endId);

            startId = appid2key[1].indexOf("(");
            endId = appid2key[1].indexOf(")");
            appid2key[1] = appid2key[1].substring(startId + 1, endId);

            if (TextUtils.isEmpty(appid2key[0]) || TextUtils.isEmpty(appid2key[1])) {
                Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
                appid2key = null;
            }
        } catch (Exception e) {
            Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
            appid2key = null;
        }
        return appid2key;

    }

    /**
     * A callback registered with AoiSDK comes first. Otherwise the class named by
     * AppUtil.getCallbackClassName is loaded and instantiated, which needs a public no-argument
     * constructor, and gets the context through setContext before onNotifyData. An object that is
     * not an AoiCallback only logs a warning. Every failure, including a missing class, is caught
     * and logged, and the payload is then dropped.
     */
    public void handlePushMsg(Context context, byte[] mms) {
        try {
            Log.showTestInfo(TAG, context.getPackageName() + "  onPushMsg:");

            AoiCallback mCallback = AoiSDK.getAoiCallback();
            if (mCallback != null) {
                mCallback.onNotifyData(0, mms);
                // The bytes are decoded as UTF-8 only for this log line; the callback gets them
                // raw.
                Log.showTestInfo(TAG, "SUCCESS callback ," + new String(mms, "UTF-8"));

            } else {
                // 未设置回调时，反射创建应用配置的回调类并调用
                Class<?> c = Class.forName(AppUtil.getCallbackClassName(context));
                Object obj = c.newInstance();
                if (obj != null) {
                    Log.showTestInfo(TAG, "Reflection,found AoeCallback");
                }
                if (obj instanceof AoiCallback) {
                    AoiCallback cb = (AoiCallback) obj;
                    cb.setContext(context);
                    cb.onNotifyData(0, mms);
                    Log.showTestInfo(TAG, "SUCCESS callback ," + new String(mms, "UTF-8"));

                } else {

                    Log.showTestInfo(TAG, "====Warn config======callback Error!!!");
                }
            }

            return;

        } catch (Exception e) {
            e.printStackTrace();
            Log.showTestInfo(TAG, "handle push Msg Error:" + e);

        }
    }

    /**
     * The token goes two ways: BindAoeService is started with key_init_tp_push false,
     * key_pose_tp_token true, appId and the token, and then the registered callback gets onInit(0,
     * token). Unlike handlePushMsg, no reflection fallback is tried when no callback is
     * registered.
     */
    public void handleToken(Context context, String appId, String tptoken) {

        Intent intent = new Intent(context, BindAoeService.class);
        intent.putExtra("key_init_tp_push", false);
        intent.putExtra("key_pose_tp_token", true);
        intent.putExtra("appId", appId);
        intent.putExtra("tptoken", tptoken);
        NotificationHelper.startService(context, intent);

        Log.showTestInfo(TAG, "Processing received tpToken");
        AoiCallback mCallback = AoiSDK.getAoiCallback();
        if (mCallback != null) {
            mCallback.onInit(0, tptoken);
        } else {
            Log.showTestInfo(TAG, "ERROR callback is null");
        }

    }

    /**
     * Sets the target on the caller's own Intent, so its extras reach the helper activity.
     * NO_HISTORY keeps the activity out of the back stack once left, and NEW_TASK lets a
     * non-activity context start it.
     */
    public void startAssistSingleInstanceActivity(Context context, Intent intent) {
        intent.setClassName(context.getPackageName(), "com.cmcc.aoe.activity.AssistSingleInstanceActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Same as the single-instance starter but aimed at the standard helper activity.
     */
    public void startAssistStandardActivity(Context context, Intent intent) {
        intent.setClassName(context.getPackageName(), "com.cmcc.aoe.activity.AssistStandardActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public void startService2InitTpPush(Context context, boolean needInitTpPush) {
        Intent intent = new Intent(context, BindAoeService.class);
        intent.putExtra("key_init_tp_push", needInitTpPush);
        NotificationHelper.startService(context, intent);
    }

    /**
     * Skips reporting when key and value are both empty or no token is saved yet; a key alone or a
     * value alone is enough. The app id comes from the manifest and may be null, and the time
     * stamp is taken now.
     */
    public void statistics(Context context, String key, String value, String taskid) {
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(value)) return;
        String token = AoiPushSetting.PstSharedPreferences.getToken(context);
        if (TextUtils.isEmpty(token)) return;
        String appId = getMyAppidFromManifest(context);
        TPUtil.getInstance().formatLogCont(context, appId, token, taskid,
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())), key, value);
    }
}

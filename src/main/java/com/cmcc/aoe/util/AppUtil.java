package com.cmcc.aoe.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.cmcc.aoe.db.AppInfo;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.tp.TPUtil;
import com.synolor.gegw.aoi.protocol.factory.MessageIdGenerator;

/**
 * App facts for the push client: manifest settings, ROM, message ids and client keys.
 */
public class AppUtil {

    /** The third-party push channel follows the ROM. */
    public static String getOsName() {
        return getRomName();
    }

    /** "EMUI", "MIUI", "FLYME", "Funtouch", or "" for a ROM without a push channel. */
    public static String getRomName() {
        // String.valueOf guards against a null MANUFACTURER, and lower-casing lets the checks
        // match any capitalisation.
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        // The first match wins, which matters only for a maker name that holds two of these words.
        if (maker.contains("huawei") || maker.contains("honor")) return "EMUI";
        if (maker.contains("xiaomi")) return "MIUI";
        if (maker.contains("meizu")) return "FLYME";
        if (maker.contains("vivo")) return "Funtouch";
        return "";
    }

    public static String getAppId(Context context) {
        return TPUtil.getMyAppidFromManifest(context);
    }

    public static String getCallbackClassName(Context context) {
        Bundle meta = metaData(context);
        // Null when the manifest has no meta-data or no aoicallback entry.
        return meta == null ? null : meta.getString("aoicallback");
    }

    /** "n" turns the client off until the app initialises it. */
    public static String getNetworkStateConfig(Context context) {
        Bundle meta = metaData(context);
        return meta == null ? null : meta.getString("aoe_network_state");
    }

    /** The app runs its own push service and registers only its own app id. */
    public static boolean isPrivateMode(Context context) {
        Bundle meta = metaData(context);
        // Private mode is the default: missing meta-data and a missing key both give true.
        return meta == null || meta.getBoolean("aoe_private_mode", true);
    }

    /** From Android O implicit broadcasts no longer reach manifest receivers. */
    public static boolean useExplicitBroadcast(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    public static String newMessageId() {
        // Millisecond time followed by the generator value padded to six digits. For example, time
        // 1000 and value 42 give "1000000042", and a value longer than six digits makes the id
        // longer.
        return System.currentTimeMillis() + String.format("%06d", MessageIdGenerator.next());
    }

    public static String getDeviceToken(Context context) {
        return AoiPushSetting.readLid(context);
    }

    /** Key of an app's messenger: app id and package. */
    public static String getClientKey(Bundle data) {
        // This must build the same key as getClientKeyByAppId, or lookups in clientMessengers
        // miss.
        return clientKey(data.getString("appid"), data.getString("package"));
    }

    public static String getClientKeyByAppId(Context context, String appId) {
        AppInfo info = AppInfoDao.getInstance(context).find(appId);
        // An app that is not in the database gets its bare app id as the key.
        return clientKey(appId, info == null ? null : info.getPackageName());
    }

    private static String clientKey(String appId, String pkg) {
        // For example, app id 123 with package a.b gives "123|a.b", and a null package leaves
        // "123".
        return pkg == null ? appId : appId + "|" + pkg;
    }

    private static Bundle metaData(Context context) {
        try {
            // Without GET_META_DATA, metaData stays null. A not-found package is treated like a
            // missing meta-data block.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

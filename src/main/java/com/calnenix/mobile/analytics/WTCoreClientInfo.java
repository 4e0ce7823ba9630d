/*
 * Gathers device and app facts for outgoing requests: a User-Agent string held in one static
 * field, and a map of client keys built on each call. The field starts as the library part alone,
 * and initialize replaces it with a string that puts the app name and version, the Android release
 * and the model in front. Both paths use getApplicationName, so in each of them a configured app
 * name wins over the package label.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Facts about the device and the app, sent with requests (User-Agent) and with Optimize polls.
 * initialize must run before getUserAgent gives more than the library part.
 */
class WTCoreClientInfo {
    /**
     * Before initialize runs, this is "CalneNix-Analytics/" followed by the library's version
     * name.
     */
    private static String userAgent = "CalneNix-Analytics/" + BuildConfig.VERSION_NAME;

    protected static synchronized void initialize(Context context) {
        // For example, an app labelled Notes at version 2.1 on Android 13 gives "Notes/2.1
        // (Android 13; <model>) CalneNix-Analytics/<library version>". An unknown package version
        // leaves the part after the first slash empty.
        userAgent = getApplicationName(context) + "/" + WTCorePackageUtils.getPackageVersion(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") CalneNix-Analytics/" + BuildConfig.VERSION_NAME;
    }

    protected static String getUserAgent() {
        return userAgent;
    }

    /**
     * The wt_dc_app_name setting when set, else the label of the app.
     */
    protected static String getApplicationName(Context context) {
        String name = (String) WTCoreConfigSetting.APP_NAME.getParsedValue();
        if (!WTCoreUtils.isNullOrEmpty(name)) {
            return name;
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // The package name is used only when loadLabel gives null.
        return label != null ? label.toString() : context.getPackageName();
    }

    protected static Map<String, String> collectClientInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        // A null context yields an empty map rather than an exception, so the caller gets no keys
        // at all.
        if (context == null) {
            return info;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put(WTCoreKey.OS, "Android " + Build.VERSION.RELEASE);
        info.put(WTCoreKey.APP_NAME_ALIAS, getApplicationName(context));
        String version = (String) WTCoreConfigSetting.APP_VERSION.getParsedValue();
        // A configured app version, when it is non-empty, overrides the package versionName.
        info.put(WTCoreKey.APP_VERSION, WTCoreUtils.isNullOrEmpty(version) ? WTCorePackageUtils.getPackageVersion(context) : version);
        info.put(WTCoreKey.USER_LANGUAGE, Locale.getDefault().toString());
        // Width by height in pixels from the current display metrics, for example 1080x2400.
        info.put(WTCoreKey.SCREEN_RESOLUTION, metrics.widthPixels + "x" + metrics.heightPixels);
        info.put(WTCoreKey.SDK_VERSION, BuildConfig.VERSION_NAME);
        return info;
    }
}

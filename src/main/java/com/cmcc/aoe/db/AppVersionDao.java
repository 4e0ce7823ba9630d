/*
 * Looks up each app's push SDK version in the aoe_app_version preferences, keyed by app id. The
 * singleton opens them from the application context, so it does not hold the caller's context.
 */
package com.cmcc.aoe.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push SDK version of each app. An app without a record runs the SDK of this build.
 */
public class AppVersionDao {
    public static final String CURRENT_SDK_VERSION = "1.6.0";
    private static AppVersionDao instance;
    private final SharedPreferences prefs;

    private AppVersionDao(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("aoe_app_version", 0);
    }

    public static synchronized AppVersionDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppVersionDao(context);
        }
        return instance;
    }

    public AppVersion find(String appId) {
        // An id with no entry gives CURRENT_SDK_VERSION, so find always returns an AppVersion; an
        // unknown id, for example, yields 1.6.0.
        return new AppVersion(prefs.getString(appId, CURRENT_SDK_VERSION));
    }

    public static class AppVersion {
        private final String sdkVersion;

        AppVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }
    }
}

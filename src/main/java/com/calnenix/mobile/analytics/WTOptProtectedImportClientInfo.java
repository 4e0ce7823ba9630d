/*
 * Keeps the application context in a static field shared by all instances and forwards client-info
 * setup and collection to the core client-info helper. getClientInfo uses whichever context the
 * most recent constructor call stored.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.Map;

class WTOptProtectedImportClientInfo extends WTCoreClientInfo {

    private static Context appContext;

    /**
     * Initialize CalneNix client information utility class.
     *
     * @param context
     */
    protected WTOptProtectedImportClientInfo(Context context) {
        // The static field keeps the process-wide application context rather than the caller's
        // context.
        appContext = context.getApplicationContext();
        initClientInfo(context);
    }

    protected synchronized static Map<String, String> getClientInfo() {
        return WTCoreClientInfo.collectClientInfo(appContext);
    }

    protected synchronized static void initClientInfo(Context context) {
        WTCoreClientInfo.initialize(context.getApplicationContext());
    }
}

// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent): no HMS here, so connecting reports
// that the service is missing and no token is given.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** HMS result code: the HMS service is missing on this device. */
    public static final int SERVICE_MISSING = 1;

    private HMSAgent() {
    }

    public static boolean init(Activity activity) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(SERVICE_MISSING);
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(SERVICE_MISSING);
        }
    }
}

// Stand-in for the Meizu (Flyme) push SDK (com.meizu.cloud.pushsdk): no push service here, so
// registering does nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}

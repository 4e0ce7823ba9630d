// Stand-in for the vivo push SDK (com.vivo.push): no push service here; turning push on reports that
// it is not supported.
package com.vivo.push;

import android.content.Context;

public final class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        // 101: the system does not support vivo push
        listener.onStateChanged(101);
    }
}

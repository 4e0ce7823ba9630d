// Stand-in for the face-detection device SDK (com.jyface.so): its logger, writing to android.util.Log.
package com.jyface.so;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

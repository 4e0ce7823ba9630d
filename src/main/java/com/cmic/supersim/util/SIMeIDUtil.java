/*
 * Holds static helpers for React Native callbacks. The two private senders build a bridge map
 * whose one result field is either success or fail, then invoke the given callback with it.
 */
package com.cmic.supersim.util;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

public class SIMeIDUtil {

    public static void stopEidAuth(Activity activity, Callback callBack) {

    }

    public static void startEidAuth(Activity activity, Callback callBack) {

    }




    @SuppressWarnings("unused")
    private static void sendSuccessResult(Callback callback) {
        // A WritableMap can cross the React Native bridge, so JavaScript receives an object with a
        // single result string.
        WritableMap result = Arguments.createMap();
        result.putString("result", "success");
        callback.invoke(result);
    }

    @SuppressWarnings("unused")
    private static void sendFailResult(Callback callback) {
        WritableMap result = Arguments.createMap();
        result.putString("result", "fail");
        callback.invoke(result);
    }

}

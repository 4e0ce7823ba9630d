package com.cmic.supersim.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telecom.TelecomManager;

/**
 * 挂断当前来电（需 ANSWER_PHONE_CALLS 权限，调用方先查权限）。
 */
public class EndPhoneUtils {

    @SuppressLint("MissingPermission")
    public static void stopCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null) {
            // The boolean result (false when there is no call to end) is ignored.
            telecomManager.endCall();
        }
    }
}

package com.cmic.supersim.util;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cmic.supersim.util.sms.BiometricPromptManager;
import com.cmic.supersim.util.sms.ConfirmFingerDialog;
import com.facebook.react.bridge.Callback;

/**
 * 指纹验证，结果回给 RN 的 callback：“1” 通过，“0” 失败或取消，“2” 设备不支持或未录入指纹。
 * callback 只回调一次。
 */
public class FingerPrintCheckTools {
    /**
     * Set by the caller before startAuthentication. Cleared after the first result.
     */
    public static Callback callback;
    private static FingerPrintCheckTools instance;
    private ConfirmFingerDialog dialog;

    public static synchronized FingerPrintCheckTools getInstance() {
        if (instance == null) {
            instance = new FingerPrintCheckTools();
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startAuthentication(Activity activity) {
        BiometricPromptManager manager = BiometricPromptManager.create(activity);
        // No hardware or no enrolled fingerprint gives "2" without showing a dialog.
        if (!manager.isAvailable()) {
            sendResult("2");
            return;
        }
        dialog = new ConfirmFingerDialog(activity);
        // Tapping the dialog's button counts as failure "0".
        dialog.setClickListener(() -> sendResult("0"));
        dialog.show();
        manager.authenticate2(new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onSuccess() {
                sendResult("1");
            }

            @Override
            public void onHelp(int helpCode, String helpString) {
            }

            @Override
            public void onError(int code, String reason) {
                sendResult("0");
            }

            @Override
            public void onFailed() {
                sendResult("0");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                sendResult("0");
            }
        });
    }

    private void sendResult(String result) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Taken and cleared before invoking, so later callbacks (for example onFailed then
        // onError) cannot invoke the same RN Callback twice.
        Callback cb = callback;
        callback = null;
        if (cb != null) {
            cb.invoke(result);
        }
    }
}

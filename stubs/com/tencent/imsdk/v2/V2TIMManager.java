// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose calls run in native code that does not load on the JVM:
// the SDK does not start, login and logout report an error, and messages are not sent.
package com.tencent.imsdk.v2;

import android.content.Context;

public abstract class V2TIMManager {

    /** Error code of a call made before the SDK was initialised. */
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final String NOT_AVAILABLE = "IM SDK not available";

    private static final V2TIMManager INSTANCE = new V2TIMManager() {
    };
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    /**
     * Always false in this stub; the real SDK returns true when initialisation succeeds.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        return false;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        callback.onError(ERR_SDK_NOT_INITIALIZED, NOT_AVAILABLE);
    }

    public void logout(V2TIMCallback callback) {
        callback.onError(ERR_SDK_NOT_INITIALIZED, NOT_AVAILABLE);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        callback.onError(ERR_SDK_NOT_INITIALIZED, NOT_AVAILABLE);
        return null;
    }
}

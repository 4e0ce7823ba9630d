package com.cmcc.aoe.sdk;

import android.content.Context;

/**
 * What an app gets from the push client. The app names its subclass in the manifest
 * (meta-data "aoicallback"); it needs a public no-argument constructor.
 */
public abstract class AoiCallback {
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /** result 0 carries the app's token. */
    public abstract void onInit(int result, String token);

    /**
     * AoiSDK passes result 0 and the UTF-8 bytes of the notify text, which are the bytes of "null"
     * when the text is absent.
     */
    public abstract void onNotifyData(int result, byte[] data);

    /**
     * result is a Params code, and data holds the error code text.
     */
    public abstract void onPostData(int result, byte[] data);

    public abstract void onState(int state);

    /**
     * result 0 when a token was found; otherwise 1, with a null token.
     */
    public abstract void onFindToken(int result, String token);

    public abstract void onUnregister(int error);
}

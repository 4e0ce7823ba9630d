package com.cmcc.uiccacapi;

/**
 * Delivered on the main looper; may fire once per replay after a reconnect, since the same stub is
 * reused.
 */
public interface ISmsVerificationCallBack {
    /**
     *
     * @param status result code
     * @param str result message
     */
    void onResult(int status, String str);
}

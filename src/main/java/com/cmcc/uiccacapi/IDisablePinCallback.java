package com.cmcc.uiccacapi;

/**
 * Delivered on the main looper after the service reports the PIN outcome.
 */
public interface IDisablePinCallback {
    /**
     *
     * @param status result code
     */
    void onResult(int status);
}

package com.cmcc.uiccacapi;

/**
 * Delivered on the main looper; shieldInfo is passed through unchanged from the service.
 */
public interface IGetSimShieldInfoCallback {
    /**
     *
     * @param status result code
     * @param message result message
     * @param shieldInfo the sim shield info
     */
    void onResult(int status, String message, String shieldInfo);
}

package com.cmcc.uiccacapi;

import com.cmcc.uiccacaidl.DevCardInfo;

/**
 * Delivered on the main looper with the service's status and card info passed through unchanged.
 */
public interface IgetDevCardInfoCallback {
    /**
     *
     * @param state result code
     * @param msg result message
     * @param devCardInfo the device card info
     */
    void onResult(int state, String msg, DevCardInfo devCardInfo);
}

package com.cmcc.uiccacapi;

import com.cmcc.uiccacaidl.DevCardAbility;

/**
 * Delivered on the main looper; devCardAbility comes straight from the service and may be whatever
 * it sent.
 */
public interface ICheckDevCardAbilityCallback {
    /**
     *
     * @param status result code
     * @param message result message
     * @param devCardAbility the device card ability
     */
    void onResult(int status, String message, DevCardAbility devCardAbility);
}

package com.cmcc.uiccacapi;

/**
 * Results arrive on the manager's main-looper handler, not on a binder thread.
 */
public interface ICardPersoCallBack {
    /**
     *
     * @param status result code
     * @param str result message
     */
    void onResult(int status, String str);
}

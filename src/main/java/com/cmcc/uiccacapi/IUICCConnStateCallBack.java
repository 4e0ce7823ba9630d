package com.cmcc.uiccacapi;

/**
 * The callback interface for monitor uicc middleware connect state.
 */
public interface IUICCConnStateCallBack {
    /**
     * True once the service binder is held; false only after the bind retry budget is used up.
     */
    void onConnectStateChanged(boolean b);
    void onDisconnected();
}

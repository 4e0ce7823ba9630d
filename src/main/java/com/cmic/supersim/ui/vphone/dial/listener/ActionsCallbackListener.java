package com.cmic.supersim.ui.vphone.dial.listener;

/**
 * Receives the phone number the user picked from a list of actions.
 */
public interface ActionsCallbackListener {
    /**
     * 选中号码回调
     * @param phone 号码
     */
    void onActionSelected(String phone);
}

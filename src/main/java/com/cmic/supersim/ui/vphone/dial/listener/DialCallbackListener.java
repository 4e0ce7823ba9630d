package com.cmic.supersim.ui.vphone.dial.listener;

/**
 * Dial flow callbacks; STATUS_NONE, STATUS_PENDING and STATUS_DONE are the values passed as mode
 * to onStatusChanged.
 */
public interface DialCallbackListener {

    int STATUS_NONE = 0;
    int STATUS_PENDING = 1;
    int STATUS_DONE = 2;

    /**
     * @param necessary 是否必须要操作
     * @param fullDigits 完整号码
     */
    boolean onConfirm(boolean necessary, String fullDigits);

    /**
     * 状态更新
     * @param mode 状态
     * @param fullDigits 完整号码
     */
    void onStatusChanged(int mode, String fullDigits);
}

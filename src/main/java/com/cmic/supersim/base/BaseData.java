/*
 * Holds the success flag and the failure message shown to the user that reply bodies share; both
 * are read-only.
 */
package com.cmic.supersim.base;

/**
 * 接口应答 body 的公共部分：是否成功，失败时给用户看的提示。
 */
public class BaseData {

    private boolean success;
    private String secondaryMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }
}

/*
 * Result wrapper for the floating-advert request: status strings, a success flag and one
 * FloatingAdContent holding the slot adverts.
 */
package com.cmic.supersim.bean.ads;

public class FloatingAdData {
    /**
     * Null until setDataMap runs, so getDataMap may return null.
     */
    private FloatingAdContent dataMap;
    private String resultCode;
    private String resultDesc;
    private String secondaryMsg;
    /**
     * isSuccess returns this flag alone; resultCode is not checked, unlike in
     * UpdateData.isSuccess.
     */
    private boolean success;

    public FloatingAdContent getDataMap() {
        return dataMap;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDataMap(FloatingAdContent dataMap) {
        this.dataMap = dataMap;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSecondaryMsg(String secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

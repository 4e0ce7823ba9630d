/*
 * Result wrapper for a popup advert request: status strings, a success flag and one
 * ADPopupListBean holding the adverts by slot. Fields are set and read through plain accessors
 * with no checks.
 */
package com.cmic.supersim.bean.ads;

import org.jetbrains.annotations.NotNull;

/**
 * 实体类
 */
public class ADPopupInfoResultBean {

    /**
     * Null until setDataMap is called, and toString then prints dataMap=null.
     */
    private ADPopupListBean dataMap;
    private String resultCode;
    private String resultDesc;
    private String secondaryMsg;
    private String secondaryResultCode;
    /**
     * Returned as is by isSuccess; unlike UpdateData.isSuccess, resultCode is not consulted.
     */
    private boolean success;

    public ADPopupListBean getDataMap() {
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

    public String getSecondaryResultCode() {
        return secondaryResultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDataMap(ADPopupListBean dataMap) {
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

    public void setSecondaryResultCode(String secondaryResultCode) {
        this.secondaryResultCode = secondaryResultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @NotNull
    @Override
    public String toString() {
        // Includes dataMap's own toString, so the output expands into every ADPopupDetailBean in
        // each of its lists.
        return "ADPopupInfoResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg='" + secondaryMsg + '\'' +
                ", secondaryResultCode='" + secondaryResultCode + '\'' +
                ", dataMap=" + dataMap +
                '}';
    }
}

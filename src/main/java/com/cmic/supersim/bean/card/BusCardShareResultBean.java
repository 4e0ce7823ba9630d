/*
 * Carries the reply to a business-card share request: result code and description, success flag,
 * secondary message and code, and a url string. Fields are filled only through setters and read
 * back unchanged, and toString lists all six for logging.
 */
package com.cmic.supersim.bean.card;

public class BusCardShareResultBean {

    /**
     * resultCode : 0000
     * resultDesc : 成功
     * success : true
     * secondaryMsg : null
     * secondaryResultCode : null
     * url :
     */

    private String resultCode;
    private String resultDesc;
    private boolean success;
    private String secondaryMsg;
    private Object secondaryResultCode;
    /**
     * No check happens on url here, so callers should test it for both null and empty before using
     * it as an address.
     */
    private String url;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }

    public Object getSecondaryResultCode() {
        return secondaryResultCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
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

    public void setSecondaryResultCode(Object secondaryResultCode) {
        this.secondaryResultCode = secondaryResultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null prints as 'null' and an empty
        // url as ''.
        return "BusCardShareResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg='" + secondaryMsg + '\'' +
                ", secondaryResultCode=" + secondaryResultCode +
                ", url='" + url + '\'' +
                '}';
    }
}

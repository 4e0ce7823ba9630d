/*
 * Holds the outcome of a business-card content check: a result code and description, a success
 * flag and a secondary message and code, each set and read through plain accessors with no checks.
 * Every field starts at null or false until a setter runs, and success is stored on its own, never
 * derived from resultCode.
 */
package com.cmic.supersim.bean.card;

public class BusCardContentCensorResultBean {

    private String resultCode;
    private String resultDesc;
    private String secondaryMsg;
    /**
     * Typed Object rather than String, so any value type can be stored here; toString prints it
     * through its own toString, or as null.
     */
    private Object secondaryResultCode;
    private boolean success;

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

    @Override
    public String toString() {
        return "BusCardShareResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg='" + secondaryMsg + '\'' +
                ", secondaryResultCode=" + secondaryResultCode +
                '}';
    }
}

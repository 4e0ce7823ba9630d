/*
 * Carries a result status in five plain fields with the same names as BodyBean's status fields in
 * NewPhoneIdentifyResultBean, but without data, province or city, and with no toString.
 */
package com.cmic.supersim.bean;

public class OperatorBeanInfo {

    private String resultCode;
    private String resultDesc;
    /**
     * A primitive, so it is false until setSuccess(true) is called and can never be null.
     */
    private boolean success;
    private String secondaryMsg;
    private String reteMirabile;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }

    public String getReteMirabile() {
        return reteMirabile;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSecondaryMsg(String secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public void setReteMirabile(String reteMirabile) {
        this.reteMirabile = reteMirabile;
    }
}

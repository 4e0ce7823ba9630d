/*
 * Carries a callback result as four strings: a result code with its description and a status with
 * its description. None is checked.
 */
package com.cmic.supersim.bean;

public class SimSignCallbackResultBean {

    private String resultCode;
    private String resultDesc;
    private String status;
    private String statusDesc;

    /**
     * This is the only constructor. Its four String parameters follow field order, so swapped
     * arguments compile without warning.
     */
    public SimSignCallbackResultBean(String resultCode, String resultDesc, String status, String statusDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.status = status;
        this.statusDesc = statusDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @Override
    public String toString() {
        return "SimSignCallbackResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", status='" + status + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                '}';
    }
}

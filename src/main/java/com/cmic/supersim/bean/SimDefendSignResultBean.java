/*
 * Carries a sign result as five strings: a result code and its description, a status and its
 * description, and a SIM id. No field is checked or converted.
 */
package com.cmic.supersim.bean;

public class SimDefendSignResultBean {

    private String resultCode;
    private String resultDesc;
    private String status;
    private String statusDesc;
    private String signSIMId;

    /**
     * This is the only constructor and takes values in field order. All five parameters are
     * Strings, so swapped arguments still compile; keep the order resultCode, resultDesc, status,
     * statusDesc, signSIMId.
     */
    public SimDefendSignResultBean(String resultCode, String resultDesc, String status, String statusDesc, String signSIMId) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.status = status;
        this.statusDesc = statusDesc;
        this.signSIMId = signSIMId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSignSIMId() {
        return signSIMId;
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

    public void setSignSIMId(String signSIMId) {
        this.signSIMId = signSIMId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    /**
     * Prints all five fields in constructor order, each quoted.
     */
    @Override
    public String toString() {
        return "SimDefendSignResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", status='" + status + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", signSIMId='" + signSIMId + '\'' +
                '}';
    }
}

/*
 * Holds five strings that are all supplied at once through the constructor, with setters to
 * replace any of them later. A toString method prints every field in quotes for logging.
 */
package com.cmic.supersim.bean;

public class CreatContractResultBean {
    private String resultCode,resultDesc,status,senderIncluded,contractId;

    /**
     * Arguments are stored in the order given with no checks, and nulls stay null. There is no
     * built-in success test here, so callers must inspect resultCode or status themselves.
     */
    public CreatContractResultBean(String resultCode, String resultDesc, String status, String senderIncluded, String contractId) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.status = status;
        this.senderIncluded = senderIncluded;
        this.contractId = contractId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getSenderIncluded() {
        return senderIncluded;
    }

    public void setSenderIncluded(String senderIncluded) {
        this.senderIncluded = senderIncluded;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * A null field prints as the word null inside quotes. For example, a null status gives
     * status='null', which looks the same as the literal text "null".
     */
    @Override
    public String toString() {
        return "CreatContractResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", status='" + status + '\'' +
                ", senderIncluded='" + senderIncluded + '\'' +
                ", contractId='" + contractId + '\'' +
                '}';
    }
}

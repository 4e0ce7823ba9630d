/*
 * Holds the body fields of the contract replies as read-only values, with no setters or
 * constructor to fill them. Which fields are present depends on the request; the others stay null,
 * and success stays false.
 */
package com.cmic.supersim.bean;

import java.util.List;

/**
 * Body of the contract (PDF) replies: the result, the contract status and, depending on the
 * request, the contract data, its details and signatories, or the seal images.
 */
public class PdfFileResultBean {

    private String resultCode;
    private String resultDesc;
    private boolean success;
    /**
     * status is kept as the string the reply sends, and statusDesc is its text.
     */
    private String status;
    private String statusDesc;
    private String contractData;
    private String contractName;
    private String contractCode;
    private String sender;
    private String createTime;
    /**
     * signatoryList and beans are null, not empty, when the reply leaves them out, so a caller has
     * to check them before iterating.
     */
    private List<SignatoryBean> signatoryList;
    private List<SealImageBean> beans;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getContractData() {
        return contractData;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getSender() {
        return sender;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<SignatoryBean> getSignatoryList() {
        return signatoryList;
    }

    public List<SealImageBean> getBeans() {
        return beans;
    }
}

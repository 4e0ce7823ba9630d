/*
 * Data holder for one whitelisted number with its tag, location and contact name, plus a nullable
 * Long id. Fields are set either together through the full constructor or one at a time through
 * setters. None of the setters check or normalise their input, so any of the four strings may be
 * null or empty.
 */
package com.cmic.supersim.greendaobean;

/**
 * White-list number, row of table WHITE_GREEN_DAO_BEAN.
 */
public class WhiteGreenDaoBean {

    /**
     * A null id means no row id has been assigned yet.
     */
    private Long id;
    private String contractNumber;
    private String contractTag;
    private String contractLocation;
    private String contractName;

    public WhiteGreenDaoBean() {
    }

    /**
     * Arguments are taken in field order: id, number, tag, location, name.
     */
    public WhiteGreenDaoBean(Long id, String contractNumber, String contractTag, String contractLocation, String contractName) {
        this.id = id;
        this.contractNumber = contractNumber;
        this.contractTag = contractTag;
        this.contractLocation = contractLocation;
        this.contractName = contractName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContractNumber() {
        return this.contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getContractTag() {
        return this.contractTag;
    }

    public void setContractTag(String contractTag) {
        this.contractTag = contractTag;
    }

    public String getContractLocation() {
        return this.contractLocation;
    }

    public void setContractLocation(String contractLocation) {
        this.contractLocation = contractLocation;
    }

    public String getContractName() {
        return this.contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }
}

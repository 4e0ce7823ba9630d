/*
 * Mutable row object with a numeric id and five text fields; the six-argument constructor sets
 * them in the order id, contractName, contractId, contractNumber, contractTag, contractLocation,
 * and each setter replaces one field with no checks.
 */
package com.cmic.supersim.greendaobean;

/**
 * Black-list number, row of table CONTRACT_GREEN_DAO_BEAN; contractName must be non-null (NOT NULL column).
 */
public class ContractGreenDaoBean {

    /**
     * Boxed Long, so a bean can exist with no id; it is the only numeric field, and all the others
     * are strings.
     */
    private Long id;
    private String contractName;
    /**
     * Held as a String and kept apart from the Long id above; the two are separate fields and
     * nothing here links them.
     */
    private String contractId;
    private String contractNumber;
    private String contractTag;
    private String contractLocation;

    public ContractGreenDaoBean() {
    }

    /**
     * The constructor assigns every argument directly, nulls included, and does no validation of
     * its own.
     */
    public ContractGreenDaoBean(Long id, String contractName, String contractId, String contractNumber, String contractTag, String contractLocation) {
        this.id = id;
        this.contractName = contractName;
        this.contractId = contractId;
        this.contractNumber = contractNumber;
        this.contractTag = contractTag;
        this.contractLocation = contractLocation;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContractName() {
        return this.contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractId() {
        return this.contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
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
}

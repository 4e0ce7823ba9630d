/*
 * Holds one signer's name, phone number, sign status and sign time, all as plain strings with no
 * parsing or checks.
 */
package com.cmic.supersim.bean;

public class SignatoryBean {
    private String name;
    private String phoneNo;
    private String signStatus;
    private String signTime;

    /**
     * This is the only constructor, so every instance starts from four positional values, any of
     * which may be null.
     */
    public SignatoryBean(String name, String phoneNo, String signStatus, String signTime) {
        this.name = name;
        this.phoneNo = phoneNo;
        this.signStatus = signStatus;
        this.signTime = signTime;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * Quotes every field, so a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "SignatoryBean{" +
                "name='" + name + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", signStatus='" + signStatus + '\'' +
                ", signTime='" + signTime + '\'' +
                '}';
    }
}

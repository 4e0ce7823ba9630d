/*
 * Mutable row object for DbMainContactBeanDao holding one phone entry of a contact; the
 * constructor takes the seven values in the table's column order and the getters return them
 * unchanged.
 */
package com.cmic.supersim.db.contact;

/**
 * One phone number of a contact; phoneTag (contact id, name, number and type code) is unique.
 */
public class DbMainContactBean {

    /**
     * Null until inserted; the DAO's updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    private String contact_id;
    private String phone;
    private String phoneName;
    private String phoneType;
    /**
     * Stored in the UNIQUE PHONE_TAG column, so two beans with the same non-null tag cannot both
     * be kept as separate rows.
     */
    private String phoneTag;
    /**
     * Kept as a plain string in the PINYINS column; this class does no conversion of it.
     */
    private String pinyins;

    public DbMainContactBean() {
    }

    /**
     * Argument order matches the column order id, contact_id, phone, phoneName, phoneType,
     * phoneTag, pinyins that the DAO's readEntity passes in.
     */
    public DbMainContactBean(Long id, String contact_id, String phone, String phoneName, String phoneType, String phoneTag, String pinyins) {
        this.id = id;
        this.contact_id = contact_id;
        this.phone = phone;
        this.phoneName = phoneName;
        this.phoneType = phoneType;
        this.phoneTag = phoneTag;
        this.pinyins = pinyins;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContact_id() {
        return this.contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneName() {
        return this.phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneType() {
        return this.phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneTag() {
        return this.phoneTag;
    }

    public void setPhoneTag(String phoneTag) {
        this.phoneTag = phoneTag;
    }

    public String getPinyins() {
        return this.pinyins;
    }

    public void setPinyins(String pinyins) {
        this.pinyins = pinyins;
    }
}

/*
 * Data holder for one business card: twelve String fields and an int shareType, filled either by
 * the full constructor in declaration order or by setters, none of which validate input. clone
 * returns a copy through Object.clone. Because every field is a String or an int, the copy shares
 * no mutable state with the original, so setters on either object leave the other unchanged.
 */
package com.cmic.supersim.greendaobean.card;

/**
 * Business card, keyed by the server card id; isDefault is "1" for the default card.
 */
public class DBBusinessCard implements Cloneable {

    private String busId;
    private String styleId;
    private String headImg;
    private String name;
    private String phone;
    private String company;
    private String position;
    private String emails;
    private String address;
    private String remark;
    /**
     * Stored as text rather than a boolean, so checks must compare string values, not true or
     * false.
     */
    private String isDefault;
    private String url;
    /**
     * Stays 0 when the no-argument constructor is used and no setter is called.
     */
    private int shareType;

    public DBBusinessCard() {
    }

    /**
     * Arguments follow field declaration order, with shareType last; because most parameters are
     * Strings, swapping two of them would still compile.
     */
    public DBBusinessCard(String busId, String styleId, String headImg, String name, String phone, String company, String position, String emails, String address, String remark, String isDefault, String url, int shareType) {
        this.busId = busId;
        this.styleId = styleId;
        this.headImg = headImg;
        this.name = name;
        this.phone = phone;
        this.company = company;
        this.position = position;
        this.emails = emails;
        this.address = address;
        this.remark = remark;
        this.isDefault = isDefault;
        this.url = url;
        this.shareType = shareType;
    }

    public String getBusId() {
        return this.busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getStyleId() {
        return this.styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmails() {
        return this.emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShareType() {
        return this.shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /** A field-by-field copy, so an edit can be tried without touching this card. */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field value into a new DBBusinessCard; the caller must cast
            // the returned Object.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, Object.clone does not throw here; the
            // AssertionError only marks that case as impossible.
            throw new AssertionError(e);
        }
    }
}

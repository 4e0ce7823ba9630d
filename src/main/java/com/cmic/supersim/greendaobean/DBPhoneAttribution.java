package com.cmic.supersim.greendaobean;

/**
 * Home area of a phone number, keyed by the encrypted phone; also the body of the look-up reply, whose success flag is not stored.
 */
public class DBPhoneAttribution {

    private String phone;
    private String attributionAll;
    private String reteMirabile;
    /**
     * Not a column of PhoneAttribution, so the DAO never reads or writes it, and an entity loaded
     * from the table always reports false.
     */
    private boolean success;

    public DBPhoneAttribution() {
    }

    /**
     * Used when reading a row; success is left false here.
     */
    public DBPhoneAttribution(String phone, String attributionAll, String reteMirabile) {
        this.phone = phone;
        this.attributionAll = attributionAll;
        this.reteMirabile = reteMirabile;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAttributionAll() {
        return this.attributionAll;
    }

    public void setAttributionAll(String attributionAll) {
        this.attributionAll = attributionAll;
    }

    public String getReteMirabile() {
        return this.reteMirabile;
    }

    public void setReteMirabile(String reteMirabile) {
        this.reteMirabile = reteMirabile;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

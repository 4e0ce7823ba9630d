/*
 * Plain holder for one candidate contact in a same-name group: name, contact id, phone and picture
 * url are stored by the setters as given, with no checks or derived values.
 */
package com.cmic.supersim.bean;

/**
 * One of several contacts with the same name, offered for merging; selectStatue marks the one
 * chosen.
 */
public class SelectSamePhoneBean {

    private String name;
    private String contactId;
    private String phone;
    private String url;
    /**
     * Starts false for each new bean, so every candidate is unselected until setSelectStatue(true)
     * is called.
     */
    private boolean selectStatue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelectStatue() {
        return selectStatue;
    }

    public void setSelectStatue(boolean selectStatue) {
        this.selectStatue = selectStatue;
    }
}

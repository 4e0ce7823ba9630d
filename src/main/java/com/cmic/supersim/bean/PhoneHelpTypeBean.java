package com.cmic.supersim.bean;

/**
 * A stored contact (name, id and head image) from which the contact list rows are built.
 */
public class PhoneHelpTypeBean {

    /**
     * No setters; the values are fixed at construction.
     */
    private String name;
    private String contactId;
    /**
     * Null when the two-argument constructor is used.
     */
    private String imageUrl;

    public PhoneHelpTypeBean(String name, String contactId) {
        this.name = name;
        this.contactId = contactId;
    }

    public PhoneHelpTypeBean(String name, String contactId, String imageUrl) {
        this(name, contactId);
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getContactId() {
        return contactId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

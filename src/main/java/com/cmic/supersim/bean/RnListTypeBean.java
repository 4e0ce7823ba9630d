package com.cmic.supersim.bean;

/**
 * One phone number of a contact and its type, as sent to the React Native side.
 */
public class RnListTypeBean {

    private String phone;
    /**
     * Only setters; nothing on the Java side reads it back.
     */
    private String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}

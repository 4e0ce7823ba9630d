package com.cmic.supersim.bean;

/**
 * A contact's name and phone number as sent to the React Native side.
 */
public class RnTypeBean {

    private String name;
    /**
     * Only setters; nothing on the Java side reads it back.
     */
    private String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

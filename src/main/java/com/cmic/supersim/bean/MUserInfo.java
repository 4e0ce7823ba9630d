package com.cmic.supersim.bean;

/**
 * The signed-in user as stored after login: phone number and real name.
 */
public class MUserInfo {

    /**
     * No setters, and either value may be null.
     */
    private String phone;
    private String realName;

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }
}

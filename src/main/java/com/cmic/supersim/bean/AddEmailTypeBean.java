/*
 * Serializable holder that pairs an email string with an int position. The no-argument and
 * one-argument constructors leave position at 0.
 */
package com.cmic.supersim.bean;

import java.io.Serializable;

public class AddEmailTypeBean implements Serializable {

    private static final long serialVersionUID = 1790014530896321831L;

    private String emailData;
    /**
     * Primitive int, so it reads 0 until a constructor or setPosition supplies a value.
     */
    private int position;

    public AddEmailTypeBean() {
    }

    public AddEmailTypeBean(String emailData) {
        this.emailData = emailData;
    }

    public AddEmailTypeBean(String emailData, int position) {
        this.emailData = emailData;
        this.position = position;
    }

    public String getEmailData() {
        return emailData;
    }

    public int getPosition() {
        return position;
    }

    public void setEmailData(String emailData) {
        this.emailData = emailData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Quotes emailData but not position: emailData "a@b" with position 2 prints
        // AddEmailTypeBean{emailData='a@b', position=2}.
        return "AddEmailTypeBean{" +
                "emailData='" + emailData + '\'' +
                ", position=" + position +
                '}';
    }
}

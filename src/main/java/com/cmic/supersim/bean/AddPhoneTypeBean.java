/*
 * Serializable holder for a phone entry: a type string, a number string and an int position. The
 * four constructors each fill a different subset, and whatever is not given stays null or 0.
 */
package com.cmic.supersim.bean;

import java.io.Serializable;

public class AddPhoneTypeBean implements Serializable{

    private static final long serialVersionUID = -233896633843659165L;

    private String type;

    private String number;

    private int position;

    public AddPhoneTypeBean() {
    }

    public AddPhoneTypeBean(String type) {
        this.type = type;
    }

    /**
     * With two strings the first argument becomes type. Compare the (String, int) overload below,
     * where the first string becomes number.
     */
    public AddPhoneTypeBean(String type, String number) {
        this.type = type;
        this.number = number;
    }

    /**
     * Java picks between this and the (String, String) overload by the second argument's static
     * type. Passing ("138", 1) sets number="138" and position=1 and leaves type null.
     */
    public AddPhoneTypeBean(String number, int position) {
        this.number = number;
        this.position = position;
    }

    /**
     * The only constructor that sets all three fields at once.
     */
    public AddPhoneTypeBean(String type, String number, int position) {
        this.type = type;
        this.number = number;
        this.position = position;
    }

    public String getNumber() {
        return number;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AddPhoneTypeBean{" +
                "type='" + type + '\'' +
                ", number='" + number + '\'' +
                ", position=" + position +
                '}';
    }

}

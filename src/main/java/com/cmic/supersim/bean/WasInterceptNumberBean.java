/*
 * Mutable record of one intercepted number: its time, the number, location and label strings, and
 * the isBlackNumber flag. It can be built empty and filled through setters, or built from all five
 * values at once with the full constructor.
 */
package com.cmic.supersim.bean;

public class WasInterceptNumberBean {
    private String time;
    private String number;
    private String numberLocation;
    private String numberLabel;
    private boolean isBlackNumber;

    /**
     * Leaves every String field null and isBlackNumber false until the setters run.
     */
    public WasInterceptNumberBean() {
    }

    public String getNumber() {
        return this.number;
    }

    public String getNumberLabel() {
        return this.numberLabel;
    }

    public String getNumberLocation() {
        return this.numberLocation;
    }

    public String getTime() {
        return this.time;
    }

    public boolean isBlackNumber() {
        return this.isBlackNumber;
    }

    public void setBlackNumber(boolean isBlackNumber) {
        this.isBlackNumber = isBlackNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public void setNumberLocation(String numberLocation) {
        this.numberLocation = numberLocation;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as the text null, so this never throws on a
        // bean that has not been filled.
        return "WasInterceptPhoneBean{time='" + this.time + '\'' + ", number='" + this.number + '\'' + ", numberLocation='" + this.numberLocation + '\'' + ", numberLabel='" + this.numberLabel + '\'' + ", isBlackNumber=" + this.isBlackNumber + '}';
    }

    public WasInterceptNumberBean(String time, String number, String numberLocation, String numberLabel, boolean isBlackNumber) {
        this.time = time;
        this.number = number;
        this.numberLocation = numberLocation;
        this.numberLabel = numberLabel;
        this.isBlackNumber = isBlackNumber;
    }
}

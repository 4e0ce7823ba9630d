/*
 * Plain holder for one intercepted call: the number, a label, a location string, a blacklist flag
 * and the time. The strings may be null; the flag and time are primitives and default to false and
 * 0 when the no-argument constructor is used.
 */
package com.cmic.supersim.greendaobean;

/**
 * One intercepted call; time is the interception time in milliseconds.
 */
public class WasInterceptPhoneGreenDaoBean {

    private Long id;
    /**
     * Holds one keyword row: a nullable Long id, the keyword text, and its added time as a
     * primitive long.
     */
    private String number;
    private String numberLabel;
    private String numberLocation;
    /**
     * Its getter is named getIsBlackNumber, and the DAO stores it as INTEGER 1 or 0.
     */
    private boolean isBlackNumber;
    private long time;

    public WasInterceptPhoneGreenDaoBean() {
    }

    public WasInterceptPhoneGreenDaoBean(Long id, String number, String numberLabel, String numberLocation, boolean isBlackNumber, long time) {
        this.id = id;
        this.number = number;
        this.numberLabel = numberLabel;
        this.numberLocation = numberLocation;
        this.isBlackNumber = isBlackNumber;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The id stays null until an insert assigns a row id; if it is set by hand, the DAO binds that
     * value as _id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberLabel() {
        return this.numberLabel;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public String getNumberLocation() {
        return this.numberLocation;
    }

    public void setNumberLocation(String numberLocation) {
        this.numberLocation = numberLocation;
    }

    public boolean getIsBlackNumber() {
        return this.isBlackNumber;
    }

    public void setIsBlackNumber(boolean isBlackNumber) {
        this.isBlackNumber = isBlackNumber;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

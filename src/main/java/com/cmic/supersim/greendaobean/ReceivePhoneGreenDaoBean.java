/*
 * Holds the eight fields of one identified incoming number, written and read by
 * ReceivePhoneGreenDaoBeanDao in the same order as the eight-argument constructor.
 */
package com.cmic.supersim.greendaobean;

/**
 * Identified incoming number (label, location, carrier); one row per number.
 */
public class ReceivePhoneGreenDaoBean {

    /**
     * Stays null until the DAO inserts the object and writes the SQLite row id back into it.
     */
    private Long id;
    /**
     * Stored in a UNIQUE column, so two saved beans with the same non-null number conflict.
     */
    private String number;
    private String numberLabel;
    private String labelNumber;
    private String numberLocation;
    private String numberChannel;
    private String time;
    /**
     * Primitive, so it defaults to 0 and is never null.
     */
    private long orderTime;

    public ReceivePhoneGreenDaoBean() {
    }

    /**
     * Parameter order matches the table's column order, which the DAO's readEntity relies on.
     */
    public ReceivePhoneGreenDaoBean(Long id, String number, String numberLabel, String labelNumber, String numberLocation, String numberChannel, String time, long orderTime) {
        this.id = id;
        this.number = number;
        this.numberLabel = numberLabel;
        this.labelNumber = labelNumber;
        this.numberLocation = numberLocation;
        this.numberChannel = numberChannel;
        this.time = time;
        this.orderTime = orderTime;
    }

    public Long getId() {
        return this.id;
    }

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

    public String getLabelNumber() {
        return this.labelNumber;
    }

    public void setLabelNumber(String labelNumber) {
        this.labelNumber = labelNumber;
    }

    public String getNumberLocation() {
        return this.numberLocation;
    }

    public void setNumberLocation(String numberLocation) {
        this.numberLocation = numberLocation;
    }

    public String getNumberChannel() {
        return this.numberChannel;
    }

    public void setNumberChannel(String numberChannel) {
        this.numberChannel = numberChannel;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getOrderTime() {
        return this.orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }
}

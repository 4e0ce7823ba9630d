/*
 * Holds one SMS with an optional id and date, and getTime turns the date into display text.
 */
package com.cmic.supersim.greendaobean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One intercepted SMS; date is the message time in milliseconds, selected is list state only and not stored.
 */
public class SMSDaoBean {

    private Long id;
    private int smsid;
    private String phone;
    private String content;
    private Long date;
    private int type;
    /**
     * Not set by the six-argument constructor, so it starts false.
     */
    private boolean selected;

    public SMSDaoBean() {
    }

    public SMSDaoBean(Long id, int smsid, String phone, String content, Long date, int type) {
        this.id = id;
        this.smsid = smsid;
        this.phone = phone;
        this.content = content;
        this.date = date;
        this.type = type;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSmsid() {
        return this.smsid;
    }

    public void setSmsid(int smsid) {
        this.smsid = smsid;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getDate() {
        return this.date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The message time for display; empty when no date is set. */
    public String getTime() {
        if (date == null) {
            return "";
        }
        // Formats in the device's default time zone and locale with a 24-hour clock; e.g. date 0
        // in a UTC zone gives "1970-01-01 00:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(date));
    }
}

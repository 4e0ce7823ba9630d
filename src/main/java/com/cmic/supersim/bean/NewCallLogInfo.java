package com.cmic.supersim.bean;

/**
 * A received or missed call from the system call log: number, formatted date, call type
 * (CallLog.Calls.TYPE) and time in milliseconds.
 */
public class NewCallLogInfo {

    private String number;
    /**
     * date is the formatted text for display. Use time, in milliseconds, for ordering and
     * comparing calls.
     */
    private String date;
    private int type;
    private long time;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Only written here; this class offers no getter for it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

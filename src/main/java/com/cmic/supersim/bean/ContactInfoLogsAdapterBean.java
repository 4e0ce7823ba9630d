/*
 * Row model for one call-log entry, built around a DBCallRecord plus display strings. setTitle
 * takes a millisecond timestamp and derives three values from it: the stored time, a sort tag
 * holding the same number as text, and a month-and-day title. The title is replaced by "今天" when
 * it matches the current date's title. compareTo sorts by that sort tag in descending string
 * order, so setTitle must run before sorting.
 */
package com.cmic.supersim.bean;

import com.cmic.supersim.greendaobean.DBCallRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactInfoLogsAdapterBean implements Comparable<ContactInfoLogsAdapterBean>{
    private String number;

    private String numberLocation;

    private String numberType;

    private String callTime;

    private String sortTag;

    private String timeTitle;

    private long time;

    private DBCallRecord record;

    /**
     * Primitive boolean with default false, unlike ContactInfoAdapterBean, where the same flag
     * starts true.
     */
    private boolean showSecondContend;

    public String getCallTime() {
        return callTime;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberLocation() {
        return numberLocation;
    }

    public String getNumberType() {
        return numberType;
    }

    public DBCallRecord getRecord() {
        return record;
    }

    public String getSortTag() {
        return sortTag;
    }

    /**
     * Formats the timestamp with the default time zone and locale as month and day, without zero
     * padding. A time on March 5 gives "3月5日". A new SimpleDateFormat is built on each call rather
     * than shared.
     */
    public String getTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
        Date date = new Date(time);
        String datetime = formatter.format(date);

        return datetime.trim();
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public boolean isShowSecondContend() {
        return showSecondContend;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberLocation(String numberLocation) {
        this.numberLocation = numberLocation;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setRecord(DBCallRecord record) {
        this.record = record;
    }

    public void setShowSecondContend(boolean showSecondContend) {
        this.showSecondContend = showSecondContend;
    }

    public void setSortTag(String sortTag) {
        this.sortTag = sortTag;
    }

    /**
     * Stores only the raw time. Unlike setTitle, it leaves sortTag and timeTitle untouched.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public void setTitle(long time) {
        this.time = time;

        // Stores the millisecond value as its decimal string, so 1700000000000 becomes
        // "1700000000000".
        setSortTag(time + "");
        setTimeTitle(getTime(time));

        // Builds today's title in the same format and compares strings. A match replaces the date
        // text with "今天"; otherwise the "M月d日" text stays.
        if (getTime(System.currentTimeMillis()).equals(timeTitle)) {
            setTimeTitle("今天");
        }
    }

    @Override
    public int compareTo(ContactInfoLogsAdapterBean o) {
        // Arguments are reversed to sort by descending order, comparing the tags as strings. It
        // throws NullPointerException if either bean's sortTag is still null.
        return o.getSortTag().compareTo(getSortTag());
    }

    /**
     * Overload with no argument: returns the stored millisecond value. getTime(long) instead
     * formats the value it is given.
     */
    public long getTime() {
        return time;
    }
}

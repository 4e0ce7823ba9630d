/*
 * Holds the fields of a single SMS record (ids, user number, status, time, type, content and
 * group) with getters and setters, and converts it to a React Native WritableMap with tobeMap.
 * Unlike DBSms it carries no user name, image URL, sms number, priority or userGroup.
 */
package com.cmic.supersim.greendaobean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DBSmsDetail {

    /**
     * The three identifiers have no default and stay null after the no-arg constructor, while
     * time, type and content start as empty strings and the ints as 0; the full constructor
     * overwrites all of them, null included.
     */
    private String smsId;
    private String smsThreadId;
    private String userNumber;
    private int status = 0;
    private String time = "";
    private String smsType = "";
    private String smsContent = "";
    private int group = 0;

    public DBSmsDetail() {
    }

    /**
     * Parameter order starts with smsId, whereas DBSms starts with userNumber, so argument lists
     * cannot be carried over between the two constructors.
     */
    public DBSmsDetail(String smsId, String smsThreadId, String userNumber,
            int status, String time, String smsType, String smsContent,
            int group) {
        this.smsId = smsId;
        this.smsThreadId = smsThreadId;
        this.userNumber = userNumber;
        this.status = status;
        this.time = time;
        this.smsType = smsType;
        this.smsContent = smsContent;
        this.group = group;
    }

    public int getGroup() {
        return this.group;
    }

    public String getSmsContent() {
        return this.smsContent;
    }


    public String getSmsId() {
        return this.smsId;
    }


    public String getSmsThreadId() {
        return this.smsThreadId;
    }


    public String getSmsType() {
        return this.smsType;
    }


    public int getStatus() {
        return this.status;
    }


    public String getTime() {
        return this.time;
    }


    public String getUserNumber() {
        return this.userNumber;
    }


    public void setGroup(int group) {
        this.group = group;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }


    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }


    public void setSmsThreadId(String smsThreadId) {
        this.smsThreadId = smsThreadId;
    }


    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setTime(String time) {
        this.time = time;
    }


    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }


    @Override
    public String toString() {
        return "DBSmsDetail{" +
                "smsThreadId='" + smsThreadId + '\'' +
                ", smsId='" + smsId + '\'' +
                ", userNumber='" + userNumber + '\'' +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", smsType='" + smsType + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", group=" + group +
                '}';
    }

    /**
     * Builds a new map on every call with all eight fields under their field names; the keys
     * DBSms.tobeMap adds for user name, image URL, sms number, priority and userGroup are absent,
     * so JavaScript reading them from a detail map finds nothing.
     */
    public WritableMap tobeMap(){
        WritableMap map= Arguments.createMap();
        map.putString("userNumber",getUserNumber());
        map.putString("smsThreadId",getSmsThreadId());
        map.putString("smsId",getSmsId());
        map.putString("time",getTime());
        map.putString("smsType",getSmsType());
        map.putString("smsContent",getSmsContent());
        map.putInt("group",getGroup());
        map.putInt("status",getStatus());
        return map;
    }

}

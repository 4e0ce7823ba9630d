/*
 * Holds one SMS summary row per user number as plain fields with getters and setters, and converts
 * it to a React Native WritableMap for the JavaScript side through tobeMap. DBSmsDao builds these
 * objects with the full constructor or fills them with the setters, and stores them keyed by
 * userNumber.
 */
package com.cmic.supersim.greendaobean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class DBSms {

    /**
     * userNumber has no default and is DBSmsDao's primary key, so an object from the no-arg
     * constructor needs it set before it can be inserted.
     */
    private String userNumber;
    private String smsThreadId;
    /**
     * The no-arg constructor keeps these defaults: smsId and smsNumber "0", type and content
     * empty, the ints 0 and userGroup false; the full constructor overwrites every one, with null
     * when DBSmsDao reads a NULL column.
     */
    private String smsId = "0";
    private String userImageUrl;
    private String userName;
    private String time;
    private String smsNumber = "0";
    private String smsType = "";
    private String smsContent = "";
    private int priority = 0;
    private int group = 0;
    private int status = 0;
    private boolean userGroup = false;

    public DBSms() {
    }

    /**
     * Parameter order matches the sms table's columns, and DBSmsDao.readEntity passes values in
     * exactly this order, so reordering these String parameters would silently swap fields.
     */
    public DBSms(String userNumber, String smsThreadId, String smsId,
            String userImageUrl, String userName, String time, String smsNumber,
            String smsType, String smsContent, int priority, int group,
            int status, boolean userGroup) {
        this.userNumber = userNumber;
        this.smsThreadId = smsThreadId;
        this.smsId = smsId;
        this.userImageUrl = userImageUrl;
        this.userName = userName;
        this.time = time;
        this.smsNumber = smsNumber;
        this.smsType = smsType;
        this.smsContent = smsContent;
        this.priority = priority;
        this.group = group;
        this.status = status;
        this.userGroup = userGroup;
    }


    public int getGroup() {
        return this.group;
    }


    public int getPriority() {
        return this.priority;
    }

    public String getSmsContent() {
        return this.smsContent;
    }


    public String getSmsId() {
        return this.smsId;
    }


    public String getSmsNumber() {
        return this.smsNumber;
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


    /**
     * Returns the same field as isUserGroup; DBSmsDao binds through this form.
     */
    public boolean getUserGroup() {
        return  this.userGroup;
    }


    public String getUserImageUrl() {
        return this.userImageUrl;
    }


    public String getUserName() {
        return this.userName;
    }


    public String getUserNumber() {
        return this.userNumber;
    }

    public boolean isUserGroup() {
        return this.userGroup;
    }


    public void setGroup(int group) {
        this.group = group;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }


    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }


    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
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

    public void setUserGroup(boolean userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }


    /**
     * String fields are quoted, so a null prints as 'null' and an empty string as ''.
     */
    @Override
    public String toString() {
        return "DBSms{" +
                "userNumber='" + userNumber + '\'' +
                ", smsThreadId='" + smsThreadId + '\'' +
                ", smsId='" + smsId + '\'' +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", time='" + time + '\'' +
                ", smsNumber='" + smsNumber + '\'' +
                ", smsType='" + smsType + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", priority=" + priority +
                ", group=" + group +
                ", status=" + status +
                ", userGroup=" + userGroup +
                '}';
    }

    /**
     * Builds a new map on every call with all thirteen fields under keys equal to the field names:
     * nine strings, three ints and userGroup as a boolean, so the JavaScript side sees the same
     * names as the Java fields.
     */
    public WritableMap tobeMap(){
        WritableMap map= Arguments.createMap();
        map.putString("userNumber",getUserNumber());
        map.putString("smsThreadId",getSmsThreadId());
        map.putString("smsId",getSmsId());
        map.putString("userImageUrl",getUserImageUrl());
        map.putString("userName",getUserName());
        map.putString("time",getTime());
        map.putString("smsNumber",getSmsNumber());
        map.putString("smsType",getSmsType());
        map.putString("smsContent",getSmsContent());
        map.putInt("priority",getPriority());
        map.putInt("group",getGroup());
        map.putInt("status",getStatus());
        map.putBoolean("userGroup", getUserGroup());
        return map;
    }
}

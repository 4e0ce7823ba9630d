/*
 * Holds the eight fields of a to-do message, settable through the constructor or the setters, and
 * tobeMap copies all eight into a React Native WritableMap whose keys equal the field names.
 */
package com.cmic.supersim.greendaobean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * To-do message of table "SmsTodo", keyed by smsId, also handed to JavaScript through tobeMap.
 */
public class DBSMSToDo {

    private String smsId;
    private String userNumber;
    /**
     * status and group are primitive ints, so a bean built with the no-argument constructor
     * reports 0 for both.
     */
    private int status;
    private String time;
    private String createTime;
    private String smsType;
    private String smsContent;
    private int group;

    public DBSMSToDo() {
    }

    /**
     * Parameters run smsId, userNumber, status, time, createTime, smsType, smsContent, group;
     * swapping two String arguments still compiles but stores values in the wrong fields.
     */
    public DBSMSToDo(String smsId, String userNumber, int status, String time, String createTime, String smsType, String smsContent, int group) {
        this.smsId = smsId;
        this.userNumber = userNumber;
        this.status = status;
        this.time = time;
        this.createTime = createTime;
        this.smsType = smsType;
        this.smsContent = smsContent;
        this.group = group;
    }

    public String getSmsId() {
        return this.smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public String getUserNumber() {
        return this.userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSmsType() {
        return this.smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getSmsContent() {
        return this.smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public int getGroup() {
        return this.group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public WritableMap tobeMap() {
        // A fresh map is built on each call, so later changes to the bean do not reach a map
        // already returned; strings go in with putString and the two ints with putInt, e.g. status
        // 2 arrives as the number 2.
        WritableMap map = Arguments.createMap();
        map.putString("smsId", getSmsId());
        map.putString("userNumber", getUserNumber());
        map.putInt("status", getStatus());
        map.putString("time", getTime());
        map.putString("createTime", getCreateTime());
        map.putString("smsType", getSmsType());
        map.putString("smsContent", getSmsContent());
        map.putInt("group", getGroup());
        return map;
    }
}

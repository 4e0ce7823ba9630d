/*
 * Holds one message together with its list of DBRecipient entries and converts it into a React
 * Native WritableMap for the JavaScript side. Fields are filled through the full constructor or
 * the setters. tobeMap reads them back through the getters and nests each recipient's own tobeMap
 * output in an array. Each conversion creates a fresh map and array, and the object keeps no
 * bridge state between calls.
 */
package com.cmic.supersim.greendaobean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class DBMessage {
    private String id;
    private String msgTitle;
    /**
     * Until set, content and createTime are empty strings, type is "0", status and messageType are
     * 0 and synced is true. These defaults survive only with the no-argument constructor, because
     * the full constructor assigns every field from its arguments, null included.
     */
    private String content = "";
    private String readStatus;
    private String checkStatus;
    private int status = 0;
    private boolean synced = true;
    /**
     * Both the constructor and setSimMsgVOList store the given list reference directly, so later
     * changes to that list show up in this message.
     */
    private List<DBRecipient> simMsgVOList;
    private int messageType = 0;
    private String createTime = "";
    private String type = "0";

    /**
     * Parameters follow the field order. A null content or createTime passed here replaces the
     * empty-string default with null.
     */
    public DBMessage(String id, String msgTitle, String content, String readStatus, String checkStatus, int status, boolean synced, List<DBRecipient> simMsgVOList, int messageType, String createTime, String type) {
        this.id = id;
        this.msgTitle = msgTitle;
        this.content = content;
        this.readStatus = readStatus;
        this.checkStatus = checkStatus;
        this.status = status;
        this.synced = synced;
        this.simMsgVOList = simMsgVOList;
        this.messageType = messageType;
        this.createTime = createTime;
        this.type = type;
    }

    /**
     * This keeps the field defaults; id, msgTitle, readStatus, checkStatus and simMsgVOList stay
     * null until they are set.
     */
    public DBMessage() {
    }

    public String getCheckStatus() {
        return this.checkStatus;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public String getMsgTitle() {
        return this.msgTitle;
    }

    public String getReadStatus() {
        return this.readStatus;
    }

    public List<DBRecipient> getSimMsgVOList() {
        return this.simMsgVOList;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean getSynced() {
        return this.synced;
    }

    public String getType() {
        return this.type;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setSimMsgVOList(List<DBRecipient> simMsgVOList) {
        this.simMsgVOList = simMsgVOList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * simMsgVOList is appended through the list's own toString, which relies on each DBRecipient's
     * toString. messageType is printed in quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "DBMessage{" +
                "id='" + id + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", content='" + content + '\'' +
                ", readStatus='" + readStatus + '\'' +
                ", checkStatus='" + checkStatus + '\'' +
                ", status=" + status +
                ", synced=" + synced +
                ", simMsgVOList=" + simMsgVOList +
                ", messageType='" + messageType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    //将message 转换成 WritableMap
    public WritableMap tobeMap() {
        // Each call builds a new map in which the ten scalar fields are always put, under keys
        // equal to their field names.
        WritableMap map = Arguments.createMap();
        map.putString("id", getId());
        map.putString("msgTitle", getMsgTitle());
        map.putString("content", getContent());
        map.putString("readStatus", getReadStatus());
        map.putString("checkStatus", getCheckStatus());
        map.putInt("status", getStatus());
        map.putBoolean("synced", getSynced());
        map.putString("createTime", getCreateTime());
        map.putString("type", getType());
        map.putInt("messageType", getMessageType());
        //放置simMsgVOList
        List<DBRecipient> simMsgVOList = getSimMsgVOList();
        // A null or empty list leaves the simMsgVOList key out of the map entirely, so readers see
        // a missing key rather than an empty array.
        if (simMsgVOList != null && simMsgVOList.size() > 0) {
            WritableArray simMsgVOListWritableArray = Arguments.createArray();
            for (int i = 0; i < simMsgVOList.size(); i++) {
                DBRecipient recipient = simMsgVOList.get(i);
                // Each element must be non-null because its tobeMap is called directly. The array
                // keeps the list's order.
                simMsgVOListWritableArray.pushMap(recipient.tobeMap());

            }
            map.putArray("simMsgVOList", simMsgVOListWritableArray);
        }
        return map;
    }
}

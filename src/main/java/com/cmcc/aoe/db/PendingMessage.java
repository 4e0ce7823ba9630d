package com.cmcc.aoe.db;

/**
 * A callback for an app that could not be delivered yet (type "reg" with the token as data, or
 * "notiResp" with a notification), kept until the app asks for it.
 */
public class PendingMessage {
    private String appId;
    private String type;
    private String pushType;
    private String pushProperty;
    /**
     * Raw bytes for the data BLOB column: the token for "reg", or the notification for "notiResp".
     */
    private byte[] data;
    private String msgId;
    /**
     * Kept so the callback can later be removed by its message id.
     */
    private String taskId;
    /**
     * Stored in the status INTEGER column. It is 0 unless set.
     */
    private int status;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPushType() { return pushType; }
    public void setPushType(String pushType) { this.pushType = pushType; }
    public String getPushProperty() { return pushProperty; }
    public void setPushProperty(String pushProperty) { this.pushProperty = pushProperty; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}

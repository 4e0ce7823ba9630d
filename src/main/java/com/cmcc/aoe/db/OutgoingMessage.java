/*
 * Carries one app request from its sender to the encoder as plain mutable fields. No field is
 * checked or copied, and the byte array is kept as given.
 */
package com.cmcc.aoe.db;

/**
 * A request of an app for the gateway: type "reg" (register), "post" (upstream data),
 * "uninstallApp", or "99" (business log).
 */
public class OutgoingMessage {
    private String appId;
    private String type;
    private String packageName;
    private String messageId;
    /**
     * When set, this is the body the encoder sends; when null, the encoder sends the bytes of the
     * type text instead.
     */
    private byte[] postData;
    /**
     * Kept as text, but the encoder parses it as an int for MSEQ and fills in a new sequence when
     * it is null.
     */
    private String sequence;
    private String eventType;
    private String deviceToken;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public byte[] getPostData() { return postData; }
    public void setPostData(byte[] postData) { this.postData = postData; }
    public String getSequence() { return sequence; }
    public void setSequence(String sequence) { this.sequence = sequence; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
}

/*
 * Holds one message entry: thread and message ids, the sender's image link, name and number, a
 * time string, a count, a type string and the content. There is no declared constructor, so every
 * String starts null and smsNumber starts at 0 until a setter runs.
 */
package com.cmic.supersim.bean;

public class SmsInfo {
    private String smsThreadId;
    private String smsId;
    private String userImageUrl;
    private String userName;
    private String userNumber;
    private String time;
    /**
     * This is the only numeric field; time and type are kept as raw strings.
     */
    private int smsNumber;
    private String smsType;

    public String getSmsContent() {
        return smsContent;
    }

    public String getSmsId() {
        return smsId;
    }

    public int getSmsNumber() {
        return smsNumber;
    }

    public String getSmsThreadId() {
        return smsThreadId;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getTime() {
        return time;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public void setSmsNumber(int smsNumber) {
        this.smsNumber = smsNumber;
    }

    public void setSmsThreadId(String smsThreadId) {
        this.smsThreadId = smsThreadId;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setTime(String time) {
        this.time = time;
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
     * Declared apart from the other fields but handled the same way; toString prints it last.
     */
    private String smsContent;


    /**
     * Lists the fields in declaration order, quoting every String and leaving the count bare.
     */
    @Override
    public String toString() {
        return "SmsInfo{" +
                "smsThreadId='" + smsThreadId + '\'' +
                ", smsId='" + smsId + '\'' +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", userNumber='" + userNumber + '\'' +
                ", time='" + time + '\'' +
                ", smsNumber=" + smsNumber +
                ", smsType='" + smsType + '\'' +
                ", smsContent='" + smsContent + '\'' +
                '}';
    }
}

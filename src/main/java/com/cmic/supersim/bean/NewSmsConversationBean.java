/*
 * Holds one row of SMS conversation data: mutable strings plus a message count and a read flag,
 * with no validation or derived values. Each setter stores its argument and each getter returns
 * it. The constructor sets the count to 0, and toString prints every field.
 */
package com.cmic.supersim.bean;

public class NewSmsConversationBean {

    private String smsThreadId;
    private String smsId;
    private String userImageUrl;
    private String userName;
    private String userNumber;
    /**
     * time is a String, so nothing here parses it; two times compared as values of this field
     * compare as text, not as instants.
     */
    private String time;
    /**
     * An int, so it can never be null; reading it before any set gives 0.
     */
    private int smsNumber;
    private String smsType;
    private String smsContent;
    private String address;
    /**
     * The field is named isRead but is exposed through isRead() and setRead(boolean), so tools
     * that derive property names from accessors see read, not isRead.
     */
    private boolean isRead;

    /**
     * Java already zeroes int fields, so this call only restates the default value of smsNumber.
     */
    public NewSmsConversationBean(){
        setSmsNumber(0);
    }

    public String getAddress() {
        return address;
    }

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

    public boolean isRead() {
        return isRead;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRead(boolean read) {
        isRead = read;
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

    @Override
    public String toString() {
        // Strings are quoted while smsNumber and isRead print bare, so a fresh instance shows
        // smsThreadId='null' and likewise for the other strings, with smsNumber=0 and
        // isRead=false.
        return "NewSmsConversationBean{" +
                "smsThreadId='" + smsThreadId + '\'' +
                ", smsId='" + smsId + '\'' +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", userNumber='" + userNumber + '\'' +
                ", time='" + time + '\'' +
                ", smsNumber=" + smsNumber +
                ", smsType='" + smsType + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", address='" + address + '\'' +
                ", isRead=" + isRead +
                '}';
    }
}

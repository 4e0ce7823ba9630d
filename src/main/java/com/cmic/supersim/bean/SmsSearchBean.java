/*
 * Holds one message search hit with every field SmsInfo has, plus an address and a read flag. The
 * constructor only sets the count, so the other fields stay null or false until a setter runs.
 */
package com.cmic.supersim.bean;

public class SmsSearchBean {
    private String smsThreadId;
    private String smsId;
    private String userImageUrl;
    private String userName;
    private String userNumber;
    private String time;
    private int smsNumber;

    /**
     * Sets smsNumber to 0 through the setter. An int field already starts at 0, so the count is
     * zero either way.
     */
    public SmsSearchBean() {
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

    /**
     * isRead starts false, so a hit counts as unread until setRead(true) is called.
     */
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

    /**
     * Declared after the methods but still ordinary instance fields. address and isRead exist here
     * and not in SmsInfo.
     */
    private String smsType;
    private String smsContent;
    private String address;
    private boolean isRead;

    /**
     * Prints every field, ending with address and the unquoted read flag.
     */
    @Override
    public String toString() {
        return "SmsSearchBean{" +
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

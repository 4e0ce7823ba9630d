/*
 * Holds the reply to a card edit call: the common result header (code, description, success flag,
 * secondary message and code) plus status, statusDesc and a messageId string. Values are stored
 * exactly as set, and success is kept separately from resultCode and status, so none of the three
 * is derived from the others.
 */
package com.cmic.supersim.bean.card;

/**
 * 对应的是，彩印名片编辑的接口结果实体类
 */
public class VCardEditResultBean {

    /**
     * resultCode : 0000
     * resultDesc : 成功
     * success : true
     * secondaryMsg : null
     * secondaryResultCode : null
     * status : 2
     * statusDesc : 调用成功
     * messageId : fe93e40d-b96b-4ed2-abfe-e6a61a92ef71
     */

    private String resultCode;
    private String resultDesc;
    private boolean success;
    /**
     * Typed String here, yet toString prints it without quotes, the same way as the Object-typed
     * secondaryResultCode.
     */
    private String secondaryMsg;
    private Object secondaryResultCode;
    /**
     * status is a String, not an int, so compare it with equals rather than == or as a number.
     */
    private String status;
    private String statusDesc;
    /**
     * messageId is null until setMessageId runs; nothing here checks its format.
     */
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }

    public Object getSecondaryResultCode() {
        return secondaryResultCode;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSecondaryMsg(String secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public void setSecondaryResultCode(Object secondaryResultCode) {
        this.secondaryResultCode = secondaryResultCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Strings other than secondaryMsg are single-quoted, so a null status prints as
        // status='null'.
        return "VCardEditResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg=" + secondaryMsg +
                ", secondaryResultCode=" + secondaryResultCode +
                ", status='" + status + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", messageId='" + messageId + '\'' +
                '}';
    }
}

/*
 * Carries the reply to a business-card edit: an id string plus a result code, description, success
 * flag, secondary message and secondary code, all plain get/set pairs with no validation. There is
 * no toString override, so printing this bean shows only the default Object form.
 */
package com.cmic.supersim.bean.card;

public class BusCardEditResultBean {

    /**
     * id : b14abd062744469e8b0ec1887cfe6788
     * resultCode : 0000
     * resultDesc : 成功
     * success : true
     * secondaryMsg : null
     * secondaryResultCode : null
     */

    private String id;
    private String resultCode;
    private String resultDesc;
    private String secondaryMsg;
    private Object secondaryResultCode;
    private boolean success;

    /**
     * id is the only field this bean adds to the common result header; it stays null until setId
     * is called.
     */
    public String getId() {
        return id;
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

    public boolean isSuccess() {
        return success;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

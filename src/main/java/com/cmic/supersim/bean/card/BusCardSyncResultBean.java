/*
 * Models the reply to a business-card sync query: a result header (code, description, success flag
 * and two secondary values typed Object) and a list of DataBean entries, one per card record.
 * DataBean is a flat record of card fields such as name, company, job title, phones, e-mail and
 * picture data, with int flags and string timestamps. Both classes only store and return values;
 * getData returns the stored list itself, so changes made through it change this bean. toString
 * nests each entry's own toString, giving one line for logging.
 */
package com.cmic.supersim.bean.card;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BusCardSyncResultBean {

    /**
     * resultCode : 0000
     * resultDesc : 查询成功
     * success : true
     * secondaryMsg : null
     * secondaryResultCode : null
     */

    private String resultCode;
    private String resultDesc;
    private boolean success;
    /**
     * secondaryMsg is Object here, unlike the String used in the sibling result beans, so callers
     * must check its type before casting it to String.
     */
    private Object secondaryMsg;
    private Object secondaryResultCode;
    /**
     * Null until setData runs; a missing list and an empty one are different cases, so callers
     * should check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public Object getSecondaryMsg() {
        return secondaryMsg;
    }

    public Object getSecondaryResultCode() {
        return secondaryResultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Stores the given list by reference; a later change to the caller's list shows through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSecondaryMsg(Object secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public void setSecondaryResultCode(Object secondaryResultCode) {
        this.secondaryResultCode = secondaryResultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @NotNull
    @Override
    public String toString() {
        // data is appended via List.toString, which calls DataBean.toString for each element, for
        // example [DataBean{id='a', ...}, DataBean{id='b', ...}] for two entries.
        return "BusCardSyncResultBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", success=" + success +
                ", secondaryMsg=" + secondaryMsg +
                ", secondaryResultCode=" + secondaryResultCode +
                ", data=" + data +
                '}';
    }

    /**
     * One card record from the sync reply; every field starts at null or 0, and no setter
     * validates or trims its input.
     */
    public static class DataBean {

        /**
         * checkStatus, deleteFlag, isDefault and sensitiveStatus are plain ints with no constants
         * defined here, so their meaning is set by the server and by the code that reads them.
         */
        private int checkStatus;
        private String companyAddr;
        private String companyName;
        /**
         * Timestamps are kept as raw strings; no parsing or format check happens in this class.
         */
        private String createTime;
        private String createUserId;
        private int deleteFlag;
        private String emailAddr;
        private String id;
        private int isDefault;
        private String jobTitle;
        private String name;
        /**
         * phones is one String, not a list, so any split into several numbers is left to the
         * caller.
         */
        private String phones;
        /**
         * picData holds picture content as a string and toString prints it in full, which can make
         * log lines long.
         */
        private String picData;
        private String remark;
        private int sensitiveStatus;
        private String styleId;
        private String sysRemark;
        private String updateTime;
        private String userId;

        public int getCheckStatus() {
            return checkStatus;
        }

        public String getCompanyAddr() {
            return companyAddr;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public int getDeleteFlag() {
            return deleteFlag;
        }

        public String getEmailAddr() {
            return emailAddr;
        }

        public String getId() {
            return id;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getName() {
            return name;
        }

        public String getPhones() {
            return phones;
        }

        public String getPicData() {
            return picData;
        }

        public String getRemark() {
            return remark;
        }

        public int getSensitiveStatus() {
            return sensitiveStatus;
        }

        public String getStyleId() {
            return styleId;
        }

        public String getSysRemark() {
            return sysRemark;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setCompanyAddr(String companyAddr) {
            this.companyAddr = companyAddr;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setDeleteFlag(int deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setEmailAddr(String emailAddr) {
            this.emailAddr = emailAddr;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhones(String phones) {
            this.phones = phones;
        }

        public void setPicData(String picData) {
            this.picData = picData;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSensitiveStatus(int sensitiveStatus) {
            this.sensitiveStatus = sensitiveStatus;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setSysRemark(String sysRemark) {
            this.sysRemark = sysRemark;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @NotNull
        @Override
        public String toString() {
            // Fields are printed in a different order from their declaration, starting with id and
            // userId; ints appear bare while strings are quoted.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", userId='" + userId + '\'' +
                    ", styleId='" + styleId + '\'' +
                    ", name='" + name + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", jobTitle='" + jobTitle + '\'' +
                    ", companyAddr='" + companyAddr + '\'' +
                    ", emailAddr='" + emailAddr + '\'' +
                    ", phones='" + phones + '\'' +
                    ", isDefault=" + isDefault +
                    ", remark='" + remark + '\'' +
                    ", sysRemark='" + sysRemark + '\'' +
                    ", picData='" + picData + '\'' +
                    ", checkStatus=" + checkStatus +
                    ", sensitiveStatus=" + sensitiveStatus +
                    ", deleteFlag=" + deleteFlag +
                    ", createUserId='" + createUserId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }
}

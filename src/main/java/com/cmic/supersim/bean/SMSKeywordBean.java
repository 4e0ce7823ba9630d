/*
 * Holds one SMS keyword record, with getters and setters for each field: its id, keyword type and
 * content, tag type, status and creator details. SMSKeywordBeanDao stores it in the
 * SMSKEYWORD_BEAN table, and SMSKeywordResponseBean carries a list of them as its body data.
 */
package com.cmic.supersim.bean;

public class SMSKeywordBean {
    private String id;

    /*关键词类型*/
    private String keyType;

    /*关键词内容*/
    private String keyContent;

    /**
     * 标签类型
     */
    private int tagType;

    /**
     * Stored in a NOT NULL integer column, so an unset status is saved as 0; tagType behaves the
     * same way.
     */
    private int status;

    private String createUserId;

    private String createUserName;

    private String createTime;

    /**
     * SMSKeywordBeanDao.readEntity passes cursor columns in exactly this parameter order.
     * Reordering the parameters would silently swap values between fields of the same type.
     */
    public SMSKeywordBean(String id, String keyType, String keyContent, int tagType, int status, String createUserId, String createUserName, String createTime) {
        this.id = id;
        this.keyType = keyType;
        this.keyContent = keyContent;
        this.tagType = tagType;
        this.status = status;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.createTime = createTime;
    }
    /**
     * Leaves every String field null and both int fields 0.
     */
    public SMSKeywordBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getId() {
        return id;
    }

    public String getKeyContent() {
        return keyContent;
    }

    public String getKeyType() {
        return keyType;
    }

    public int getStatus() {
        return status;
    }

    public int getTagType() {
        return tagType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyContent(String keyContent) {
        this.keyContent = keyContent;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}

/*
 * Plain entity for one contact group row: a database id, the group's id, name, remark and tag, a
 * card id, and a list of ContactsListNumberBean entries. ContactGroupBeanDao fills it from a
 * cursor through the full constructor or the setters, and stores the list as JSON text through
 * ContactListPropertyConverter.
 */
package com.cmic.supersim.db.contact;

import java.util.List;

public class ContactGroupBean {
    /**
     * Arguments follow the table's column order, which is the order ContactGroupBeanDao reads them
     * from the cursor. A null id leaves the key unbound, so the database assigns one on insert.
     */
    public ContactGroupBean(Long id, String Group_id, String Group_name, String Group_remark, String Group_tag, String connCardId, List<ContactsListNumberBean> mContractListNumber) {
        this.id = id;
        this.group_id = Group_id;
        this.group_name = Group_name;
        this.group_remark = Group_remark;
        this.group_tag = Group_tag;
        this.connCardId = connCardId;
        this.mContractListNumber = mContractListNumber;
    }

    public String getConnCardId() {
        return this.connCardId;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public String getGroup_remark() {
        return this.group_remark;
    }

    public String getGroup_tag() {
        return this.group_tag;
    }

    public Long getId() {
        return this.id;
    }

    public List<ContactsListNumberBean> getMContractListNumber() {
        return this.mContractListNumber;
    }

    public void setConnCardId(String connCardId) {
        this.connCardId = connCardId;
    }

    public void setGroup_id(String Group_id) {
        this.group_id = Group_id;
    }

    public void setGroup_name(String Group_name) {
        this.group_name = Group_name;
    }

    public void setGroup_remark(String Group_remark) {
        this.group_remark = Group_remark;
    }

    public void setGroup_tag(String Group_tag) {
        this.group_tag = Group_tag;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMContractListNumber(List<ContactsListNumberBean> mContractListNumber) {
        this.mContractListNumber = mContractListNumber;
    }

    @Override
    public String toString() {
        return "ContactGroupBean{id=" + this.id + ", group_id='" + this.group_id + "', group_name='" + this.group_name + "', group_remark='" + this.group_remark + "', group_tag='" + this.group_tag + "', mContractListNumber=" + this.mContractListNumber + '}';
    }

    public ContactGroupBean() {
    }

    /**
     * Database row key. It is null until the entity is inserted, and then
     * ContactGroupBeanDao.updateKeyAfterInsert writes the assigned row id here.
     */
    private Long id;
    private String group_id;
    private String group_name;
    private String group_remark;
    /**
     * Stored in a UNIQUE column, so two groups cannot share a non-null tag. An insertOrReplace
     * with an existing tag replaces that row.
     */
    private String group_tag;
    private String connCardId;
    /**
     * Kept as one JSON text column, and an empty list is stored as null.
     */
    private List<ContactsListNumberBean> mContractListNumber;
}

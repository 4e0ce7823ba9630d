/*
 * Holds one contact record from the MAIN_CONTACT_BEAN table. The DAO reads columns into it through
 * the full constructor or the setters, and writes it back through the getters. Each scalar field
 * maps to one column, while the number list and the email list are each turned into a single text
 * column by the DAO's converters. The id stays null until the row is inserted; the DAO then writes
 * the generated row id back through setId.
 */
package com.cmic.supersim.db.contact;

import java.util.List;

public class MainContactBean {

    /**
     * Null means the bean has no row yet. The DAO's hasKey checks this, and updateKeyAfterInsert
     * fills it in after an insert.
     */
    private Long id;
    /**
     * Stored in a UNIQUE column, so two beans with the same value cannot both be inserted. The
     * controller's lookups and delete match on this value.
     */
    String contact_id;
    /**
     * The column is NOT NULL and bindValues binds it without a null check, so a bean must have a
     * name before it is written.
     */
    String name;
    String company;
    String position;
    String headImg;
    /**
     * Stored as the integer 1 or 0, and read back as true for any non-zero value.
     */
    boolean isCollect;
    String lastCardID;
    String note;
    String group_id;
    String pinyins;
    String connCardId;
    /**
     * The DAO serializes this list into one text column. A null list leaves that column NULL, and
     * a NULL column reads back as a null list.
     */
    private List<ContactsListNumberBean> mContractListNumber;
    private List<ContactEmailBean> mContactEmailBean;

    @Override
    public String toString() {
        return "MainContactBean{" +
                "id=" + id +
                ", contact_id='" + contact_id + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", headImg='" + headImg + '\'' +
                ", isCollect=" + isCollect +
                ", lastCardID='" + lastCardID + '\'' +
                ", note='" + note + '\'' +
                ", group_id='" + group_id + '\'' +
                ", pinyins='" + pinyins + '\'' +
                ", mContractListNumber=" + mContractListNumber +
                ", mContactEmailBean=" + mContactEmailBean +
                '}';
    }

    /**
     * Parameters follow the table's column order, from id at index 0 to the email list at 13;
     * readEntity passes cursor values positionally in exactly this order.
     */
    public MainContactBean(Long id, String contact_id, String name,
                           String company, String position, String headImg, boolean isCollect,
                           String lastCardID, String note, String group_id, String pinyins,
                           String connCardId,
                           List<ContactsListNumberBean> mContractListNumber,
                           List<ContactEmailBean> mContactEmailBean) {
        this.id = id;
        this.contact_id = contact_id;
        this.name = name;
        this.company = company;
        this.position = position;
        this.headImg = headImg;
        this.isCollect = isCollect;
        this.lastCardID = lastCardID;
        this.note = note;
        this.group_id = group_id;
        this.pinyins = pinyins;
        this.connCardId = connCardId;
        this.mContractListNumber = mContractListNumber;
        this.mContactEmailBean = mContactEmailBean;
    }

    /**
     * Leaves every field at its default (id null, isCollect false, lists null), so the setters
     * must fill in the bean.
     */
    public MainContactBean() {
    }

    public String getCompany() {
        return this.company;
    }

    public String getConnCardId() {
        return this.connCardId;
    }

    public String getContact_id() {
        return this.contact_id;
    }

    public String getGroup_id() {
        return this.group_id;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsCollect() {
        return this.isCollect;
    }

    public String getLastCardID() {
        return this.lastCardID;
    }

    /**
     * Returns the stored list itself, so changes made to it change this bean.
     */
    public List<ContactEmailBean> getMContactEmailBean() {
        return this.mContactEmailBean;
    }

    public List<ContactsListNumberBean> getMContractListNumber() {
        return this.mContractListNumber;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public String getPinyins() {
        return this.pinyins;
    }

    public String getPosition() {
        return this.position;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setConnCardId(String connCardId) {
        this.connCardId = connCardId;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setLastCardID(String lastCardID) {
        this.lastCardID = lastCardID;
    }

    public void setMContactEmailBean(List<ContactEmailBean> mContactEmailBean) {
        this.mContactEmailBean = mContactEmailBean;
    }

    public void setMContractListNumber(List<ContactsListNumberBean> mContractListNumber) {
        this.mContractListNumber = mContractListNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPinyins(String pinyins) {
        this.pinyins = pinyins;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}

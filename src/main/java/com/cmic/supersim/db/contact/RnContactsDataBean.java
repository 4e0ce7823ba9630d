/*
 * Plain holder for a contact's id, name, company, position, pinyins and list of phones. Each phone
 * is a PhoneListBean holding a number and its type. It has no database mapping of its own and
 * carries only getters and setters.
 */
package com.cmic.supersim.db.contact;

import java.util.List;

public class RnContactsDataBean {

    private String contact_id;
    private String company;
    private String name;
    private String position;
    private String pinyins;
    /**
     * Null until setPhones is called. The getter returns this same list, so changes made to it
     * change this bean.
     */
    private List<PhoneListBean> phones;

    public String getCompany() {
        return company;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getName() {
        return name;
    }

    public List<PhoneListBean> getPhones() {
        return phones;
    }

    public String getPinyins() {
        return pinyins;
    }

    public String getPosition() {
        return position;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhones(List<PhoneListBean> phones) {
        this.phones = phones;
    }

    public void setPinyins(String pinyins) {
        this.pinyins = pinyins;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Static nested class, so phone entries can be created without an enclosing
     * RnContactsDataBean.
     */
    public static class PhoneListBean {

        private String phone;
        private String phoneType;

        public String getPhone() {
            return phone;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }
    }
}

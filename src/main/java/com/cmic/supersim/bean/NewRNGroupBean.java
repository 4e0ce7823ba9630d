/*
 * Describes one group and the contacts in it. NewRNGroupBean holds the group id, name, remark and
 * a list of RnAllContactsDataBean, and each of those holds its own list of PhoneListBean. All
 * fields are mutable and unchecked, and setters keep the list references they are given. Changes
 * made to a list after setContacts or setPhones therefore show up in the bean. toString is
 * overridden at all three levels and nests, so printing a group prints each contact and each
 * phone.
 */
package com.cmic.supersim.bean;

import java.util.List;

public class NewRNGroupBean {

    private String group_id;
    private String group_name;
    private String group_remark;
    /**
     * Null until set: toString then prints contacts=null, while an empty list prints contacts=[].
     */
    private List<RnAllContactsDataBean> contacts;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_remark() {
        return group_remark;
    }

    public List<RnAllContactsDataBean> getContacts() {
        return contacts;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_remark(String group_remark) {
        this.group_remark = group_remark;
    }

    public void setContacts(List<RnAllContactsDataBean> contacts) {
        this.contacts = contacts;
    }

    /**
     * Unlike the contact types in NewContractBean, this one carries pinyins and its phones
     * directly, with no nested contact object.
     */
    public static class RnAllContactsDataBean {

        private String contact_id;
        private String name;
        private String company;
        private String position;
        /**
         * Kept as one String, not a list; any splitting is left to the caller.
         */
        private String pinyins;
        /**
         * Stored by reference, so the list given to setPhones and the one returned by getPhones
         * are the same object.
         */
        private List<PhoneListBean> phones;

        public String getContact_id() {
            return contact_id;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getPosition() {
            return position;
        }

        public String getPinyins() {
            return pinyins;
        }

        public List<PhoneListBean> getPhones() {
            return phones;
        }

        public void setContact_id(String contact_id) {
            this.contact_id = contact_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPinyins(String pinyins) {
            this.pinyins = pinyins;
        }

        public void setPhones(List<PhoneListBean> phones) {
            this.phones = phones;
        }

        @Override
        public String toString() {
            return "RnAllContactsDataBean{" +
                    "contact_id='" + contact_id + '\'' +
                    ", name='" + name + '\'' +
                    ", company='" + company + '\'' +
                    ", position='" + position + '\'' +
                    ", pinyins='" + pinyins + '\'' +
                    ", phones=" + phones +
                    '}';
        }
    }

    /**
     * Has only phoneType and phone, with no phone id, so two entries with the same number and type
     * cannot be told apart from this data.
     */
    public static class PhoneListBean {

        private String phoneType;
        private String phone;

        public String getPhoneType() {
            return phoneType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            return "PhoneListBean{" +
                    "phoneType='" + phoneType + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // For a standard List such as ArrayList, a group with two contacts prints
        // contacts=[RnAllContactsDataBean{...}, RnAllContactsDataBean{...}], because each
        // element's own toString is called.
        return "NewRNGroupBean{" +
                "group_id='" + group_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", group_remark='" + group_remark + '\'' +
                ", contacts=" + contacts +
                '}';
    }
}

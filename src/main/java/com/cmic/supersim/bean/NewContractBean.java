/*
 * Holds one contact and its phone entries as mutable state with no checks: each setter stores the
 * reference it is given and each getter returns it. Fields therefore stay null until set, and a
 * list passed to setPhones is shared with the caller, not copied. ContactBean and PhonesBean are
 * static nested types, reachable as NewContractBean.ContactBean and NewContractBean.PhonesBean.
 * They are separate types from the same-named nested classes in NewUpdateContractBean.
 */
package com.cmic.supersim.bean;

import java.util.List;

/**
 * No toString is defined here, so printing an instance shows Object's class-name-and-hash form
 * rather than any field values.
 */
public class NewContractBean {

    private ContactBean contact;
    private List<PhonesBean> phones;

    public ContactBean getContact() {
        return contact;
    }

    public List<PhonesBean> getPhones() {
        return phones;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public void setPhones(List<PhonesBean> phones) {
        this.phones = phones;
    }

    public static class ContactBean {

        private String name;
        private String company;
        private String position;
        private String contact_id;
        /**
         * note and headImg are typed Object, so any value type can be stored; a caller must check
         * the runtime type before casting.
         */
        private Object note;
        private Object headImg;
        /**
         * getEmailAddresses returns the list as stored, so adding to the returned list changes
         * this contact's addresses.
         */
        private List<String> emailAddresses;

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getPosition() {
            return position;
        }

        public String getContact_id() {
            return contact_id;
        }

        public Object getNote() {
            return note;
        }

        public Object getHeadImg() {
            return headImg;
        }

        public List<String> getEmailAddresses() {
            return emailAddresses;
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

        public void setContact_id(String contact_id) {
            this.contact_id = contact_id;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public void setHeadImg(Object headImg) {
            this.headImg = headImg;
        }

        public void setEmailAddresses(List<String> emailAddresses) {
            this.emailAddresses = emailAddresses;
        }
    }

    /**
     * Unlike NewUpdateContractBean.PhonesBean, this type has no format_phone field and no
     * toString.
     */
    public static class PhonesBean {

        private String phone_id;
        private String phoneType;
        private String phone;

        public String getPhone_id() {
            return phone_id;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone_id(String phone_id) {
            this.phone_id = phone_id;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}

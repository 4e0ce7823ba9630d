/*
 * Describes a contact update: one ContactBean with the person's details and a list of PhonesBean
 * entries, each a number with a type string. Nothing is set at construction, so contact and phones
 * start null and toString prints "null" for them. Once phones is set, toString prints the list
 * using each PhonesBean's own toString.
 */
package com.cmic.supersim.bean;

import java.util.List;

public class UpdateContractBean {
    private ContactBean contact;
    /**
     * Stores the list reference passed to setPhones, so later changes made through that reference
     * show up through getPhones.
     */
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

    @Override
    public String toString() {
        return "ChangeContractBean{" +
                "contact=" + contact +
                ", phones=" + phones +
                '}';
    }


    /**
     * Pairs one phone number with a type string; both stay null until set.
     */
    public static class PhonesBean {
        private String phone;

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

        private String phoneType;

        @Override
        public String toString() {
            return "PhonesBean{" +
                    "phone='" + phone + '\'' +
                    ", phoneType='" + phoneType + '\'' +
                    '}';
        }
    }

    /**
     * Four fields are typed Object and accept any value. toString prints those unquoted and wraps
     * the String fields in single quotes.
     */
    public static class ContactBean {
        private Object lastCardId;
        private String position;
        private Object note;
        private Object group_id;
        private String company;
        private Object headImg;
        /**
         * The accessors keep the underscores, as in getContact_id and setGroup_id.
         */
        private String contact_id;
        private String name;

        public String getCompany() {
            return company;
        }

        public String getContact_id() {
            return contact_id;
        }

        public Object getGroup_id() {
            return group_id;
        }

        public Object getHeadImg() {
            return headImg;
        }

        public Object getLastCardId() {
            return lastCardId;
        }

        public String getName() {
            return name;
        }

        public Object getNote() {
            return note;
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

        public void setGroup_id(Object group_id) {
            this.group_id = group_id;
        }

        public void setHeadImg(Object headImg) {
            this.headImg = headImg;
        }

        public void setLastCardId(Object lastCardId) {
            this.lastCardId = lastCardId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * Prints all eight fields in declaration order, so a null Object field shows as null and a
         * null String as 'null'.
         */
        @Override
        public String toString() {
            return "ContactBean{" +
                    "lastCardId=" + lastCardId +
                    ", position='" + position + '\'' +
                    ", note=" + note +
                    ", group_id=" + group_id +
                    ", company='" + company + '\'' +
                    ", headImg=" + headImg +
                    ", contact_id='" + contact_id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}

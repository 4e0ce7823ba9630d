/*
 * Shapes a contact-update record: a ContactBean plus a list of PhonesBean, both stored and
 * returned by reference with no checks. Compared with NewContractBean, it adds lastCardId,
 * group_id, firstPhone and pinyins, and types company and position as Object rather than String.
 * Each phone also gets a format_phone. Its nested classes are separate types despite the shared
 * names. toString is overridden on all three classes, so printing the outer bean prints the
 * contact and every phone.
 */
package com.cmic.supersim.bean;

import java.util.List;

public class NewUpdateContractBean {

    private ContactBean contact;
    /**
     * Null until set; getPhones returns the same list that was stored, so edits made through it
     * change this bean.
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

    public static class ContactBean {

        /**
         * Only contact_id and name are String. Every other field but emailAddresses is Object, so
         * it keeps whatever value type was stored and needs a type check before casting.
         */
        private String contact_id;
        private Object headImg;
        private String name;
        private Object company;
        private Object position;
        private Object note;
        private Object lastCardId;
        /**
         * group_id is Object here but a String in NewRNGroupBean, so moving a value from here into
         * NewRNGroupBean.setGroup_id needs a cast or conversion.
         */
        private Object group_id;
        private Object firstPhone;
        private Object pinyins;
        private List<String> emailAddresses;

        public String getContact_id() {
            return contact_id;
        }

        public Object getHeadImg() {
            return headImg;
        }

        public String getName() {
            return name;
        }

        public Object getCompany() {
            return company;
        }

        public Object getPosition() {
            return position;
        }

        public Object getNote() {
            return note;
        }

        public Object getLastCardId() {
            return lastCardId;
        }

        public Object getGroup_id() {
            return group_id;
        }

        public Object getFirstPhone() {
            return firstPhone;
        }

        public Object getPinyins() {
            return pinyins;
        }

        public List<String> getEmailAddresses() {
            return emailAddresses;
        }

        public void setContact_id(String contact_id) {
            this.contact_id = contact_id;
        }

        public void setHeadImg(Object headImg) {
            this.headImg = headImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCompany(Object company) {
            this.company = company;
        }

        public void setPosition(Object position) {
            this.position = position;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public void setLastCardId(Object lastCardId) {
            this.lastCardId = lastCardId;
        }

        public void setGroup_id(Object group_id) {
            this.group_id = group_id;
        }

        public void setFirstPhone(Object firstPhone) {
            this.firstPhone = firstPhone;
        }

        public void setPinyins(Object pinyins) {
            this.pinyins = pinyins;
        }

        public void setEmailAddresses(List<String> emailAddresses) {
            this.emailAddresses = emailAddresses;
        }

        @Override
        public String toString() {
            // Only contact_id and name are quoted, while Object fields print bare. A null company
            // therefore shows as company=null, whereas a null name shows as name='null'.
            return "ContactBean{" +
                    "contact_id='" + contact_id + '\'' +
                    ", headImg=" + headImg +
                    ", name='" + name + '\'' +
                    ", company=" + company +
                    ", position=" + position +
                    ", note=" + note +
                    ", lastCardId=" + lastCardId +
                    ", group_id=" + group_id +
                    ", firstPhone=" + firstPhone +
                    ", pinyins=" + pinyins +
                    ", emailAddresses=" + emailAddresses +
                    '}';
        }
    }

    /**
     * Adds format_phone next to phone; the two are set independently, and nothing here keeps them
     * in step.
     */
    public static class PhonesBean {

        private String phone_id;
        private String phone;
        private String phoneType;
        private String format_phone;

        public String getPhone_id() {
            return phone_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public String getFormat_phone() {
            return format_phone;
        }

        public void setPhone_id(String phone_id) {
            this.phone_id = phone_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public void setFormat_phone(String format_phone) {
            this.format_phone = format_phone;
        }

        @Override
        public String toString() {
            // Fields print in declaration order: phone_id, phone, phoneType, format_phone.
            return "PhonesBean{" +
                    "phone_id='" + phone_id + '\'' +
                    ", phone='" + phone + '\'' +
                    ", phoneType='" + phoneType + '\'' +
                    ", format_phone='" + format_phone + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Each phone prints through its own toString inside the list's text, as in
        // phones=[PhonesBean{phone_id='...', ...}] for a one-entry ArrayList.
        return "NewUpdateContractBean{" +
                "contact=" + contact +
                ", phones=" + phones +
                '}';
    }
}

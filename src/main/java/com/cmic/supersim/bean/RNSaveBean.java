package com.cmic.supersim.bean;

import java.util.List;

/**
 * Address book data handed over from the React Native side for migration: its contacts (as
 * sent to it, plus head image, group, note and last card) and its groups.
 */
public class RNSaveBean {

    /**
     * Either list may be null when the RN side sends none.
     */
    private List<ContacsBean> contacts;
    private List<RecentsBean> groups;

    public List<ContacsBean> getContacts() {
        return contacts;
    }

    public List<RecentsBean> getGroups() {
        return groups;
    }

    public static class ContacsBean extends NewRNGroupBean.RnAllContactsDataBean {

        /**
         * Fields the RN side adds on top of the contact data it was sent.
         */
        private String headImg;
        private String group_id;
        private String note;
        private String lastCardId;

        public String getHeadImg() {
            return headImg;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getNote() {
            return note;
        }

        public String getLastCardId() {
            return lastCardId;
        }
    }

    /**
     * Adds no fields to NewRNGroupBean.
     */
    public static class RecentsBean extends NewRNGroupBean {
    }
}

/*
 * Built by the caller through setters and has no getters. nameList and phoneList are set
 * separately from userList, so keeping them in the same order as userList is up to the caller.
 */
package com.cmic.supersim.bean;

import java.util.List;

/**
 * Start data of the React Native send-message page: page name, message draft and the
 * recipients (userList, with their names and phones also as plain lists).
 */
public class RNNormalBean {

    private String pageName;
    private SimMessageBean simMessage;
    private List<RecentsBean> userList;
    private List<String> nameList;
    private List<String> phoneList;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSimMessage(SimMessageBean simMessage) {
        this.simMessage = simMessage;
    }

    public void setUserList(List<RecentsBean> userList) {
        this.userList = userList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public static class SimMessageBean {

        private String content;

        /**
         * The empty constructor lets content be set later with setContent.
         */
        public SimMessageBean() {
        }

        public SimMessageBean(String content) {
            this.content = content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Name and phone of one recipient; RNSimBean uses the same type for recents.
     */
    public static class RecentsBean {

        private String name;
        private String phone;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}

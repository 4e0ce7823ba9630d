/*
 * Holds one contact's details: identifier, name, organization, job title, group, note and a list
 * of phone entries. Field names start with a capital letter and the accessors follow suit. Each
 * phone entry is a nested PhoneListBean with a number and a type. toString prints the whole
 * record, including every phone entry through the list's own toString.
 */
package com.cmic.supersim.bean;

import java.util.List;

public class ContactsDataBean {

    private String Identifier;
    private String Name;
    private String Organization;
    private String JobTitle;
    private String Group;
    private String Note;
    /**
     * Null until setPhoneList is called. The list passed in is stored by reference, so later
     * changes to that list show through getPhoneList.
     */
    private List<PhoneListBean> PhoneList;

    public String getGroup() {
        return Group;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getName() {
        return Name;
    }

    public String getNote() {
        return Note;
    }

    public String getOrganization() {
        return Organization;
    }

    public List<PhoneListBean> getPhoneList() {
        return PhoneList;
    }

    public void setGroup(String Group) {
        this.Group = Group;
    }

    public void setIdentifier(String Identifier) {
        this.Identifier = Identifier;
    }

    public void setJobTitle(String JobTitle) {
        this.JobTitle = JobTitle;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setOrganization(String Organization) {
        this.Organization = Organization;
    }

    /**
     * Assigns the caller's list directly, with no copy and no null check.
     */
    public void setPhoneList(List<PhoneListBean> PhoneList) {
        this.PhoneList = PhoneList;
    }

    @Override
    public String toString() {
        // Each PhoneListBean inside the list is rendered through its own toString override.
        return "ContactsDataBean{" +
                 "Name='" + Name +
                 "'Identifier='" + Identifier + '\'' +
                ", Organization='" + Organization + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", Group='" + Group + '\'' +
                ", Note='" + Note + '\'' +
                ", PhoneList=" + PhoneList +
                '}';
    }

    /**
     * One phone entry of the contact, storing the number and its type as plain strings.
     */
    public static class PhoneListBean {

        private String Number;
        private String Type;

        public String getNumber() {
            return Number;
        }

        public String getType() {
            return Type;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        @Override
        public String toString() {
            // Prints Type before Number, both quoted.
            return "PhoneListBean{" +
                    "Type='" + Type + '\'' +
                    ", Number='" + Number + '\'' +
                    '}';
        }
    }
}

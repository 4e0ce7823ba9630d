/*
 * Describes one group with a selection state: a fixed groupId, a mutable name, a count num, an int
 * enable flag and an isCheck flag. groupId is final and has no setter, so a group's id is set once
 * by a constructor and never changes afterwards.
 */
package com.cmic.supersim.bean.card;

import org.jetbrains.annotations.NotNull;

public class VCardGroupBean {

    private final String groupId;
    private String groupName;
    private int num;
    private int enable;
    private boolean isCheck;

    /**
     * This constructor leaves enable at its default 0; use the five-argument form when enable must
     * be set.
     */
    public VCardGroupBean(String groupId, String groupName, int num, boolean isCheck) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.num = num;
        this.isCheck = isCheck;
    }

    public VCardGroupBean(String groupId, String groupName, int num, int enable, boolean isCheck) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.num = num;
        this.enable = enable;
        this.isCheck = isCheck;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Changing the check state leaves every other field untouched.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @NotNull
    @Override
    public String toString() {
        return "VCardGroupBean{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", num=" + num +
                ", isCheck=" + isCheck +
                ", enable=" + enable +
                '}';
    }
}

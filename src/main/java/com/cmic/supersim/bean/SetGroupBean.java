/*
 * Holds one group row: a name, a number string, a tag, and flags for selection and edit mode, both
 * false unless set.
 */
package com.cmic.supersim.bean;

public class SetGroupBean {
	public String getGroupName() {
		return groupName;
	}

	public String getGroupNameNumber() {
		return groupNameNumber;
	}

	public String getGroupNameTag() {
		return groupNameTag;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public boolean isSelectItem() {
		return selectItem;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupNameNumber(String groupNameNumber) {
		this.groupNameNumber = groupNameNumber;
	}

	public void setGroupNameTag(String groupNameTag) {
		this.groupNameTag = groupNameTag;
	}

	public void setSelectItem(boolean selectItem) {
		this.selectItem = selectItem;
	}

	String groupName;
	String groupNameNumber;
	String groupNameTag;

	boolean selectItem = false;
	private boolean isEdit = false;

	/**
	 * Leaves groupNameTag null. Java picks this overload over the next one when the third argument
	 * is a boolean.
	 */
	public SetGroupBean(String groupName, String groupNameNumber,
			boolean selectItem) {
		this.groupName = groupName;
		this.groupNameNumber = groupNameNumber;
		this.selectItem = selectItem;
	}

	/**
	 * Leaves selectItem false, since only the field initialiser sets it.
	 */
	public SetGroupBean(String groupName, String groupNameNumber,
			String groupNameTag) {
		this.groupName = groupName;
		this.groupNameNumber = groupNameNumber;
		this.groupNameTag = groupNameTag;
	}

	public SetGroupBean() {
	}
}

/*
 * Holds one selectable phone-list entry whose sort key joins a spelling of its name with the
 * name's first character. compareTo orders entries by that key, and getTarget gives the spelling
 * to the index base class.
 */
package com.cmic.supersim.bean;

import com.cmic.supersim.widget.CharacterParser;

public class SelectPhoneEntity extends BaseIndexPinyinBean
		implements Comparable<SelectPhoneEntity> {
	public SelectPhoneEntity() {
	}

	public String getName() {
		return name;
	}

	public String getNameHint() {
		return nameHint;
	}

	public String getNameHintRight() {
		return nameHintRight;
	}

	public int getPosition() {
		return position;
	}

	public String getSortTag() {
		return sortTag;
	}

	@Override
	public String getTarget() {
		return nameHint;
	}

	public boolean isSelectItem() {
		return selectItem;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameHint(String nameHint) {
		this.nameHint = nameHint;
	}

	public void setNameHintRight(String nameHintRight) {
		this.nameHintRight = nameHintRight;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSelectItem(boolean selectItem) {
		this.selectItem = selectItem;
	}

	public void setSortTag(String sortTag) {
		this.sortTag = sortTag;
	}

	public SelectPhoneEntity(String nameHint, String nameHintRight) {
		this.nameHint = nameHint;

	}

	/**
	 * Uses plain String ordering on sortTag, so both entries must have sortTag set. The
	 * no-argument and two-argument constructors leave it null until setSortTag runs.
	 */
	@Override
	public int compareTo(SelectPhoneEntity other) {
		return this.getSortTag().compareTo(other.getSortTag());
	}

	String name;
	String nameHint;
	String nameHintRight;
	String sortTag;
	int position;
	boolean selectItem;

    /**
     * name must be non-null and non-empty because substring(0,1) takes its first character. For
     * "Bob", nameHintRight is "B" and sortTag is CharacterParser's spelling of "Bob" followed by
     * "B".
     */
    public SelectPhoneEntity(String name) {
        this.name = name;
        this.nameHint = CharacterParser.getInstance().getSpelling(name);
        this.nameHintRight = name.substring(0,1);
        this.sortTag = nameHint+nameHintRight;
    }



}

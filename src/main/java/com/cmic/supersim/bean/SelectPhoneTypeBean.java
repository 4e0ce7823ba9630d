/*
 * Holds a text label with a selection flag; the one-argument constructor leaves the flag false,
 * its field default.
 */
package com.cmic.supersim.bean;

public class SelectPhoneTypeBean {
	private String text;
	private boolean selectStatue;

	public String getText() {
		return text;
	}

	public boolean isSelectStatue() {
		return selectStatue;
	}

	public void setSelectStatue(boolean selectStatue) {
		this.selectStatue = selectStatue;
	}

	public void setText(String text) {
		this.text = text;
	}

	public SelectPhoneTypeBean(String text, boolean selectStatue) {
		this.text = text;
		this.selectStatue = selectStatue;
	}

	public SelectPhoneTypeBean(String text) {
		this.text = text;
	}

}

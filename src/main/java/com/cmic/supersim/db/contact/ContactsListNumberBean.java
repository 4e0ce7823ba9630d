package com.cmic.supersim.db.contact;

/**
 * One phone number of a contact, stored inside a JSON list (ContactListPropertyConverter), so the
 * field names are the JSON keys. type is the phone type label; relationContactID links the number
 * to another contact's id.
 */
public class ContactsListNumberBean {

	private String number;
	private String type;
	private String name;
	private String relationContactID;

	/**
	 * The no-argument constructor leaves every field null. The two-argument one sets only number
	 * and type, so name and relationContactID stay null until set.
	 */
	public ContactsListNumberBean() {
	}

	public ContactsListNumberBean(String number, String type) {
		this.number = number;
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelationContactID() {
		return relationContactID;
	}

	public void setRelationContactID(String relationContactID) {
		this.relationContactID = relationContactID;
	}
}

/*
 * Holds one email address tied to a contact id. ContactEmailPropertyConverter turns lists of these
 * into one JSON text value and back, so the field names contact_id and emailAddress act as the
 * JSON keys of stored data.
 */
package com.cmic.supersim.db.contact;

import java.io.Serializable;

public class ContactEmailBean implements Serializable {
	/**
	 * Fixed so that serialized instances keep matching this class across compatible changes.
	 */
	private static final long serialVersionUID = -7015602775906651846L;
	private String contact_id;
	private String emailAddress;

	public ContactEmailBean() {
	}

	public String getContact_id() {
		return contact_id;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	@Override
	public String toString() {
		return "ContactEmailBean{" +
				"contact_id='" + contact_id + '\'' +
				", emailAddress='" + emailAddress + '\'' +
				'}';
	}

	public ContactEmailBean(String contact_id, String emailAddress) {
		this.contact_id = contact_id;
		this.emailAddress = emailAddress;
	}
}

/*
 * Mutable row object for DbContactEmailBeanDao: the constructor and setters store values as given,
 * and the DAO fills the three fields in the column order id, contact_id, emailAddress.
 */
package com.cmic.supersim.db.contact;

/**
 * One email address of a contact.
 */
public class DbContactEmailBean {

    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    private Long id;
    private String contact_id;
    private String emailAddress;

    public DbContactEmailBean() {
    }

    public DbContactEmailBean(Long id, String contact_id, String emailAddress) {
        this.id = id;
        this.contact_id = contact_id;
        this.emailAddress = emailAddress;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContact_id() {
        return this.contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}

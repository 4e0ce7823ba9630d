/*
 * Plain data holder for one VCard row, mapped by DBVCardDao. Apart from getters and setters, its
 * only logic joins the two signature fields into the displayed signature. All eight fields are
 * Strings, including the flag-like ones, so a null means the column was NULL.
 */
package com.cmic.supersim.greendaobean.card;

/**
 * Call card with its signature, keyed by the server card id. inputSign is the text the user typed, fullSign the name plus template.
 */
public class DBVCard {

    /**
     * The primary key. DBVCardDao uses it as given and never generates it, so it must be set
     * before an insert.
     */
    private String vId;
    private String cardName;
    private String phone;
    private String isDefault;
    private String isModify;
    private String sensitiveStatus;
    private String inputSign;
    private String fullSign;

    public DBVCard() {
    }

    /**
     * The parameter order matches the column order DBVCardDao.readEntity reads, so reordering
     * these parameters would put values into the wrong fields.
     */
    public DBVCard(String vId, String cardName, String phone, String isDefault, String isModify, String sensitiveStatus, String inputSign, String fullSign) {
        this.vId = vId;
        this.cardName = cardName;
        this.phone = phone;
        this.isDefault = isDefault;
        this.isModify = isModify;
        this.sensitiveStatus = sensitiveStatus;
        this.inputSign = inputSign;
        this.fullSign = fullSign;
    }

    public String getVId() {
        return this.vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsModify() {
        return this.isModify;
    }

    public void setIsModify(String isModify) {
        this.isModify = isModify;
    }

    public String getSensitiveStatus() {
        return this.sensitiveStatus;
    }

    public void setSensitiveStatus(String sensitiveStatus) {
        this.sensitiveStatus = sensitiveStatus;
    }

    public String getInputSign() {
        return this.inputSign;
    }

    public void setInputSign(String inputSign) {
        this.inputSign = inputSign;
    }

    public String getFullSign() {
        return this.fullSign;
    }

    public void setFullSign(String fullSign) {
        this.fullSign = fullSign;
    }

    /** The signature as shown: the typed text, if any, followed by the full signature. */
    public String tidyVCardSign() {
        // A null part is left out and never printed as the text "null", and no separator is added
        // between the parts. For example, inputSign "Hi, " with fullSign "Ann" gives "Hi, Ann",
        // and inputSign null with fullSign "Ann" gives "Ann".
        return (inputSign == null ? "" : inputSign) + (fullSign == null ? "" : fullSign);
    }
}

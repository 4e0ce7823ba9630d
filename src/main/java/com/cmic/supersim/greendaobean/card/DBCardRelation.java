/*
 * Plain data holder for one CardRelation row; DBCardRelationDao reads and writes its five fields
 * through these getters, setters and the full constructor.
 */
package com.cmic.supersim.greendaobean.card;

/**
 * Links a call card to contacts (type 0) or groups (type 1); relationId holds the comma-separated ids.
 */
public class DBCardRelation {

    /**
     * This is a boxed Long so that null can mean the row is not inserted yet.
     * DBCardRelationDao.hasKey treats null as unsaved, and after an insert the DAO writes the
     * generated row id here.
     */
    private Long id;
    private String cardId;
    private String account;
    /**
     * A primitive int, so a new instance defaults to 0, and the TYPE column is declared NOT NULL.
     */
    private int type;
    private String relationId;

    public DBCardRelation() {
    }

    public DBCardRelation(Long id, String cardId, String account, int type, String relationId) {
        this.id = id;
        this.cardId = cardId;
        this.account = account;
        this.type = type;
        this.relationId = relationId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}

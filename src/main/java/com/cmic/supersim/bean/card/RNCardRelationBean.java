/*
 * Plain holder for four string fields, account, cardname_id, relation_id and type, which it only
 * stores and returns. There is no validation, equals or toString, so two beans with the same
 * values are still not equal.
 */
package com.cmic.supersim.bean.card;

public class RNCardRelationBean {

    private String account;
    private String cardname_id;
    private String relation_id;
    private String type;

    public String getAccount() {
        return account;
    }

    public String getCardname_id() {
        return cardname_id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCardname_id(String cardname_id) {
        this.cardname_id = cardname_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}

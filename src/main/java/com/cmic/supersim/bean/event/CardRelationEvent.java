/*
 * Event pairing a DBCardRelation list with an integer type. The list reference is final, and
 * setType can change the type later. getCardRelationList returns the stored list without a check,
 * so it may be null.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.card.DBCardRelation;

import java.util.List;

public class CardRelationEvent {
    private final List<DBCardRelation> cardRelationList;
    private int type;

    public CardRelationEvent(List<DBCardRelation> cardRelationList, int type) {
        this.cardRelationList = cardRelationList;
        this.type = type;
    }

    public List<DBCardRelation> getCardRelationList() {
        return cardRelationList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Event holding a DBVCard list and a changeable integer type; the list has no setter.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.card.DBVCard;

import java.util.ArrayList;
import java.util.List;

public class RefreshVCardEvent {

    private List<DBVCard> cardList;
    private int type;

    public RefreshVCardEvent(List<DBVCard> cardList, int type) {
        this.cardList = cardList;
        this.type = type;
    }

    public List<DBVCard> getCardList() {
        // When the list is null, returns a new empty ArrayList each time instead of null.
        return cardList == null ? new ArrayList<>() : cardList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

/*
 * Event carrying a DBBusinessCard list, an integer type and a failure message. The list is final,
 * while type and failMsg have setters.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.card.DBBusinessCard;

import java.util.ArrayList;
import java.util.List;

public class RefreshBusCardEvent {
    private final List<DBBusinessCard> cardList;
    private int type;
    private String failMsg;

    public RefreshBusCardEvent(List<DBBusinessCard> cardList, int type, String failMsg) {
        this.cardList = cardList;
        this.type = type;
        this.failMsg = failMsg;
    }

    public List<DBBusinessCard> getCardList() {
        // A null list gives a new empty ArrayList on each call, so callers never get null.
        // Anything added to that returned list is lost.
        return cardList == null ? new ArrayList<>() : cardList;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public int getType() {
        return type;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setType(int type) {
        this.type = type;
    }
}

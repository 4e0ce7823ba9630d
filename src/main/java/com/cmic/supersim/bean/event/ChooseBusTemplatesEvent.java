/*
 * Event carrying a DBBusinessCard and an integer type. The card reference is final and has no
 * setter, while setType can change the type afterwards.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.card.DBBusinessCard;

public class ChooseBusTemplatesEvent {
    private final DBBusinessCard busCard;
    private int type;

    public ChooseBusTemplatesEvent(DBBusinessCard busCard, int type) {
        this.busCard = busCard;
        this.type = type;
    }

    public DBBusinessCard getBusCard() {
        return busCard;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

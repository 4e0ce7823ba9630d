/*
 * Mutable event pairing a DBPopupADBean with an integer type. Both fields have plain getters and
 * setters, and neither the constructor nor the setters check for null.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.ads.DBPopupADBean;

/**
 * @DescriptionText: 广告控制
 */
public class PopupADEvent {
    private DBPopupADBean popupAD;
    private int type;

    public PopupADEvent(DBPopupADBean popupAD, int type) {
        this.popupAD = popupAD;
        this.type = type;
    }

    public DBPopupADBean getPopupAD() {
        return popupAD;
    }

    public int getType() {
        return type;
    }

    public void setPopupAD(DBPopupADBean popupAD) {
        this.popupAD = popupAD;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Immutable event carrying one tab index, fixed by the constructor.
 */
package com.cmic.supersim.bean;

public class VPhoneTabEvent {

    private int tabIndex = 0;

    public VPhoneTabEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}

/*
 * Event carrying an action code, a tab index and a visibility flag. Each of the two constructors
 * sets a different pair and leaves the third field at its default.
 */
package com.cmic.supersim.bean;

public class ViewEvent {

    public static final int JUMP_TAB_TO_INDEX = 0; // 跳转至视图index
    public static final int TABBAR_VISIBLE = 1;

    private int tabIndex = 0;
    private boolean isShow = true;
    private int action = JUMP_TAB_TO_INDEX;

    /**
     * Leaves isShow at its default of true.
     */
    public ViewEvent(int action, int tabIndex) {
        this.action = action;
        this.tabIndex = tabIndex;
    }

    public int getAction() {
        return action;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Leaves tabIndex at its default of 0.
     */
    public ViewEvent(boolean isShow, int action) {
        this.isShow = isShow;
        this.action = action;
    }
}

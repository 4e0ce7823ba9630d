package com.cmic.supersim.bean;

/**
 * Asks the main screen to show a red point with num on the tab at position; showNum tells
 * whether the number is drawn or only the dot.
 */
public class RedPointEvent {

    private int num;
    /**
     * Index of the tab on the main screen.
     */
    private int position;
    /**
     * When false only the dot is drawn, though num is still carried.
     */
    private boolean showNum;

    public RedPointEvent(int num, int position, boolean showNum) {
        this.num = num;
        this.position = position;
        this.showNum = showNum;
    }

    public int getNum() {
        return num;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShowNum() {
        return showNum;
    }
}

package com.cmic.supersim.bean;

/**
 * Posted when a server result code asks the app to act: 0 and 3 re-login, 1 token expired.
 */
public class MsgEvent {

    private int flag;

    /**
     * The flag is fixed when the event is built.
     */
    public MsgEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}

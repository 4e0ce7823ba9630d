package com.cmic.supersim.bean;

/**
 * RxBus event: fragmentFlg names the screen or list to refresh, action what happened to it;
 * some flags carry a string (a contact id or an image path) in data instead of an action.
 */
public class InterceptEvent {

    private int fragmentFlg;
    private int action;
    private String data;

    /**
     * data stays null for action events.
     */
    public InterceptEvent(int fragmentFlg, int action) {
        this.fragmentFlg = fragmentFlg;
        this.action = action;
    }

    /**
     * action stays 0 for data events, so handlers pick which field to read from fragmentFlg.
     */
    public InterceptEvent(int fragmentFlg, String data) {
        this.fragmentFlg = fragmentFlg;
        this.data = data;
    }

    public int getFragmentFlg() {
        return fragmentFlg;
    }

    public int getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}

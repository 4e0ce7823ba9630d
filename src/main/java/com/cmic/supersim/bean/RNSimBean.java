package com.cmic.supersim.bean;

import java.util.List;

/**
 * Start data of the React Native SIM message page: as RNNormalBean, with the recipients under
 * recents.
 */
public class RNSimBean extends RNNormalBean {

    /**
     * Separate from the inherited userList; setting one leaves the other unchanged.
     */
    private List<RecentsBean> recents;

    public void setRecents(List<RecentsBean> recents) {
        this.recents = recents;
    }
}

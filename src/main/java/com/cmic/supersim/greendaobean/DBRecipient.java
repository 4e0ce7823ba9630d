/*
 * Holds one status string and tobeMap hands it to React Native as a WritableMap with the single
 * key "status".
 */
package com.cmic.supersim.greendaobean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Recipient entry of a message, kept inside DBMessage.simMsgVOList as JSON (RecipientListPropertyConverter).
 */
public class DBRecipient {

    private String status;

    public DBRecipient() {
    }


    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public WritableMap tobeMap() {
        // A new map is built on each call.
        WritableMap map = Arguments.createMap();
        map.putString("status", getStatus());
        return map;
    }
}

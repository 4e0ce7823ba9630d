/*
 * Holds a data string set only through the constructor, with no getter, plus a message id that can
 * be read and changed later.
 */
package com.cmic.supersim.bean;

import com.cmic.supersim.base.BaseData;

public class DialVPhoneData extends BaseData {

    // Field name is the serialized key
    private String reteMirabile;
    private String msgId;

    public DialVPhoneData(String data) {
        this.reteMirabile = data;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}

/*
 * Event holding one integer message type. getInstance is the only way to build it, and it creates
 * a new object on every call.
 */
package com.cmic.supersim.bean.event;

public class CardMessageEvent {
    private final int msgType;

    private CardMessageEvent(int msgType) {
        this.msgType = msgType;
    }

    public static CardMessageEvent getInstance(int msgType){
        return new CardMessageEvent(msgType);
    }

    public int getMsgType() {
        return msgType;
    }


}

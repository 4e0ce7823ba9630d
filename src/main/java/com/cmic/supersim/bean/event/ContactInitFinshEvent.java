/*
 * Has no fields, so the class itself is the whole message.
 */
package com.cmic.supersim.bean.event;

/**
 * @Description: 通讯录初始化完成事件
 */
public class ContactInitFinshEvent {

    public ContactInitFinshEvent() {
    }
}

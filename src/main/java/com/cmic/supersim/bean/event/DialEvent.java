/*
 * Event holding an integer flag and a phone number, both changeable through setters. The class
 * defines five flag constants, from 100 to 104.
 */
package com.cmic.supersim.bean.event;

/**
 * @Description: Dial 事件
 */
public class DialEvent {

    private int flag;
    private String number;

    public static final int USER_LOGIN = 100;//用户登录了
    public static final int USER_LOGIN_OUT = 101;//用户登出了
    public static final int V_PHONE_TIP_SHOW = 102;//vphone 显示toast
    public static final int V_PHONE_DIAL = 103;//vp拨打
    public static final int V_PHONE_ASYNC_RECORD = 104;//vp 录音同步
    public DialEvent(int flag, String number) {
        this.flag = flag;
        this.number = number;
    }

    public int getFlag() {
        return flag;
    }

    public String getNumber() {
        return number;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    /**
     * This constructor leaves number unset, so getNumber returns null for events built this way.
     */
    public DialEvent(int flag) {
        this.flag = flag;
    }
}

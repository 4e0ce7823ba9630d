/*
 * Generic contractRoot whose body type T is chosen by the caller, paired with a shared
 * CommonHeadBean.
 */
package com.cmic.supersim.bean;

public class CommonContractRootBean<T> {

    private T body;
    private CommonHeadBean head;

    public T getBody() {
        return body;
    }

    public CommonHeadBean getHead() {
        return head;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(CommonHeadBean head) {
        this.head = head;
    }

    public static class BodyBean {

    }

}

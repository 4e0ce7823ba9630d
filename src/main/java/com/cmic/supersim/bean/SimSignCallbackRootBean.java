/*
 * Pairs a head with a SimSignCallbackResultBean body; toString prints head, then body.
 */
package com.cmic.supersim.bean;

public class SimSignCallbackRootBean {

    /**
     * Both the qualified and simple HeadBean here refer to the same top-level class in this
     * package.
     */
    private com.cmic.supersim.bean.HeadBean head;
    private SimSignCallbackResultBean body;

    public SimSignCallbackRootBean(HeadBean head, SimSignCallbackResultBean body) {
        this.head = head;
        this.body = body;
    }

    public SimSignCallbackResultBean getBody() {
        return body;
    }

    public com.cmic.supersim.bean.HeadBean getHead() {
        return head;
    }

    public void setBody(SimSignCallbackResultBean body) {
        this.body = body;
    }

    public void setHead(com.cmic.supersim.bean.HeadBean head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return "SimSignCallbackRootBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}

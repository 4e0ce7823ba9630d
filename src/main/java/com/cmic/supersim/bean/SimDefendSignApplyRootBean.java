/*
 * Pairs a head with a SimDefendSignResultBean body; toString prints head first, then body.
 */
package com.cmic.supersim.bean;

public class SimDefendSignApplyRootBean {

    /**
     * The qualified and the simple HeadBean in this file both name the top-level class in this
     * package, not SendSmsCodeBean's nested HeadBean.
     */
    private com.cmic.supersim.bean.HeadBean head;
    private SimDefendSignResultBean body;

    public SimDefendSignApplyRootBean(HeadBean head, SimDefendSignResultBean body) {
        this.head = head;
        this.body = body;
    }

    public SimDefendSignResultBean getBody() {
        return body;
    }

    public com.cmic.supersim.bean.HeadBean getHead() {
        return head;
    }

    public void setBody(SimDefendSignResultBean body) {
        this.body = body;
    }

    public void setHead(com.cmic.supersim.bean.HeadBean head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return "SimDefendSignApplyRootBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}

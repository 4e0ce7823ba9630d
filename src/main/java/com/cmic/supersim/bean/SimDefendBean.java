/*
 * Wraps one SimDefendSignApplyRootBean under the name contractRoot. It adds only accessors and a
 * toString that delegates to the root.
 */
package com.cmic.supersim.bean;

public class SimDefendBean {

    private SimDefendSignApplyRootBean contractRoot;

    public SimDefendBean(SimDefendSignApplyRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    public SimDefendSignApplyRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(SimDefendSignApplyRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    @Override
    public String toString() {
        return "SimDefendBean{" +
                "contractRoot=" + contractRoot +
                '}';
    }


}

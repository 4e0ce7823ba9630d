/*
 * Wraps one SimSignCallbackRootBean under contractRoot and delegates toString to it.
 */
package com.cmic.supersim.bean;

public class SimSignBean {
    private SimSignCallbackRootBean contractRoot;

    public SimSignBean(SimSignCallbackRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    public SimSignCallbackRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(SimSignCallbackRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    @Override
    public String toString() {
        return "SimSignBean{" +
                "contractRoot=" + contractRoot +
                '}';
    }
}

/*
 * Generic outer wrapper that holds one CommonContractRootBean<T> and passes T through to it.
 */
package com.cmic.supersim.bean;

public class CommonData<T> {

    private CommonContractRootBean<T> contractRoot;

    public CommonContractRootBean<T> getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(CommonContractRootBean<T> contractRoot) {
        this.contractRoot = contractRoot;
    }

}

/*
 * Wraps one PdfcontractRootBean under contractRoot and delegates toString to it.
 */
package com.cmic.supersim.bean;

public class TopBean {
    private PdfcontractRootBean contractRoot;

    public TopBean(PdfcontractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    public PdfcontractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(PdfcontractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    @Override
    public String toString() {
        return "TopBean{" +
                "contractRoot=" + contractRoot +
                '}';
    }
}

package com.cmic.supersim.bean;

/**
 * contractRoot of the contract (PDF) replies; its body holds the result.
 */
public class PdfcontractRootBean {

    /**
     * Null when the reply has no body; check before reading the result.
     */
    private PdfFileResultBean body;

    public PdfFileResultBean getBody() {
        return body;
    }
}

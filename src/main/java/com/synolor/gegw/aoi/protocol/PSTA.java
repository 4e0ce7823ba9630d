package com.synolor.gegw.aoi.protocol;

/**
 * Push state report of a client. Carries only MSEQ.
 */
public class PSTA extends MseqOnlyMessage {

    /**
     * Type only; the MSEQ-only encoding and check come from MseqOnlyMessage.
     */
    public AoiMethod getType() {
        return AoiMethod.PSTA;
    }
}

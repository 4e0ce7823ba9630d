package com.synolor.gegw.aoi.protocol;

/**
 * Closes the session; either side may send it. Carries only MSEQ.
 */
public class BYE extends MseqOnlyMessage {

    /**
     * Type only; the MSEQ-only encoding and check come from MseqOnlyMessage.
     */
    public AoiMethod getType() {
        return AoiMethod.BYE;
    }
}

package com.synolor.gegw.aoi.protocol;

/**
 * Client state query. Carries only MSEQ.
 */
public class STAT extends MseqOnlyMessage {

    /**
     * Type only; the MSEQ-only encoding and check come from MseqOnlyMessage.
     */
    public AoiMethod getType() {
        return AoiMethod.STAT;
    }
}

package com.synolor.gegw.aoi.protocol;

/**
 * Pass request of a client that has no access key yet. Carries only MSEQ.
 */
public class PASS extends MseqOnlyMessage {

    /**
     * Type only; the MSEQ-only encoding and check come from MseqOnlyMessage.
     */
    public AoiMethod getType() {
        return AoiMethod.PASS;
    }
}

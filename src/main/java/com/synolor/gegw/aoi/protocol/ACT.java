package com.synolor.gegw.aoi.protocol;

/**
 * Heartbeat of a registered client; the gateway answers with an ACT response. Carries only MSEQ.
 */
public class ACT extends MseqOnlyMessage {

    /**
     * Type only; the MSEQ-only encoding and check come from MseqOnlyMessage.
     */
    public AoiMethod getType() {
        return AoiMethod.ACT;
    }
}

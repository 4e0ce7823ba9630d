package com.synolor.gegw.aoi.protocol;

/**
 * Query of the service providers a client may receive from. Carries only MSEQ.
 */
public class QSP extends MseqOnlyMessage {

    /**
     * Type only; the MSEQ-only encoding and check come from MseqOnlyMessage.
     */
    public AoiMethod getType() {
        return AoiMethod.QSP;
    }
}

package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Heartbeat of a registered client; the gateway answers with an ACT response. Carries only MSEQ.
 */
public class ACT extends AbstractAoiMessage {

    public AoiMethod getType() {
        return AoiMethod.ACT;
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0)
            throw new AOIProtocolException(StatusCode._401);
    }
}

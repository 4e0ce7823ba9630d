package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Pass request of a client that has no access key yet. Carries only MSEQ.
 */
public class PASS extends AbstractAoiMessage {

    public AoiMethod getType() {
        return AoiMethod.PASS;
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

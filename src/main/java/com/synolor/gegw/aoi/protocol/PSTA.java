package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Push state report of a client. Carries only MSEQ.
 */
public class PSTA extends AbstractAoiMessage {

    public AoiMethod getType() {
        return AoiMethod.PSTA;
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

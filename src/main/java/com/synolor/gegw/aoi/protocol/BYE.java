package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Closes the session; either side may send it. Carries only MSEQ.
 */
public class BYE extends AbstractAoiMessage {

    public AoiMethod getType() {
        return AoiMethod.BYE;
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

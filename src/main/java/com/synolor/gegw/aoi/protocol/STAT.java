package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Client state query. Carries only MSEQ.
 */
public class STAT extends AbstractAoiMessage {

    public AoiMethod getType() {
        return AoiMethod.STAT;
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

package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Base of the messages that carry only MSEQ (ACT, BYE, PASS, PSTA, QSP, STAT).
 */
public abstract class MseqOnlyMessage extends AbstractAoiMessage {

    /**
     * Sends the request line, MSEQ and the blank line that ends the header.
     */
    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    /**
     * MSEQ 0 means no sequence was set, and gives status 401.
     */
    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0)
            throw new AOIProtocolException(StatusCode._401);
    }
}

/*
 * Number query that carries SRC and DST as plain strings, unlike the ClientNumber fields of ACK
 * and RSP, so no number format is checked when reading or writing.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * Number query from SRC about DST.
 */
public class QNUM extends AbstractAoiMessage {
    private String src;
    private String dst;

    public AoiMethod getType() {
        return AoiMethod.QNUM;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    /**
     * Both headers are optional when reading. A missing one stays null and is rejected only by
     * validate, when the message is encoded.
     */
    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        src = headerMap.get("SRC");
        dst = headerMap.get("DST");
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        appendKeyValue(sb, "SRC", src);
        appendKeyValue(sb, "DST", dst);
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    /**
     * A zero MSEQ or a null SRC or DST gives 401 BadMessage.
     */
    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0 || src == null || dst == null)
            throw new AOIProtocolException(StatusCode._401);
    }
}

/*
 * Builds and reads the ACK receipt. setValue fills the source, destination and message id from a
 * parsed header map, and toBytes writes them back after the header line and MSEQ, leaving out any
 * that are null.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * Receipt for an asynchronous NOTI or POST that asked for one (NeedACK: YES); it goes back to
 * the sender with the message's MSEQ and MSGID.
 */
public class ACK extends AbstractAoiMessage implements IAoigwMessage {
    private ClientNumber src;
    private ClientNumber dst;
    private String msgId;

    public AoiMethod getType() {
        return AoiMethod.ACK;
    }

    public ClientNumber getSrc() {
        return src;
    }

    public void setSrc(ClientNumber src) {
        this.src = src;
    }

    public ClientNumber getDst() {
        return dst;
    }

    public void setDst(ClientNumber dst) {
        this.dst = dst;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Absent headers leave the field as it was. A DST or SRC that ClientNumber.parse rejects is
     * rethrown as an AOIMessageException that carries this message and the same status code, so
     * the caller learns which message failed.
     */
    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        try {
            String val = headerMap.get("DST");
            if (val != null)
                dst = ClientNumber.parse(val);
            val = headerMap.get("SRC");
            if (val != null)
                src = ClientNumber.parse(val);
        } catch (AOIProtocolException e) {
            throw new AOIMessageException(this, e.getStatusCode());
        }
        msgId = headerMap.get("MSGID");
    }

    /**
     * The header lines go out in the order MSEQ, DST, SRC, MSGID, and the closing CRLF ends the
     * block with an empty line. getBytes() uses the platform default charset.
     */
    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        if (dst != null)
            appendKeyValue(sb, "DST", dst.toString());
        if (src != null)
            appendKeyValue(sb, "SRC", src.toString());
        if (msgId != null)
            appendKeyValue(sb, "MSGID", msgId);
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    /**
     * Only MSEQ is required, and zero means unset, giving 401 BadMessage. An ACK with no addresses
     * and no id still encodes.
     */
    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0)
            throw new AOIProtocolException(StatusCode._401);
    }
}

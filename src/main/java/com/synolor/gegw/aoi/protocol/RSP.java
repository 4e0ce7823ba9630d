/*
 * Response message whose first line comes from the request method it answers and a status, not
 * from getType, which always returns RSP. setValue reads only DST and MSGID. Method and status
 * come in through the setters, and validate requires both before toBytes writes anything.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * Plain response to a request. The first line is "<method>RSP <version> <code> <desc>", e.g.
 * "REGRSP AOP/2.0 200 OK"; the MSEQ is the request's. A registration response may name the
 * registered client in DST (e.g. "TOKEN=..."); a NOTI or POST response carries its MSGID.
 */
public class RSP extends AbstractAoiMessage implements IAoiRSPMessage {
    /**
     * The method of the request being answered. setType and setMethod both write it, and it
     * becomes the prefix of "<method>RSP".
     */
    private AoiMethod method;
    private StatusCode status;
    private String reason;
    private String msgId;
    private ClientNumber dst;

    public AoiMethod getType() {
        return AoiMethod.RSP;
    }

    /** Sets the request method this response answers. */
    public void setType(AoiMethod method) {
        this.method = method;
    }

    public void setMethod(AoiMethod method) {
        this.method = method;
    }

    public AoiMethod getRequestMethod() {
        return method;
    }

    public void setResponseVersion(String version) {
        setVersion(version);
    }

    public StatusCode getStatus() {
        return status;
    }

    /**
     * Returns the same field as getStatus.
     */
    public StatusCode getStatusCode() {
        return status;
    }

    public void setStatus(StatusCode status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public ClientNumber getDst() {
        return dst;
    }

    public void setDst(ClientNumber dst) {
        this.dst = dst;
    }

    /**
     * Replaces the request-style header line. A reason, when set, replaces the status code's
     * standard text. For example, method REG, status _401 and no reason give "REGRSP <version> 401
     * BadMessage". status.value() needs a non-null status, which validate ensures before toBytes
     * calls this.
     */
    protected StringBuilder headerString() {
        return new StringBuilder(40).append(method).append("RSP ").append(getVersion()).append(" ")
                .append(status.value()).append(" ").append(reason != null ? reason : status.getDesc()).append(CRLF);
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        if (dst != null)
            appendKeyValue(sb, "DST", dst.toString());
        if (msgId != null)
            appendKeyValue(sb, "MSGID", msgId);
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        // A DST that ClientNumber.parse rejects is rethrown as an AOIMessageException with the
        // parser's status code. A missing DST leaves the field unchanged.
        String val = headerMap.get("DST");
        try {
            if (val != null)
                dst = ClientNumber.parse(val);
        } catch (AOIProtocolException e) {
            throw new AOIMessageException(this, e.getStatusCode());
        }
        msgId = headerMap.get("MSGID");
    }

    /**
     * Only method and status are required. A response with MSEQ zero still encodes.
     */
    public void validate() throws AOIProtocolException {
        if (method == null || status == null)
            throw new AOIProtocolException(StatusCode._401);
    }
}

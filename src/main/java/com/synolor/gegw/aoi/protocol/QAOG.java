/*
 * Models the gateway address query with FLAG, TOKEN and TIME headers. It is either built directly
 * from all three plus an MSEQ, or filled from a parsed header map. toBytes writes MSEQ, FLAG,
 * TOKEN and TIME in that order.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * Query of the AOI gateway address. TOKEN is the digest of flag, query and TIME, so the
 * gateway can rebuild it.
 */
public class QAOG extends AbstractAoiMessage {
    private String flag;
    private String token;
    private long timestamp;

    public QAOG() {
    }

    /**
     * Nothing is checked here. validate, called from toBytes, rejects a zero mseq or a null flag
     * or token.
     */
    public QAOG(String flag, String token, long timestamp, int mseq) {
        this.flag = flag;
        this.token = token;
        this.timestamp = timestamp;
        setMSEQ(mseq);
    }

    public AoiMethod getType() {
        return AoiMethod.QAOG;
    }

    public String getFlag() {
        return flag;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * TIME is mandatory when reading: an absent or non-numeric value makes parseLong throw, which
     * becomes 401. FLAG and TOKEN may come back null and are caught only when the message is
     * encoded.
     */
    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        flag = headerMap.get("FLAG");
        token = headerMap.get("TOKEN");
        try {
            timestamp = Long.parseLong(headerMap.get("TIME"));
        } catch (Exception e) {
            throw new AOIMessageException(this, StatusCode._401);
        }
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        appendKeyValue(sb, "FLAG", flag);
        appendKeyValue(sb, "TOKEN", token);
        // Written as a decimal long, the same form that setValue parses back.
        appendKeyValue(sb, "TIME", String.valueOf(timestamp));
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0 || flag == null || token == null)
            throw new AOIProtocolException(StatusCode._401);
    }
}

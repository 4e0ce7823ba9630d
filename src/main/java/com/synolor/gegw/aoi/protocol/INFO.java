/*
 * Carries a client's status change in one STATUS header. setValue reads it through
 * InfoStatus.fromString, and toBytes writes MSEQ and STATUS once validate has confirmed that both
 * are set.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * Operational increment of a client (online, offline, install, uninstall), answered with IRSP.
 */
public class INFO extends AbstractAoiMessage implements IAoigwMessage {
    private InfoStatus status;

    public AoiMethod getType() {
        return AoiMethod.INFO;
    }

    public InfoStatus getStatus() {
        return status;
    }

    public void setStatus(InfoStatus status) {
        this.status = status;
    }

    /**
     * A missing STATUS keeps the previous value. How unknown text is handled is decided inside
     * fromString.
     */
    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        String val = headerMap.get("STATUS");
        if (val != null)
            status = InfoStatus.fromString(val);
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        appendKeyValue(sb, "STATUS", status.toString());
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    /**
     * Guards toBytes, where status.toString() would throw on a null status. A null status is
     * reported as 401 first.
     */
    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0 || status == null)
            throw new AOIProtocolException(StatusCode._401);
    }
}

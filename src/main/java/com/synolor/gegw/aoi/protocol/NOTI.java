package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;

import java.util.Map;

/**
 * Notification from a service to a client through the gateway; SrcSP names the sending service
 * provider.
 */
public class NOTI extends NotiPostBase {
    private String srcSP;

    public AoiMethod getType() {
        return AoiMethod.NOTI;
    }

    public String getSrcSP() {
        return srcSP;
    }

    public void setSrcSP(String srcSP) {
        this.srcSP = srcSP;
    }

    /**
     * Extra header hook for NOTI; SrcSP is written only when it is set.
     */
    protected void addHeader(StringBuilder sb) {
        if (srcSP != null)
            appendKeyValue(sb, "SrcSP", srcSP);
    }

    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        // A missing SrcSP leaves the field null, so it is not written back out.
        srcSP = headerMap.get("SrcSP");
    }
}

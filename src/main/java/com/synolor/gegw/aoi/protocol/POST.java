package com.synolor.gegw.aoi.protocol;

/**
 * Upstream data from a client to a service through the gateway.
 */
public class POST extends NotiPostBase {

    public AoiMethod getType() {
        return AoiMethod.POST;
    }

    /**
     * POST adds no headers beyond the shared NOTI/POST ones.
     */
    protected void addHeader(StringBuilder sb) {
    }
}

/*
 * Adds access to the status code on top of the AOI message contract for response messages.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * AOI协议响应接口，所有协议AOI协议响应消息都将包含状态
 */
public interface IAoiRSPMessage extends IAoiMessage {
    public StatusCode getStatus();

    public void setStatus(StatusCode status);
}

package com.synolor.gegw.aoi.protocol;

/**
 * Messages that travel through the AOI gateway between a client and a service.
 */
public interface IAoigwMessage extends IAoiMessage {
}

package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * A message that breaks the AOI protocol: bad framing, unknown method, bad version or a bad field.
 */
public class AOIProtocolException extends AOIException {

    /**
     * The status code travels with the exception so the right code can be reported.
     */
    public AOIProtocolException(StatusCode statusCode) {
        super(statusCode);
    }
}

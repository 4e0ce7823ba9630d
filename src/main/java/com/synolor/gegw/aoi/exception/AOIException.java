/*
 * Checked exception that can carry a StatusCode. The message-only constructors keep the default
 * _999, while the StatusCode constructor uses the code's description as the message.
 */
package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

public class AOIException extends Exception {

    StatusCode statusCode = StatusCode._999;

    public AOIException(StatusCode statusCode) {
        this(statusCode.getDesc());
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public AOIException(String message) {
        super(message);
    }

    public AOIException(String message, Exception ex) {
        super(message, ex);
    }
}

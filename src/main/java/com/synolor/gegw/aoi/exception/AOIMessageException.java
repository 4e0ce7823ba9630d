/*
 * Attaches the offending message to an AOIException. getMessage prefixes the status code value and
 * a space to the description.
 */
package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class AOIMessageException extends AOIException {
    public IAoiMessage msg;

    public AOIMessageException(IAoiMessage m, StatusCode statusCode) {
        super(statusCode);
        this.msg = m;
    }

    @Override
    public String getMessage() {
        return statusCode.value() + " " + super.getMessage();
    }
}

/*
 * The default parse hands the whole byte array to HeaderParser, leaving getMessage to subclasses.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

public abstract class AbstractMessageParser implements IMessageParser {

    @Override
    public IAoiMessage parse(byte[] data) throws AOIException {
        return HeaderParser.parse(data);
    }

}

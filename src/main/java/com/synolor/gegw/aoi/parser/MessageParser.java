/*
 * Concrete parser extending AbstractMessageParser that keeps the source string passed to its
 * constructor.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.protocol.IAoiMessage;

public class MessageParser extends AbstractMessageParser{

    String source;

    public MessageParser(String source){
       this.source = source;
    }



    @Override
    public IAoiMessage getMessage() {

        return null;
    }
}

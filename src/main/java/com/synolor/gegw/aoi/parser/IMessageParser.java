/*
 * Contract for parsers that turn raw bytes into an AOP message object.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

import java.nio.charset.Charset;

public interface IMessageParser {
    /**
     * Interface fields are implicitly public, static and final.
     */
    static  Charset charset = Charset.forName("UTF-8");
    
    IAoiMessage parse(byte[] bytes) throws AOIException;
    
    IAoiMessage getMessage()throws AOIException;
}

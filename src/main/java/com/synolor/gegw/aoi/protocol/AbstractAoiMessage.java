/*
 * Base behaviour shared by AOI protocol messages, covering the protocol version, the MSEQ sequence
 * number and the text layout of headers. Parsing goes through setValue, which reads and checks
 * MSEQ from a header map. Encoding goes through toBytes, which calls validate and then
 * headerString to build the first line. Subclasses override these to add their own headers.
 * Headers are written as "KEY: value" lines ending in CRLF, and toResponse builds an RSP that
 * carries this message's type and MSEQ.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.util.HexCodec;
import com.synolor.gegw.aoi.util.TextValidator;

import java.util.Map;

/**
 * AOI协议消息基础类,包含一些通用方法和属性
 * 
 */
public abstract class AbstractAoiMessage implements IAoiMessage {
    /**
     * 系统采用的默认版本
     */
    public static final String DEFAULT_VERSION = "AOP/2.0";

    /**
     * Public and mutable, so each new message starts at DEFAULT_VERSION until setVersion, or
     * direct assignment in a subclass, changes it.
     */
    public String version = DEFAULT_VERSION;// 协议版本号,新创建消息都默认取该版本

    /**
     * 信息序列号
     */
    private int MSEQ = 0;

    /**
     * 左补零
     * 
     * @param str
     * @param len
     * @return
     */
    private String padLeft(String str, int len) {
        // Prepends zeros until the length reaches len, so "7" with len 3 becomes "007". A null
        // string, or one already at least len long, comes back unchanged.
        if (str != null && str.length() < len) {
            String zero = "";
            for (int i = 0; i < len - str.length(); i++) {
                zero = "0" + zero;
            }
            str = zero + str;
        }
        return str;
    }

    /**
     * 根据AOI协议格式追加消息头内容
     * 
     * @param sb
     * @param key
     * @param value
     */
    protected void appendKeyValue(StringBuilder sb, String key, String value) {
        // Produces one header line: key MSEQ with value 1A gives "MSEQ: 1A" followed by CRLF.
        sb.append(key).append(": ").append(value).append("\r\n");
    }

    /**
     * 判断消息头是"YES"或者"NO"
     * 
     * @param value
     * @return
     * @throws AOIMessageException
     */
    protected boolean booleanJudge(String value) throws AOIMessageException {
        if ("YES".equalsIgnoreCase(value)) {
            return true;
        } else if ("NO".equals(value)) {
            return false;
        } else {
            throw new AOIMessageException(this, StatusCode._401);
        }
    }

    public String getHexMseq() {
        // MSEQ is held as an int and travels in headers as hexadecimal through HexCodec. A value
        // of 0 is what a message holds when its MSEQ was never set.
        return HexCodec.toHex(MSEQ);
    }

    public int getMSEQ() {
        return MSEQ;
    }

    /**
     * 获取消息版本号
     * 
     * @return
     */
    public String getVersion() {
        return version;
    }

    /**
     * 根据消息头填充字段,基类只解析必填的MSEQ(不超过8位的十六进制串),子类可重写以解析更多消息头
     * 
     * @param headerMap
     */
    public void setValue(Map<String, String> headerMap)
            throws AOIException {
        // In this base parser MSEQ is required. A missing value, more than 8 characters or a value
        // that fails the hex check is rejected with 401.
        String val = headerMap.get("MSEQ");
        if (val == null) {
            throw new AOIMessageException(this, StatusCode._401);
        }
        if (val.length() > 8 || !TextValidator.isHex(val)) {
            throw new AOIMessageException(this, StatusCode._401);
        }
        setMSEQ(val);
    }

    /**
     * 拼装消息首行:方法类型和版本号,子类可重写以拼装不同格式的首行
     * 
     * @return
     */
    protected StringBuilder headerString() {
        // Builds "TYPE VERSION" plus CRLF, using the type's toString and the current version.
        return new StringBuilder(20).append(getType().toString()).append(" ").append(getVersion()).append("\r\n");
    }

    public void setMSEQ(int mSEQ) {
        MSEQ = mSEQ;
    }

    /**
     * 设置消息序列号
     * 
     * @param mSEQ
     */
    public void setMSEQ(String mSEQ) {
        MSEQ = HexCodec.fromHex(mSEQ);
    }

    /**
     * 设置协议版本号,该方法正常不用调用
     * 
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] toBytes() throws AOIProtocolException {
        // The base encoding is only the first line, so subclasses override toBytes to add headers
        // and a body.
        validate();
        return headerString().toString().getBytes();
    }

    public String toBytesString() throws AOIProtocolException {
        return new String(this.toBytes());
    }

    public RSP toResponse() {
        RSP rsp = new RSP();
        rsp.setType(this.getType());
        rsp.setMSEQ(this.getMSEQ());
        return rsp;
    }

    /**
     * 根据AOI协议格式追加消息头内容
     * 
     * @param sb
     * @param key
     * @param value
     */
    protected void appendKeyValue(StringBuilder sb, String key, int value) {
        sb.append(key).append(": ").append(value).append("\r\n");
    }
}

package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * AOI消息基础接口
 */
public interface IAoiMessage {
    /**
     * CRLF
     */
    public static final String CRLF = "\r\n";
    /**
     * Line end (same as CRLF)
     */
    public static final String LINE_END = "\r\n";
    /**
     * Carriage return
     */
    public static final String CR = "\r";

    /**
     * 获取十进制的消息序列号
     * 
     * @return
     */
    public abstract int getMSEQ();

    /**
     * 获取消息类型
     * 
     * @return
     */
    public abstract AoiMethod getType();

    /**
     * 获取AOI消息版本
     * 
     * @return
     */
    public abstract String getVersion();

    /**
     * 设置消息序列
     * 
     * @param mSEQ
     */
    public abstract void setMSEQ(int mSEQ);

    /**
     * 根据消息头的Map,给消息头字段赋值
     * 
     * @param headerMap
     */
    public abstract void setValue(Map<String, String> headerMap)
            throws AOIException;

    /**
     * 设置消息版本
     * 
     * @param version
     */
    public abstract void setVersion(String version);

    /**
     * 将消息转化为bytes格式,便于发送底层的网络通信包
     * 请注意：由于bytes中可能含有二进制内容,此bytes并不一定可以直接转化成String
     * 
     * @return
     */
    public abstract byte[] toBytes() throws AOIProtocolException;

    /**
     * 将消息内所有字段转化为String,用于日志显示
     * 
     * @return
     */
    public abstract String toBytesString() throws AOIProtocolException;

    /**
     * 生成该消息对应的响应消息
     * 
     * @return
     */
    public abstract RSP toResponse();

    /**
     * 校验消息中的各个字段的合法性
     * 
     * @throws AOIProtocolException
     */
    public abstract void validate() throws AOIProtocolException;
}

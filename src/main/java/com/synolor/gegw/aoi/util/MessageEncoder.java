package com.synolor.gegw.aoi.util;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AbstractAoiMessage;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * Text form of AOI messages. The coded form carries method, version and MSEQ in binary fields,
 * so encode() gives the text without its first line; the decoder writes a new first line.
 */
public class MessageEncoder {

    /**
     * Drops everything up to and including the first '\n'. For "REG AOP/2.0\r\nA: b\r\n" it
     * returns "A: b\r\n"; the '\r' goes with the first line. With no '\n' at all the result is
     * empty.
     */
    public static byte[] encode(IAoiMessage message) throws AOIProtocolException {
        byte[] text = message.toBytes();
        int i = 0;
        while (i < text.length && text[i] != '\n')
            i++;
        // With no '\n', i equals text.length and the length works out to -1, which Math.max turns
        // into 0.
        byte[] rest = new byte[Math.max(0, text.length - i - 1)];
        // Copies from the end, so it takes exactly the bytes after the first '\n'.
        System.arraycopy(text, text.length - rest.length, rest, 0, rest.length);
        return rest;
    }

    public static void addHeader(StringBuilder sb, AoiMethod method, String version) {
        sb.append(method).append(" ").append(version).append(IAoiMessage.CRLF);
    }

    public static void addHeader(StringBuilder sb, AoiMethod method) {
        addHeader(sb, method, AbstractAoiMessage.DEFAULT_VERSION);
    }

    /** First line of a response, e.g. "REGRSP AOP/2.0 200 OK". */
    public static void addHeader(StringBuilder sb, AoiMethod method, StatusCode status) {
        // The method name gets "RSP" appended, so REG becomes REGRSP.
        sb.append(method).append("RSP ").append(AbstractAoiMessage.DEFAULT_VERSION).append(" ")
                .append(status.value()).append(" ").append(status.getDesc()).append(IAoiMessage.CRLF);
    }

    public static void addHeader(StringBuilder sb, String key, String value) {
        sb.append(key).append(": ").append(value).append(IAoiMessage.CRLF);
    }

    public static void addHeader(StringBuilder sb, String key, int value) {
        addHeader(sb, key, String.valueOf(value));
    }

    /**
     * Prepends zeros up to len, so padLeft("42", 5) gives "00042". A string already len or longer
     * is returned unchanged, not cut.
     */
    public static String padLeft(String str, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < len; i++)
            sb.append('0');
        return sb.append(str).toString();
    }
}

/*
 * Holds a log upload whose body follows the headers. toBytes takes Content-Length from the content
 * array itself and appends those bytes after the blank line. setValue only records the announced
 * length and leaves content for the caller to set.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * Business log upload of a client: MSEQ and Content-Length headers, then the log text.
 */
public class LOG extends AbstractAoiMessage {
    private byte[] content;
    private int contentLength;

    public AoiMethod getType() {
        return AoiMethod.LOG;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        try {
            // A missing header makes parseInt(null) throw, and so does non-numeric text. Any such
            // exception becomes 401 on this message.
            contentLength = Integer.parseInt(headerMap.get("Content-Length"));
        } catch (Exception e) {
            throw new AOIMessageException(this, StatusCode._401);
        }
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        // Recomputed here so the header always matches the bytes that are sent. Null content sends
        // "Content-Length: 0" with no body. For example, a 40-byte header and 5 content bytes give
        // a 45-byte array, with the body starting at offset 40.
        contentLength = content == null ? 0 : content.length;
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        appendKeyValue(sb, "Content-Length", contentLength);
        sb.append(CRLF);
        byte[] header = sb.toString().getBytes();
        byte[] all = new byte[header.length + contentLength];
        System.arraycopy(header, 0, all, 0, header.length);
        if (contentLength > 0) {
            System.arraycopy(content, 0, all, header.length, contentLength);
        }
        return all;
    }

    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0)
            throw new AOIProtocolException(StatusCode._401);
    }
}

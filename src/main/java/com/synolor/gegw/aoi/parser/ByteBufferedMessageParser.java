/*
 * Incremental parser for a byte stream: callers append received bytes, then call getMessage
 * repeatedly until it returns null. Each message is a header ending in LF LF or CR LF CR LF,
 * parsed by HeaderParser. For NOTI, POST and LOG the header is followed by a body whose length it
 * declares. Unconsumed bytes stay in the ByteCache, and a header parsed before its body has
 * arrived waits in pendingMessage, so state carries over between calls; reset drops both.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;

public class ByteBufferedMessageParser extends AbstractMessageParser {
    ByteCache cache = new ByteCache();
    private IAoiMessage pendingMessage;

    /**
     * Compacts the array in place, replacing each CR LF pair with a single LF, then copies out the
     * compacted prefix; the argument is overwritten. For example, A, CR, LF, CR, LF becomes A, LF,
     * LF, while a lone CR is kept.
     */
    public static byte[] removeCrLfEscape(byte[] data) {
        int len = data.length;
        int j = 0;
        for (int i = 0; i < len; i++) {
            if (data[i] == CR && i + 1 <= len - 1 && data[i + 1] == LF) {
                data[j] = data[i + 1];
                i++;
            } else {
                data[j] = data[i];
            }
            j++;
        }
        byte[] cleanByte = new byte[j];
        System.arraycopy(data, 0, cleanByte, 0, j);
        return cleanByte;
    }

    /**
     * Copies the range first, so the caller may reuse its buffer once this returns.
     */
    public void appendRange(byte[] buffer, int offset, int count) {
        byte[] range = new byte[count];
        System.arraycopy(buffer, offset, range, 0, count);
        cache.append(range);
    }

    public void append(byte[] buffer) {
        cache.append(buffer);
    }

    static byte LF = 0x0A;//'\n/
    static byte CR = 0x0D;//'\r/

    @Override
    public IAoiMessage getMessage() throws AOIException {
        // A header parsed on an earlier call, whose body was then incomplete, is resumed here
        // without rescanning.
        IAoiMessage iaoimessage = pendingMessage;
        if (iaoimessage == null) {
            iaoimessage = findHeaderMessage();
            if (iaoimessage == null) {
                return null; // Not enough data
            }
        } else {
            pendingMessage = null;
        }

        int contentLen = -1;
        if (iaoimessage.getType() == AoiMethod.NOTI
                || iaoimessage.getType() == AoiMethod.POST
                || iaoimessage.getType() == AoiMethod.LOG) {
            contentLen = iaoimessage.getType() == AoiMethod.NOTI || iaoimessage.getType() == AoiMethod.POST
                    ? ((NotiPostBase) iaoimessage).getContentLength()
                    : ((LOG) iaoimessage).getContentLength();

            if (contentLen > 0) {
                //If there is not enough data, wait.
                if (cache.size() < contentLen) {
                    // The parsed header is parked and the body bytes stay cached, so the next call
                    // picks up where this one stopped.
                    pendingMessage = iaoimessage;
                    return null;
                }
                byte[] content = cache.consume(0, contentLen);
                if (iaoimessage.getType() == AoiMethod.NOTI
                        || iaoimessage.getType() == AoiMethod.POST) {
                    ((NotiPostBase) iaoimessage).setContent(content);
                } else {
                    ((LOG) iaoimessage).setContent(content);
                }

                //去掉内容后可能跟随的\n或\r\n
                if (cache.size() >= 1
                        && cache.byteAt(0) == LF) {
                    // Together with the check below, this can remove one LF and then one CR LF, so
                    // a body followed by LF, CR, LF loses all three bytes.
                    cache.consume(0, 1);
                }

                if (cache.size() >= 2
                        && cache.byteAt(0) == CR
                        && cache.byteAt(1) == LF) {
                    cache.consume(0, 2);
                }
            }
        }
        // Messages with no body, or with a declared length of zero or less, reach validation with
        // no content set. A validation failure becomes an AOIMessageException carrying the message
        // and its status code.
        try {
            iaoimessage.validate();
            return iaoimessage;
        } catch (AOIProtocolException aoiprotocolexception) {
            aoiprotocolexception.printStackTrace();
            throw new AOIMessageException(iaoimessage, aoiprotocolexception.getStatusCode());
        }
    }

    /**
     * Find a valid message from stream and maintain the state.
     */
    private IAoiMessage findHeaderMessage() throws AOIException {
        // Restarts three bytes before the point where the last failed scan ended, so a four-byte
        // terminator split across appends is still found. After a failed scan of 10 bytes
        // scanOffset is 9, and the next scan starts at 6.
        int i = this.cache.scanOffset;
        if (i < 3) i = 0;
        else i = i - 3;

        int tail = this.cache.size;

        int hEnd = -1; // header end position
        int escaped = 0; // header in escaped state

        while (i < tail) {
            // Whichever terminator occurs first ends the header.
            if (this.cache.buffer[i] == LF
                    && i + 1 <= tail - 1
                    && this.cache.buffer[i + 1] == LF) {
                //\n\n
                hEnd = i + 2;
                break;
            } else if (this.cache.buffer[i] == CR
                    && i + 3 <= tail - 1
                    && this.cache.buffer[i + 1] == LF
                    && this.cache.buffer[i + 2] == CR
                    && this.cache.buffer[i + 3] == LF) {
                //\r\n\r\n
                hEnd = i + 4; // include the \r\n\r\n chars.
                escaped = 1;
                break;
            }
            i++;
        }

        if (hEnd > 0) {
            byte[] headerBytes = this.cache.consume(0, hEnd);
            // The remaining bytes begin after this header, so the next scan starts from the front.
            this.cache.scanOffset = 0; //reset
            if (escaped != 0) {
                return HeaderParser.parse(removeCrLfEscape(headerBytes));
            }
            return HeaderParser.parse(headerBytes);
        }

        if (this.cache.toArray().length > 0) {
            this.cache.scanOffset = this.cache.toArray().length - 1; //保留最后一个字符，进行下一次开始检测
        }
        return null;
    }

    public void reset() {
        cache.consume(0, cache.size);
        cache.scanOffset = 0;
        pendingMessage = null;
    }
}

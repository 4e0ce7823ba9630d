/*
 * Parses one complete message held in a single array, with no buffering between calls. It finds
 * the end of the header, parses the header the same way ByteBufferedMessageParser does, and
 * attaches a body for NOTI, POST and LOG. A missing header terminator or an impossible length
 * throws AOIProtocolException with _402.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class ByteMessageParser {

    private final static byte LF = 0x0A;//'\n/

    private final static byte CR = 0x0D;//'\r/

    public static IAoiMessage parse(byte[] data) throws AOIException {
        int len = data.length;

        int hEnd = 0; // header end position
        int escaped = 0; // header in escaped state
        for (int i = 0; i < len; i++) {
            if (data[i] == LF
                    && i + 1 <= len - 1
                    && data[i + 1] == LF) {
                //\n\n
                hEnd = i + 2;
                break;
            } else if (data[i] == CR
                    && i + 3 <= len - 1
                    && data[i + 1] == LF
                    && data[i + 2] == CR
                    && data[i + 3] == LF) {
                //\r\n\r\n
                hEnd = i + 4;
                escaped = 1;
                break;
            }
        }

        // hEnd is at least 2 once a terminator is found, so 0 means none was found.
        if (hEnd == 0) {
            throw new AOIProtocolException(StatusCode._402);
        }
        byte[] header = new byte[hEnd];
        System.arraycopy(data, 0, header, 0, hEnd);
        IAoiMessage aoiMessage = HeaderParser.parse(escaped != 0 ? ByteBufferedMessageParser.removeCrLfEscape(header) : header);

        if (aoiMessage.getType() == AoiMethod.NOTI
                || aoiMessage.getType() == AoiMethod.POST) {
            NotiPostBase notiPost = (NotiPostBase) aoiMessage;

            int contentLength = notiPost.getContentLength();
            // Bytes after the declared body are ignored. With 30 bytes, a header ending at 20 and
            // a declared length of 12, only 10 bytes remain, so _402 is thrown.
            if (contentLength < 0 || contentLength > len - hEnd) {
                throw new AOIProtocolException(StatusCode._402);
            }
            byte[] content = new byte[contentLength];
            System.arraycopy(data, hEnd, content, 0, content.length);
            notiPost.setContent(content);
        } else if (aoiMessage.getType() == AoiMethod.LOG) {
            // LOG takes every byte after the header without consulting a declared length. Other
            // message types keep no body.
            byte[] content = new byte[data.length - hEnd];
            System.arraycopy(data, hEnd, content, 0, data.length - hEnd);
            ((LOG) aoiMessage).setContent(content);
        }
        return aoiMessage;
    }
}

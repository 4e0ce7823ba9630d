/*
 * Turns a message into a compact binary form: version bytes, one method code byte, then tagged
 * fields chosen by that code. Tag 1 is registration data, tag 2 a 4-byte sequence number, tag 3 a
 * length-prefixed status text and tag 4 length-prefixed content; numbers are big-endian. The
 * String overload first encodes the message as text and may pass it through MessageCipher. The
 * byte-array overload parses its input first, and both end in the byte-level encode.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.log.DebugLogger;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.util.MessageCipher;
import com.synolor.gegw.aoi.util.MessageEncoder;

import java.io.ByteArrayOutputStream;

public class CodingBufferedMessageParser {
    /**
     * appdata is used only for code 1. Codes 15 to 20 match no branch, so for them only the
     * version and method code bytes are written.
     */
    public static byte[] encode(IAoiMessage message, byte[] data, byte[] appdata) throws AOIProtocolException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(128);

        writeVersion(output, message);
        int methodCode = writeMethodCode(output, message);
        if (methodCode == 1) {
            writeRegistration(output, appdata, ((REG) message).getUserType());
            writeSequence(output, message);
            writeContent(output, data);
        } else if (methodCode == 2) {
            writeResponse(output, message);
            writeSequence(output, message);
            // Only a 200 response carries the given data. Any other status still writes tag 4,
            // with length 0.
            if (((RSP) message).getStatusCode() == StatusCode._200)
                writeContent(output, data);
            else
                writeContent(output, new byte[0]);
        } else if (methodCode == 3 || methodCode == 9) {
            writeSequence(output, message);
        } else if (methodCode == 4 || methodCode == 10
                || methodCode == 12 || methodCode == 14) {
            writeResponse(output, message);
            writeSequence(output, message);
        } else if (methodCode == 5 || methodCode == 7
                || methodCode == 11 || methodCode == 13) {
            writeSequence(output, message);
            writeContent(output, data);
        } else if (methodCode == 6 || methodCode == 8) {
            writeResponse(output, message);
            writeSequence(output, message);
        } else if (methodCode == 99 || methodCode == 100) {
            writeResponse(output, message);
            writeSequence(output, message);
        }
        return output.toByteArray();
    }

    public static byte[] encode(IAoiMessage message, byte[] data, String accseccode) throws AOIProtocolException {
        // The text form is logged before encryption. When data is not null, it is passed as the
        // second argument to MessageCipher.encrypt and the result replaces the text.
        byte[] content = MessageEncoder.encode(message);
        if (content != null) {
            if (content.length > 0)
                DebugLogger.log("EncryptTextToBinary: \n" + new String(content));
            if (data != null) {
                content = MessageCipher.encrypt(content, data);
            }
        } else {
            content = null;
        }
        // A value with = after its first character keeps only what follows the first =, so
        // "code=abc" yields "abc". Its bytes become the registration data.
        if (accseccode.indexOf("=") > 0) {
            accseccode = accseccode.substring(accseccode.indexOf("=") + 1);
        }
        return encode(message, content, accseccode.getBytes());
    }

    public static byte[] encode(byte[] data, byte[] accseccode, String passwrod) throws AOIException {
        // The bytes are parsed as a text message, then re-encoded through the String overload, so
        // accseccode goes to the cipher and passwrod becomes the registration data.
        IAoiMessage message = ByteMessageParser.parse(data);
        return encode(message, accseccode, passwrod);
    }

    private static void writeRegistration(ByteArrayOutputStream output,
                                          byte[] appdata, UserType userType) throws AOIProtocolException {
        // Layout: tag 1, a user type byte (0 for Mobile, 1 for any other type), a 2-byte length,
        // and the data itself.
        output.write(1);
        if (userType == UserType.Mobile) {
            output.write(0);

        } else {
            output.write(1);
        }
        writeRaw(output, toBytes(appdata.length, 2));
        writeRaw(output, appdata);
    }

    private static void writeSequence(ByteArrayOutputStream output, IAoiMessage message)
            throws AOIProtocolException {
        // MSEQ follows tag 2 as 4 big-endian bytes.
        output.write(2);
        writeRaw(output, toBytes(message.getMSEQ(), 4));
    }

    private static void writeResponse(ByteArrayOutputStream output, IAoiMessage message)
            throws AOIProtocolException {
        output.write(3);
        RSP rsp = (RSP) message;
        // The status text is the code value, a space and the description.
        byte[] status = (rsp.getStatusCode().value() + " " + rsp.getStatusCode().getDesc()).getBytes();
        writeRaw(output, toBytes(status.length, 2));
        writeRaw(output, status);
    }

    private static void writeContent(ByteArrayOutputStream output, byte[] data)
            throws AOIProtocolException {
        // Null data writes no tag at all, unlike an empty array, which writes tag 4 and a zero
        // length.
        if (data != null) {
            output.write(4);
            writeRaw(output, toBytes(data.length, 2));
            writeRaw(output, data);
        }
    }

    private static int writeMethodCode(ByteArrayOutputStream output, IAoiMessage message)
            throws AOIProtocolException {
        int methodCode = methodCode(message);
        output.write((byte) methodCode);
        return methodCode;
    }

    /**
     * Requests get odd codes, and each response gets its request's code plus one, so a response to
     * ACT (3) gets 4. An UNKNOWN message maps to 99, and a response to UNKNOWN maps to 100.
     */
    private static int methodCode(IAoiMessage message) {
        AoiMethod type = message.getType();

        switch (type) {
            case REG: //request method, code is odd.
                return 1;
            case RSP:
                RSP rsp = (RSP) message;
                switch (rsp.getRequestMethod()) {
                    case REG: // response method, code is the request method's code plus one.
                        return 2;
                    case ACT:
                        return 4;
                    case NOTI:
                        return 6;
                    case POST:
                        return 8;
                    case BYE:
                        return 10;
                    case PSTA:
                        return 12;
                    case LOG:
                        return 14;
                    case ACK:
                        return 16;
                    case INFO:
                        return 18;
                    case QSP:
                        return 20;
                    case UNKNOWN:
                        return 100;
                    default:
                        return 99;
                }
            case ACT:
                return 3;
            case NOTI:
                return 5;
            case POST:
                return 7;
            case BYE:
                return 9;
            case PSTA:
                return 11;
            case LOG:
                return 13;
            case ACK:
                return 15;
            case INFO:
                return 17;
            case QSP:
                return 19;
            case UNKNOWN:
                return 99;
            default:
                break;
        }
        return 99;
    }

    private static void writeVersion(ByteArrayOutputStream output, IAoiMessage message) throws AOIProtocolException {
        String version = message.getVersion();
        // Takes the text after the first slash, or the whole string when there is no slash, and
        // writes one byte per dot-separated number. "x/2.1" gives 2, 1 and a padding 0, so
        // two-part versions also take three bytes.
        String verPart = version.substring(version.indexOf("/") + 1);
        String[] subPart = verPart.split("\\.");
        for (int i = 0; i < subPart.length; i++) {
            output.write((byte) (Integer.parseInt(subPart[i].trim())));
        }
        if (subPart.length == 2) {
            output.write((byte) 0);
        }
    }

    private static byte[] toBytes(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // Writes the low len bytes of value, most significant first: toBytes(300, 2) gives
            // 0x01, 0x2C. Higher bits are dropped, so a length of 70000 in 2 bytes is written as
            // 4464.
            bytes[i] = (byte) (value >>> ((len - i - 1) * 8));
        }
        return bytes;
    }

    private static void writeRaw(ByteArrayOutputStream output, byte[] data) {
        output.write(data, 0, data.length);
    }
}

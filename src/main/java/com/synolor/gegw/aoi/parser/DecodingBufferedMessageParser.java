/*
 * Splits a growing byte stream into binary AOP frames and rewrites each frame as a text message.
 * Callers append received bytes, then call nextMessage repeatedly. It reads the type byte at
 * offset 3 and walks the sections that type carries (prefix, body, trailer, text) using the find
 * and read helpers. It returns null before calling consume until the whole frame is buffered.
 * decodeMessage then takes a returned frame, reads its sequence and sections straight from the
 * array, and either builds header text plus the payload (decrypted when a key is given) or
 * serialises an ACT, BYE or RSP object.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.log.DebugLogger;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AbstractAoiMessage;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.util.MessageEncoder;
import com.synolor.gegw.aoi.util.MessageCipher;

public class DecodingBufferedMessageParser{

    /**
     * Every frame starts with three lead bytes and one type byte, so the type sits at offset 3 and
     * the first section starts at offset 4.
     */
    private static int leadLength = 3;
    private static int markerLength = 1;

    /**
     * Section sizes used by the helpers: the type 1 prefix is a marker, a flag and a two-byte
     * length; the body header is one byte plus a two-byte length; the trailer is a 0x02 byte plus
     * a four-byte sequence number; the text header is 0x04 plus a two-byte length.
     */
    private static int type1HeaderLength = 4;
    private static int type2HeaderLength = 3;
    private static int trailerLength = 5;

    private static int type3HeaderLength = 3;


    /**
     * Holds bytes received but not yet returned as frames; every offset the find and read helpers
     * use counts from the start of this cache, with the current frame at 0.
     */
    ByteCache buffer = new ByteCache();

    /**
     * Checks the type 1 prefix that starts at cursor: byte 0x01, a flag of 0x00 or 0x01, then a
     * big-endian length of at most 100 covering the LID that follows. Returns the offset just past
     * the LID, or -1 if those bytes have not all arrived. For cursor 4 and length 5 the header
     * ends at 8 and the result is 13.
     */
    private int findPrefixEnd(int cursor) throws AOIProtocolException{
 
        cursor += type1HeaderLength;
        if (buffer.size() < cursor){
            return -1;
        }
 
        byte fourthByte = buffer.byteAt(cursor - type1HeaderLength);
        if (fourthByte != 0x01) {
            throw new AOIProtocolException(StatusCode._405);
        }

        byte fifthByte = buffer.byteAt(cursor - 3);
        if (fifthByte != 0x01 && fifthByte != 0x00) {
            throw new AOIProtocolException(StatusCode._405);
        }


        // Length bytes are unsigned big-endian: 0x00 0x05 gives 5, while 0x01 0x00 gives 256,
        // which exceeds 100 and fails with 402.
        int length = shiftByte(buffer.byteAt(cursor - 2), 8)
                        | shiftByte(buffer.byteAt(cursor - 1), 0);
        if (length < 0 || length > 100) {
            throw new AOIProtocolException(StatusCode._402);
        }

        int last = cursor + length;
        return (buffer.size() < last) ? -1 : last;
    }

    /**
     * Takes the version numbers from frame bytes 0 and 1 as signed decimals, so bytes 1 and 0 give
     * AOP/1.0.
     */
    private String buildVersion(byte[] fullMessage) {
        String version = "AOP/" + fullMessage[0];
        version += ".";
        version += fullMessage[1];
        return version;
    }
    
    /**
     * Only stores bytes; nothing is parsed until nextMessage runs.
     */
    public void append(byte[] buff){
        buffer.append(buff);
    }

    /**
     * Returns the next complete frame, or null when more bytes are needed. Throws 405 for an
     * unknown type or a bad marker byte and 402 for an out-of-range length. Each helper returns
     * the end offset of its section or -1, and every -1 stops before consume, so a later call
     * after more bytes are appended retries from the frame start. Example for type 1 with a 5-byte
     * LID and 10 bytes of text: the prefix ends at 13, the trailer at 18, the text header at 21,
     * and the frame ends at 31.
     */
    public byte[] nextMessage() throws AOIException{

        int mstat = leadLength + markerLength;
        if (buffer.size() < mstat){
            return null;
        }

        // The byte is sign-extended, so type values of 0x80 and above come out negative and fall
        // through to the 405 branch.
        int type = buffer.byteAt(mstat - 1);

        // Type 1 frames carry a LID prefix, then a trailer, then a text section.
        if (type == 0x0001) {
            int cursor = findPrefixEnd(mstat);
            if (cursor == -1) return null;

            cursor = readChecksum(cursor);
            if (cursor == -1) return null;


            cursor = findTextEnd(cursor);
            if (cursor == -1) return null;


            return buffer.consume(0, cursor);

        }
        else if (type == 0x0002) {
            // Type 2 frames carry a status body, then a trailer, then a text section.
            int cursor = findBodyEnd(mstat);
            if (cursor == -1) return null;

            cursor = readChecksum(cursor);
            if (cursor == -1) return null;


            cursor = findTextEnd(cursor);
            if (cursor == -1) return null;


            return buffer.consume(0, cursor);

        }
        else if (type == 0x0004 || type == 0x0006 || type == 0x0008
                    || type == 0x000a || type == 0x000c) {
            // These response types have no text section: a status body followed by the trailer.
            int cursor = findBodyEnd(mstat);
            if (cursor == -1) return null;


            cursor = readChecksum(cursor);
            if (cursor == -1) return null;

            return buffer.consume(0, cursor);

        }
        else if (type == 0x0005 || type == 0x0007 || type == 0x000b || type == 0x000d) {
            // These request types put the trailer directly after the type byte, followed by the
            // text section.
            int cursor = readChecksum(mstat);
            if (cursor == -1) return null;


            cursor = findTextEnd(cursor);
            if (cursor == -1) return null;


            return buffer.consume(0, cursor);

        }
        else if (type == 0x0003 || type == 0x0009) {
            // Types 3 and 9 consist of the type byte and the trailer only, which makes a 9-byte
            // frame.
            int cursor = readChecksum(mstat);
            if (cursor == -1) return null;

            return buffer.consume(0, cursor);

        }
        else if (type == 0x000e) {
            // Type 0x0e has the same body-then-trailer shape as the response types above.
            int cursor = findBodyEnd(mstat);
            if (cursor == -1) return null;


            cursor = readChecksum(cursor);
            if (cursor == -1) return null;

            
            return buffer.consume(0, cursor);


        }
        else if (type == 0x0063 && type == 0x0064) {
            throw new AOIException("message is UNKNOWN");
        }
        else {


            throw new AOIProtocolException(StatusCode._405);

        }
    }

    /**
     * Reads the type byte of a frame that has already been split off; as in nextMessage it is
     * sign-extended, and the array must hold at least four bytes.
     */
    public int getType(byte[] bytes){
        return bytes[3];
    }


    /**
     * For the body-carrying types, reads the body that starts at offset 7 and parses the text
     * before its first space as the numeric status, so a body of 200 OK gives the StatusCode for
     * 200. Other types and an empty body give null. A non-numeric first word makes
     * Integer.parseInt throw NumberFormatException.
     */
    private StatusCode readStatusCode(byte[] fullMessage, int type) {

        int cursor = 0;

        int length = 0;

        if (type == 0x0002 || type == 0x0004 || type == 0x0006 || type == 0x0008
                || type == 0x000a || type == 0x000c || type == 0x000e) {
            cursor = leadLength + markerLength + type2HeaderLength;
            length = shiftByte(fullMessage[cursor - 2], 8)
                    | shiftByte(fullMessage[cursor - 1], 0);
        }


        if (length == 0) {
            return null;
        }

        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = fullMessage[cursor + i];
        }

        String text = new String(bytes);
        int code = Integer.parseInt(text.split(" ")[0]);
        return StatusCode.fromValue(code);
    }

    /**
     * Finds where the trailer ends for the frame's type and reads the four bytes before that point
     * as a big-endian sequence number. The trailer ends at 8 + LID length + 5 for type 1, at 9 for
     * the bodiless types and at 7 + body length + 5 for the body types. Any other type gives -1,
     * which decodeMessage rejects. Example: a type 3 frame reads bytes 5 to 8.
     */
    private int readSequence(byte[] fullMessage, int type) {

        int cursor = 0;

        if (type == 0x0001) {
            cursor = leadLength + markerLength + type1HeaderLength;

            int length = shiftByte(fullMessage[cursor - 2], 8)
                    | shiftByte(fullMessage[cursor - 1], 0);

            cursor = cursor + length + trailerLength;
        }
        else if (type == 0x0003 || type == 0x0005 || type == 0x0007
                || type == 0x0009 || type == 0x000b || type == 0x000d) {
            cursor = leadLength + markerLength + trailerLength;
        }
        else if (type == 0x0002 || type == 0x0004 || type == 0x0006 || type == 0x0008
                || type == 0x000a || type == 0x000c || type == 0x000e) {
            cursor = leadLength + markerLength + type2HeaderLength;

            int length = shiftByte(fullMessage[cursor - 2], 8)
                    | shiftByte(fullMessage[cursor - 1], 0);

            cursor = cursor + length + trailerLength;
        }

        if(cursor == 0){
            return -1;
        }

        return shiftByte(fullMessage[cursor - 4],24)
                | shiftByte(fullMessage[cursor - 3], 16)
                | shiftByte(fullMessage[cursor - 2], 8)
                | shiftByte(fullMessage[cursor - 1], 0);

    }

    /**
     * Returns the LID bytes of a type 1 frame decoded with the platform default charset, and null
     * for every other type.
     */
    public String readLid(byte[] fullMessage, int type) {

        int cursor1 = 0;

        int length = 0;

        if (type == 0x0001) {
            cursor1 = leadLength + markerLength + type1HeaderLength;
            length = shiftByte(fullMessage[cursor1 - 2], 8)
                    | shiftByte(fullMessage[cursor1 - 1], 0);
        }


        if (type != 0x0001) {
            return null;
        }

        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = fullMessage[cursor1 + i];
        }


        return new String(bytes);
    }

    /**
     * Offset 5 holds the flag byte that findPrefixEnd limited to 0x00 or 0x01 for type 1 frames.
     */
    private byte getFlag(byte[] fullMessage){
        return fullMessage[5];
    }

    /**
     * Masks the byte to 0..255 before shifting, so a byte of 0xFF adds 255 instead of
     * sign-extending to -1.
     */
    private int shiftByte(byte b, int offset){
        return (b & 0xFF) << offset;
    }

    /**
     * Reads a body header of one unchecked byte and a two-byte length; with no bound applied the
     * length can reach 65535. Returns the offset just past the body, or -1 while the body is
     * incomplete.
     */
    private int findBodyEnd(int cursor){
        cursor += type2HeaderLength;
        if (buffer.size() < cursor){
            return -1;
        }

        int length = shiftByte(buffer.byteAt(cursor - 2), 8)
                        | shiftByte(buffer.byteAt(cursor - 1), 0);
        int last = cursor + length;
        return (buffer.size() < last) ? -1 : last;
    }

    /**
     * Reads a text header that must start with 0x04 (else 405) and carry a length of at most 4096
     * (else 402). Returns the offset past the text, or -1 while the text is incomplete.
     */
    private int findTextEnd(int cursor) throws AOIProtocolException{
        cursor += type3HeaderLength;
        if (buffer.size() < cursor){
            return -1;
        }

        byte thirdByte = buffer.byteAt(cursor - 3);
        if (thirdByte != 0x04) {
            throw new AOIProtocolException(StatusCode._405);
        }

        int length = shiftByte(buffer.byteAt(cursor - 2), 8)
                        | shiftByte(buffer.byteAt(cursor - 1), 0);
        if (length < 0 || length > 4096) {
            throw new AOIProtocolException(StatusCode._402);
        }
        
        int last = cursor + length;
        return (buffer.size() < last) ? -1 : last;
    }

    /**
     * Needs five bytes at cursor: the 0x02 trailer byte and the four sequence bytes that
     * readSequence decodes later. Returns the offset after the trailer, or -1 if the five bytes
     * are not all buffered. Throws 405 when the first byte is not 0x02.
     */
    private int readChecksum(int cursor) throws AOIProtocolException{

        if (buffer.size() < cursor + trailerLength){
            return -1;
        }

        if(buffer.byteAt(cursor) != 0x02){
           throw new AOIProtocolException(StatusCode._405);
        }

        // the value is read but never verified
        int checksum = shiftByte(buffer.byteAt(cursor - 4),24)
                | shiftByte(buffer.byteAt(cursor - 3), 16)
                | shiftByte(buffer.byteAt(cursor - 2), 8)
                | shiftByte(buffer.byteAt(cursor - 1), 0);

        cursor = cursor + trailerLength;

        return cursor;
    }

    /**
     * Counts the bytes after the first blank line, which is either LF LF or CR LF CR LF, whichever
     * appears first in a forward scan. With no blank line cursor1 stays 0 and the whole length is
     * returned. Example: A: 1, then CR LF CR LF, then hello makes 13 bytes; the separator starts
     * at index 4, so the body starts at 8 and the result is 5.
     */
    public int bodyLength(byte[] payload){


        int cursor1 = 0;
        int cursor = payload.length;


        for (int i = 0; i < cursor; i++) {

            if (payload[i] == '\n'){
                if (i + 1 <= cursor - 1){
                    if (payload[i+1] == '\n'){
                        cursor1 = i + 2;
                        break;
                    }
                }
            }

            if(payload[i] == '\r'
                ){
               if(i + 3 <= cursor - 1){
                   if (payload[i+1] == '\n' && payload[i+2] == '\r' && payload[i+3] == '\n'){
                       cursor1 = i + 4;
                       break;
                   }
               }
            }
        }


        return cursor - cursor1;
    }

    /**
     * Finds the text section by skipping the sections before it, then copies out its data. For
     * type 1 with a 5-byte LID the data starts at 8 + 5 + 5 + 3 = 21, and its size comes from
     * bytes 19 and 20. Types 5, 7, 0x0b and 0x0d start their text data at 12. Unlisted types get
     * size 0 and an empty array.
     */
    public byte[] getPayload(byte[] message,int type){
        int cursor = 0;
        int size = 0;

        if(type == 0x0001){
            cursor = leadLength + markerLength + type1HeaderLength;
            cursor = cursor + (shiftByte(message[cursor - 2], 8)
                            | shiftByte(message[cursor - 1], 0)) + trailerLength + type3HeaderLength;
            size = shiftByte(message[cursor - 2], 8)
                            | shiftByte(message[cursor - 1], 0);
        }else if(type == 0x0002 || type == 0x0006 || type == 0x0008){
            cursor = leadLength + markerLength + type2HeaderLength;
            cursor = cursor + (shiftByte(message[cursor - 2], 8)
                            | shiftByte(message[cursor - 1], 0)) + trailerLength + type3HeaderLength;
            size = shiftByte(message[cursor - 2], 8)
                            | shiftByte(message[cursor - 1], 0);
        }else if(type == 0x0005 || type == 0x0007 || type == 0x000b || type == 0x000d){
            cursor = leadLength + markerLength + trailerLength;
            cursor = cursor + type3HeaderLength;
            size = shiftByte(message[cursor - 2], 8)
                            | shiftByte(message[cursor - 1], 0);
        }

        byte[] newBytes;
        if(size > 0){
            newBytes = new byte[size];
            System.arraycopy(message,cursor,newBytes,0,size);

        }else{
            newBytes = new byte[0];
        }
        return newBytes;  
    }



    /**
     * Turns a frame returned by nextMessage into text bytes. Types that carry a text section go
     * through encodeMessage, which decrypts the payload when ipkey is given. The remaining types
     * become ACT, BYE or RSP objects, with the status read from the frame body; each is tagged
     * with the frame's sequence and serialised with toBytes.
     */
    public byte[] decodeMessage(byte[] message,byte[] ipkey) throws AOIException{

        int type = getType(message);
        int sequence = readSequence(message,type);
        byte[] newMessage;

        // readSequence covers every type from 1 to 0x0e, so only a type outside that range reaches
        // this 401.
        if(sequence == -1){
            throw new AOIProtocolException(StatusCode._401);
        }

        
        if(type == 0x0001 || type == 0x0002 || type == 0x0005 || type == 0x0007 || type == 0x000b || type == 0x000d){
            byte[] payload = getPayload(message,type);
            newMessage = encodeMessage(message,payload,ipkey,type,sequence);
        }else{  
            AbstractAoiMessage msg = null;
            if(type == 0x0003){//ACT
                msg = new ACT();

            }else if(type == 0x0004){//RSP/ACT
                msg = new RSP();
                ((RSP)msg).setMethod(AoiMethod.ACT);
                ((RSP)msg).setStatus(readStatusCode(message,type));

            }else if(type == 0x0006){//RSP/NOTI
                msg = new RSP();
                ((RSP)msg).setMethod(AoiMethod.NOTI);
                ((RSP)msg).setStatus(readStatusCode(message,type));

            }else if(type == 0x0008){//RSP/POST
                msg = new RSP();
                ((RSP)msg).setMethod(AoiMethod.POST);
                ((RSP)msg).setStatus(readStatusCode(message,type));

            }else if(type == 0x0009){//BYE
                msg = new BYE();

            }else if(type == 0x000a){//RSP/BYE
                msg = new RSP();
                ((RSP)msg).setMethod(AoiMethod.BYE);
                ((RSP)msg).setStatus(readStatusCode(message,type));

            }else if(type == 0x000c){//RSP/PSTA
                msg = new RSP();
                ((RSP)msg).setMethod(AoiMethod.PSTA);
                ((RSP)msg).setStatus(readStatusCode(message,type));

            }else if(type == 0x000e){//RSP/LOG
                msg = new RSP();
                ((RSP)msg).setMethod(AoiMethod.LOG);
                ((RSP)msg).setStatus(readStatusCode(message,type));

            }

            msg.setMSEQ(sequence);

            newMessage = msg.toBytes();
        }

        return newMessage;
    }

    
    /**
     * Builds the header lines for the frame type, adds an MSEQ header, and appends the payload
     * bytes after the header text. A non-empty payload is decrypted first when a key is given, and
     * any decryption failure becomes status 195. An empty payload is replaced by a lone CRLF.
     */
    private byte[] encodeMessage(byte[] message,byte[] payload,byte[] ipkey,int type,int sequence)throws AOIProtocolException{

        if(payload.length > 0){
            if(ipkey != null){//need decrypt

                try {
                    payload = MessageCipher.decrypt(payload,ipkey);
                    DebugLogger.log("DecryptBinaryToText: \n" + new String(payload));
                } catch (Exception ex) {
                    throw new AOIProtocolException(StatusCode._195);
                }
            }
        }else{
            payload = "\r\n".getBytes();
        }

        StringBuilder buf = new StringBuilder();
        String version = buildVersion(message);
        // TYPE is the reverse of the flag byte: flag 0x00 gives TYPE=1, and any other flag gives
        // TYPE=0.
        if(type == 0x0001){//REGISTER
            MessageEncoder.addHeader(buf, AoiMethod.REG, version);
            byte flag = getFlag(message);
            MessageEncoder.addHeader(buf, "ID", "LID=" + readLid(message,type));
            MessageEncoder.addHeader(buf, "TYPE", (flag == 0x00)?"TYPE=1":"TYPE=0");

        }else if(type == 0x0002){//RSP/REGISTER
            MessageEncoder.addHeader(buf, AoiMethod.REG, readStatusCode(message,type));
            
        }else if(type == 0x0005){//NOTI
            MessageEncoder.addHeader(buf, AoiMethod.NOTI);
            MessageEncoder.addHeader(buf, "TRANSMOD", "0");
            // Content-Length is measured on the decrypted payload and counts only the bytes after
            // its first blank line.
            MessageEncoder.addHeader(buf, "Content-Length", bodyLength(payload));
            MessageEncoder.addHeader(buf, "DST", new ClientNumber(ClientNumber.ClientNumberType.LID,"defaultDst").toString());

        }else if(type == 0x0007){//POST
            MessageEncoder.addHeader(buf, AoiMethod.POST);
            MessageEncoder.addHeader(buf, "Content-Length", bodyLength(payload));

        }else if(type == 0x000b){//PUSHSTATE
            MessageEncoder.addHeader(buf, AoiMethod.PSTA);

        }else if(type == 0x000d){//LOG
            MessageEncoder.addHeader(buf, AoiMethod.LOG);

        }else if(type == 0x0006){//RSP/NOTI
            MessageEncoder.addHeader(buf, AoiMethod.NOTI,readStatusCode(message,type));

        }else if(type == 0x0008){//RSP/POST
            MessageEncoder.addHeader(buf, AoiMethod.POST,readStatusCode(message,type));

        }


        // Integer.toHexString writes the sequence as unsigned lower-case hex, so 255 becomes ff
        // before padLeft gets it with width 8.
        MessageEncoder.addHeader(buf,"MSEQ", MessageEncoder.padLeft(Integer.toHexString(sequence), 8));


        // Header text and payload are joined as raw bytes; getBytes encodes the header with the
        // platform default charset.
        byte[] originBytes = buf.toString().getBytes();
        byte[] newBytes = new byte[originBytes.length + payload.length];

        System.arraycopy(originBytes,0,newBytes,0,originBytes.length);
        System.arraycopy(payload,0,newBytes,originBytes.length,payload.length);

        return newBytes;
    }
}

/*
 * Converts between byte arrays and hexadecimal text, and gzip-compresses and decompresses byte
 * arrays in memory. The gzip and UTF-8 helpers print failures and return null or a fallback
 * instead of throwing. The hex parsers return null for odd-length input.
 */
package com.synolor.gegw.aoi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ByteUtil {
    final static char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String toHex(byte[] bytes){
        if(null == bytes)
            return "";
        StringBuilder builder = new StringBuilder(2 * bytes.length);
        for(byte b:bytes){
            // Integer.toHexString sign-extends negative bytes: -1 gives "ffffffff", so only the
            // last two characters are kept. 10 gives "a", which is padded to "0a". The output is
            // lowercase.
            String str = Integer.toHexString(b);
            if(str.length() < 2){
                builder.append("0").append(str);
            }else if(str.length() > 2){
                builder.append(str.substring(str.length() - 2));
            }else {
                builder.append(str);
            }

        }
        return builder.toString();
    }

    public static byte[] parseHex(String hex){
        return hexToBytes(hex);
    }
    public static byte[] hexToBytes(String hexString) {
        // An odd-length string has no complete last pair and yields null.
        if(hexString.length() % 2 != 0)
            return null;
        byte[] bytes = new byte[hexString.length() / 2];
        for(int i = 0;i < hexString.length();i+=2){
            byte b1 = 0;
            switch(hexString.charAt(i)){
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    b1 = (byte) (hexString.charAt(i) & 0x0F);
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    // For letters, the low four bits run 1 to 6 in both cases, so adding 9 gives
                    // 10 to 15; for example, 'C' is 0x43, its low bits are 3, and 3 plus 9 is 12.
                    // Any character not listed leaves this nibble at 0.
                    b1 = (byte) (((byte) (hexString.charAt(i) & 0x0F) + (byte) 9));
                    break;
            }
            byte b2 = 0;
            switch(hexString.charAt(i + 1)){
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    b2 = (byte) (hexString.charAt(i + 1) & 0x0F);
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    b2 = (byte) (((byte) (hexString.charAt(i + 1) & 0x0F) + (byte) 9));
                    break;
            }
            // The high nibble comes from the first character and the low nibble from the second,
            // so "3f" gives 0x3F.
            bytes[i / 2] = (byte) ((b1 << 4) | b2 );
        }
        return bytes;

    }

    public static byte[] parseHexPairs(String hex){
        byte[] rs = null;
        if(hex.length() % 2 != 0)
            return null;
        // The byte length equals the character count only for single-byte characters such as hex
        // digits.
        byte[] cmd = hex.getBytes();
        rs = new byte[cmd.length / 2];
        for(int i = 0;i < cmd.length;){
            // substring reads i before i+=2 advances it, so each pass takes the next pair. A
            // non-hex pair throws NumberFormatException, and values 128 to 255 wrap to negative
            // bytes.
            rs[i / 2] = (byte) Integer.parseInt(hex.substring(i, i+=2), 16);
        }
        return rs;
    }

    public static byte[] gzipCompress(byte[] src) {
        byte[] result = null;
        try{
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(src);
            // finish writes the gzip trailer, and the buffer is copied only after that, so the
            // result is a complete stream.
            gzipOut.finish();
            gzipOut.close();
            result = byteOut.toByteArray();
            byteOut.close();
        }catch (Exception e){e.printStackTrace();}
        return result;
    }

    public static byte[] gzipDecompress(byte[] content){
        byte[] result = null;
        try{
            ByteArrayInputStream byteIn = new ByteArrayInputStream(content);
            GZIPInputStream gzipIn = new GZIPInputStream(byteIn);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true){
                int c = gzipIn.read(buffer, 0, buffer.length);
                // read returns -1 at the end of the stream; each pass copies up to 1024 bytes.
                if(c == -1) { break; }
                out.write(buffer, 0, c);
            }
            result = out.toByteArray();
            out.flush();
            out.close();
            gzipIn.close();
            byteIn.close();
        }catch (Exception e){e.printStackTrace();}
        return result;
    }

    public static String hexToUtf8String(String hex){
        // A trailing odd character is ignored because integer division halves the length.
        byte[] bytes = new byte[hex.length() / 2];
        for(int i = 0;i < bytes.length;i++){
            try{
                bytes[i] = (byte) (Integer.parseInt(hex.substring(i*2, i*2 + 2), 16) & 0xff);
            }catch (Exception e){ e.printStackTrace();}
        }
        String str = hex;
        // If decoding fails, the original hex text is returned unchanged.
        try{ str = new String(bytes, "utf-8"); }catch (Exception e){  e.printStackTrace();}
        return str;
    }

    public static void main(String[] args) {
        // Runs parseHex and toHex on fixed sample values and prints the results.
        byte[] bytes = parseHex("0123456789abcdef");
        String str = new String(bytes);
        System.out.println(str);

        System.out.println(toHex("ZCAOI:LID=abcd,IMSI=defg".getBytes()));

        bytes = parseHex("5a43414f493a4c49443d653338376564326331656432396461653238353039633663326133396633393830643136663533363562363561656538383061303035333539353261326233353b494d53493d343630303030313930363731383439");
        System.out.println(new String(bytes));
        bytes = parseHex("94f88f5b513de375");
    }

    public static void reserved(String[] args){
    }
}

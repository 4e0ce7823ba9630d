/*
 * Parses a text AOP message into a protocol object. parseText splits the text on LF, skips leading
 * blank lines and hands the first non-blank line to parseStartLine. It collects the remaining
 * non-blank lines as Name: value headers and passes them to the message through setValue.
 * parseStartLine maps the method token to a message class through toMethod and createMessage, then
 * checks the AOP/ version token and, for responses, reads the status and an optional reason.
 * Failures surface as protocol exceptions with status 401, 402, 403 or 405, and they wrap the
 * message once it exists.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ACK;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.AoigwInfoRSP;
import com.synolor.gegw.aoi.protocol.AoigwNotiRSP;
import com.synolor.gegw.aoi.protocol.AoigwPostRSP;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.IAoiRSPMessage;
import com.synolor.gegw.aoi.protocol.INFO;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.PASS;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.QAOG;
import com.synolor.gegw.aoi.protocol.QNUM;
import com.synolor.gegw.aoi.protocol.QSP;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.STAT;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.util.HashMap;

public class HeaderParser{

    /**
     * Decodes the bytes with the platform default charset before parsing.
     */
    public static IAoiMessage parse(byte[] msg) throws AOIException{
        return parseText(new String(msg));
    }

    public static IAoiMessage parseText(String msg) throws AOIException{


      if (msg == null){
        throw new AOIProtocolException(StatusCode._402);
      }


      // Splitting only on LF leaves any CR at line ends, and the trims below remove it. A message
      // needs at least two lines.
      String[] lines = msg.split("\n");
      if (lines.length <= 1){
        throw new AOIProtocolException(StatusCode._402);
      }

      // After the loop, offset is one past the first non-blank line; that line becomes the start
      // line and headers begin at offset. Example: lines blank, REG AOP/1.0, ID: x stop with
      // offset 2. If every line except the last is blank, the last line is taken as the start
      // line.
      int offset = 0;
      while(++offset < lines.length && lines[offset-1].trim().length() == 0){}; 



      IAoiMessage message = parseStartLine(lines[offset-1].trim());

      HashMap<String, String> headers = new HashMap<String, String>();
      for (int i = offset; i < lines.length; i++) {
          String line = lines[i].trim();
          if (line.length() > 0) {
              // Exactly one ': ' separator is accepted, so a value containing ': ' or a line
              // without one fails with 401. A repeated header name keeps its last value.
              String[] parts = line.split(": ");
              if (parts == null || parts.length != 2){
                  throw new AOIMessageException(message, StatusCode._401);
              }

              headers.put(parts[0], parts[1].trim());
          }
      }

      message.setValue(headers);
      return message;

    }
    

    /**
     * Splits the start line on single spaces into method, version and, for responses, status and
     * reason.
     */
    static IAoiMessage parseStartLine(String line) throws AOIException{

      String[] parts = line.split(" ");
      if (parts.length <= 1){
        throw new AOIProtocolException(StatusCode._401);
      }


      // Method names are matched in upper case, so regrsp and REGRSP parse the same way.
      parts[0] = parts[0].toUpperCase();

      // Creates the message before the version checks so the exceptions below can carry it.
      IAoiMessage message = createMessage(parts[0]);

      if (parts[1] == null || !parts[1].startsWith("AOP/")) {
        throw new AOIMessageException(message, StatusCode._405);
      }

      // AOP/1.0 is the shortest accepted form, at exactly 7 characters.
      if (parts[1].length() < 7) {
        throw new AOIMessageException(message, StatusCode._403);
      }


      if (!isVersion(parts[1].substring(4))) {
        throw new AOIMessageException(message, StatusCode._403);
      }

      // For RSP, the method token minus its last three letters gives the answered method:
      // REGISTERRSP gives REGISTER and so REG. The version goes to responseVersion. A status token
      // of 200 is looked up as the constant _200, and an unknown token fails with 401. Only the
      // fourth token is kept as the reason.
      if (message.getType() == AoiMethod.RSP) {
        if(parts.length < 3){
          throw new AOIMessageException(message,StatusCode._401);
        }

        ((RSP) message).setMethod(
                toMethod(parts[0].substring(0, parts[0].length() - 3)));
        ((RSP) message).setResponseVersion(parts[1]);

        try {
          ((RSP) message).setStatus(StatusCode.valueOf("_" + parts[2]));
        } catch (IllegalArgumentException e) {
          throw new AOIMessageException(message,StatusCode._401);
        }
        
        if(parts.length > 3){
          ((RSP) message).setReason(parts[3]);
        }
      }else {
        // Other response-style messages take only a status from the third token; all remaining
        // messages store the version token.
        if (message instanceof IAoiRSPMessage) {
          if(parts.length < 3){
            throw new AOIMessageException(message,StatusCode._401);
          }
          try {
            ((IAoiRSPMessage)message).setStatus(StatusCode.valueOf("_" + parts[2]));
          } catch (IllegalArgumentException e) {
            throw new AOIMessageException(message,StatusCode._401);
          }
        } else {
          message.setVersion(parts[1]);
        }
      }
      return message;

    }

    

    /**
     * Names of up to four characters must exactly match an AoiMethod constant, so four-letter
     * names such as NRSP map to their own constants rather than to RSP. Longer names ending in RSP
     * become RSP, and the long spellings listed map to short constants. Anything else, including a
     * failed lookup, gives 405.
     */
    static AoiMethod toMethod(String name) throws AOIProtocolException{

        AoiMethod type;
        if (name.length() <= 4) {
          try{
            type = AoiMethod.valueOf(name);
          }catch(Exception ex){
            throw new AOIProtocolException(StatusCode._405);
          }
        } else if (name.endsWith("RSP")) {
          type = AoiMethod.RSP;
        } else if ("REGISTER".equals(name)) {
          type = AoiMethod.REG;
        } else if ("ACTIVATE".equals(name)) {
          type = AoiMethod.ACT;
        } else if ("QUERYNUM".equals(name)) {
          type = AoiMethod.QNUM;
        } else if ("NOTIFY".equals(name)) {
          type = AoiMethod.NOTI;
        } else if ("STATE".equals(name)) {
          type = AoiMethod.STAT;
        } else if ("INFORM".equals(name)) {
          type = AoiMethod.INFO;
        } else if ("BYE".equals(name)) {
          type = AoiMethod.BYE;
        } else if ("PUSHSTATE".equals(name)) {
          type = AoiMethod.PSTA;
        } else if ("POST".equals(name)) {
          type = AoiMethod.POST;
        } else if ("ACKNOWLEDGEMENT".equals(name)) {
          type = AoiMethod.ACK;
        } else if ("UNKNOWN".equals(name)) {
          type = AoiMethod.UNKNOWN;
        } else {
          throw new AOIProtocolException(StatusCode._405);
        }

        return type;
    }


    /**
     * Returns a new message object for the mapped method; constants with no case here, such as
     * UNKNOWN, give 405.
     */
    static IAoiMessage createMessage(String method) throws AOIProtocolException{

        IAoiMessage message;
        AoiMethod type = toMethod(method);

        switch (type) {
          case REG:
            message = new REG();
            break;
          case ACT:
            message = new ACT();
            break;
          case QNUM:
            message = new QNUM();
            break;
          case QSP:
            message = new QSP();
            break;
          case QAOG:
            message = new QAOG();
            break;
          case NOTI:
            message = new NOTI();
            break;
          case POST:
            message = new POST();
            break;
          case STAT:
            message = new STAT();
            break;
          case INFO:
            message = new INFO();
            break;
          case BYE:
            message = new BYE();
            break;
          case PSTA:
            message = new PSTA();
            break;
          case RSP:
            message = new RSP();
            break;
          case ACK:
            message = new ACK();
            break;
          case PASS:
            message = new PASS();
            break;
          case IRSP:
            message = new AoigwInfoRSP();
            break;
          case NRSP:
            message = new AoigwNotiRSP();
            break;
          case PRSP:
            message = new AoigwPostRSP();
            break;
          case LOG:
            message = new LOG();
            break;
          default:
            throw new AOIProtocolException(StatusCode._405);
        }

        return message;
    }


    /**
     * Returns true when every dot-separated part is one or more digits, as in 1.0. An empty string
     * splits into one empty part and returns false.
     */
    public static boolean isVersion(String version) throws AOIProtocolException{

        String[] parts = version.split("\\.");
        for (String part : parts){
            if (!part.matches("\\d+"))
                return false;
        }
        return true;
    }



}

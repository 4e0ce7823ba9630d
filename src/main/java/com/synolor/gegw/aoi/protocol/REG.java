/*
 * Registration request. Its three constructors match the ID forms: one with IMSI and UA, one for a
 * digest registration with TOKEN and TIME, and one naming a TERMINAL. setValue reads every
 * optional header and checks only that ID has a key before "=". toBytes always writes MSEQ, ID and
 * TYPE, then whichever optional fields are set.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;

import java.util.Map;

/**
 * Registration. ID names who registers ("LID=<device token>" for a device, "APPID=<id>" for an
 * app, "AOIID=" or "SPID=" with a TOKEN digest and TIME); TYPE is "TYPE=1" for a mobile user and
 * "TYPE=0" for a client without a number. IMSI, UA and TERMINAL are optional.
 */
public class REG extends AbstractAoiMessage {
    private String id;
    /**
     * Defaults to Mobile, so a REG built by a constructor, or read without TYPE, is written as
     * "TYPE=1".
     */
    private UserType userType = UserType.Mobile;
    private String imsi;
    private UserAgent ua;
    private String token;
    private long timestamp;
    private String terminal;

    public REG() {
    }

    public REG(String id, int mseq, String imsi, UserAgent ua) {
        this.id = id;
        this.imsi = imsi;
        this.ua = ua;
        setMSEQ(mseq);
    }

    public REG(String id, String token, long timestamp, int mseq) {
        this.id = id;
        this.token = token;
        this.timestamp = timestamp;
        setMSEQ(mseq);
    }

    public REG(String id, int mseq, String terminal) {
        this.id = id;
        this.terminal = terminal;
        setMSEQ(mseq);
    }

    public AoiMethod getType() {
        return AoiMethod.REG;
    }

    public String getId() {
        return id;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public String getImsi() {
        return imsi;
    }

    public UserAgent getUa() {
        return ua;
    }

    public String getToken() {
        return token;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setValue(Map<String, String> headerMap) throws AOIException {
        super.setValue(headerMap);
        id = headerMap.get("ID");
        // indexOf("=") <= 0 rejects both an ID without "=" and one that starts with it. For
        // example, "=abc" fails with index 0, while "LID=x" passes with index 3.
        if (id == null || id.indexOf("=") <= 0)
            throw new AOIMessageException(this, StatusCode._401);
        String val = headerMap.get("TYPE");
        // Only the exact text "TYPE=0" gives NoneNumber. "TYPE=1", "1" or any other value becomes
        // Mobile.
        if (val != null)
            userType = "TYPE=0".equals(val) ? UserType.NoneNumber : UserType.Mobile;
        imsi = headerMap.get("IMSI");
        val = headerMap.get("UA");
        if (val != null)
            ua = UserAgent.parse(val);
        token = headerMap.get("TOKEN");
        // TIME is optional here, unlike in QAOG, but a present non-numeric value gives 401. When
        // TIME is absent, timestamp keeps its current value, which is 0 in a fresh object.
        val = headerMap.get("TIME");
        if (val != null) {
            try {
                timestamp = Long.parseLong(val);
            } catch (NumberFormatException e) {
                throw new AOIMessageException(this, StatusCode._401);
            }
        }
        terminal = headerMap.get("TERMINAL");
    }

    public byte[] toBytes() throws AOIProtocolException {
        validate();
        StringBuilder sb = headerString();
        appendKeyValue(sb, "MSEQ", getHexMseq());
        appendKeyValue(sb, "ID", id);
        appendKeyValue(sb, "TYPE", userType == UserType.Mobile ? "TYPE=1" : "TYPE=0");
        if (imsi != null)
            appendKeyValue(sb, "IMSI", imsi);
        if (ua != null)
            appendKeyValue(sb, "UA", ua.toString());
        // TIME is written only together with TOKEN, so a timestamp without a token is dropped when
        // encoding.
        if (token != null) {
            appendKeyValue(sb, "TOKEN", token);
            appendKeyValue(sb, "TIME", String.valueOf(timestamp));
        }
        if (terminal != null)
            appendKeyValue(sb, "TERMINAL", terminal);
        sb.append(CRLF);
        return sb.toString().getBytes();
    }

    /**
     * Only MSEQ and ID are checked here. The key=value form of ID is checked only when reading.
     */
    public void validate() throws AOIProtocolException {
        if (getMSEQ() == 0 || id == null)
            throw new AOIProtocolException(StatusCode._401);
    }
}

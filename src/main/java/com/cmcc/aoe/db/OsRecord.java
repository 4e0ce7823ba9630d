package com.cmcc.aoe.db;

/**
 * Third-party push registration of an app: the OS channel name, the app's own id and token,
 * and the channel's app id, key and token. flag -1 marks a record not yet posted.
 */
public class OsRecord {
    private String osName;
    private String appId;
    private String token;
    private String tpAppId;
    private String tpAppKey;
    private String tpToken;
    /**
     * -1 marks a record not yet posted. A record made with the no-argument constructor starts at
     * 0.
     */
    private int flag;

    /**
     * Fields start null and flag starts at 0, so set flag to -1 explicitly for an unposted record.
     */
    public OsRecord() {
    }

    /**
     * Arguments follow the thirdparty_push column order: osname, appid, token, tpappid, tpappkey,
     * tptoken, flag.
     */
    public OsRecord(String osName, String appId, String token, String tpAppId, String tpAppKey, String tpToken, int flag) {
        this.osName = osName;
        this.appId = appId;
        this.token = token;
        this.tpAppId = tpAppId;
        this.tpAppKey = tpAppKey;
        this.tpToken = tpToken;
        this.flag = flag;
    }

    public String getOsName() { return osName; }
    public void setOsName(String osName) { this.osName = osName; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getTpAppId() { return tpAppId; }
    public void setTpAppId(String tpAppId) { this.tpAppId = tpAppId; }
    public String getTpAppKey() { return tpAppKey; }
    public void setTpAppKey(String tpAppKey) { this.tpAppKey = tpAppKey; }
    public String getTpToken() { return tpToken; }
    public void setTpToken(String tpToken) { this.tpToken = tpToken; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
}

package com.cmcc.aoe.db;

/**
 * An app registered with the push gateway: its app id, the token the gateway gave it, its
 * package and its report key.
 */
public class AppInfo {
    /**
     * There are no setters. A changed record is saved as a new AppInfo.
     */
    private String appId;
    private String token;
    private String packageName;
    private String key;

    public AppInfo(String appId, String token, String packageName, String key) {
        this.appId = appId;
        this.token = token;
        this.packageName = packageName;
        this.key = key;
    }

    public String getAppId() { return appId; }
    public String getToken() { return token; }
    public String getPackageName() { return packageName; }
    public String getKey() { return key; }

    @Override
    public String toString() {
        // Leaves out the token and the report key, so log output does not carry them.
        return "AppInfo[" + appId + "," + packageName + "]";
    }
}

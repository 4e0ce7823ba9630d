package com.cmcc.aoe.db;

/**
 * The app holding the highest push SDK version on the device.
 */
public class HighestVersionInfo {
    /**
     * All fields start null and are filled only through the setters. Nothing here checks them.
     */
    private String appId;
    private String versions;
    private String packageName;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getVersions() { return versions; }
    public void setVersions(String versions) { this.versions = versions; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}

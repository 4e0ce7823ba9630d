/*
 * Holds the fields of an app version-update result. Almost all are plain mutable strings, with one
 * boolean, and each is read and written through a matching getter and setter with no validation or
 * conversion. The only method with logic is isSuccess, which combines the stored success flag with
 * the stored result code. Callers should therefore test the outcome through isSuccess rather than
 * read the raw flag.
 */
package com.cmic.supersim.bean;

import android.text.TextUtils;

public class UpdateData {
    private String appCode;
    private String appName;
    private String appType;
    private String appVersion;
    private String downloadUrl;
    private String releaseStatus;
    private String releaseType;
    private String resultCode;
    private String resultDesc;
    private String secondaryMsg;
    /**
     * Raw flag exactly as set; on its own it does not decide isSuccess, which also needs
     * resultCode to match.
     */
    private boolean success;
    private String versionReleaseRemark;
    private String versionReleaseTime;
    private String versionType;
    /**
     * Kept as a String, not a boolean, so any value passed to the setter is stored unchanged and
     * nothing here parses it.
     */
    private String versionUpdateForce;

    public String getAppCode() {
        return this.appCode;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppType() {
        return this.appType;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getReleaseStatus() {
        return this.releaseStatus;
    }

    public String getReleaseType() {
        return this.releaseType;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public String getSecondaryMsg() {
        return this.secondaryMsg;
    }

    public String getVersionReleaseRemark() {
        return this.versionReleaseRemark;
    }

    public String getVersionReleaseTime() {
        return this.versionReleaseTime;
    }

    public String getVersionType() {
        return this.versionType;
    }

    public String getVersionUpdateForce() {
        return this.versionUpdateForce;
    }

    /**
     * Returns true only when the flag is true and resultCode equals "0000" exactly. For example,
     * success=true with resultCode "0001" gives false, and so does success=true with a null
     * resultCode, because TextUtils.equals treats null against a non-null string as unequal. A
     * false flag gives false whatever resultCode holds.
     */
    public boolean isSuccess() {
        return this.success && TextUtils.equals("0000", this.resultCode);
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setSecondaryMsg(String secondaryMsg) {
        this.secondaryMsg = secondaryMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVersionReleaseRemark(String versionReleaseRemark) {
        this.versionReleaseRemark = versionReleaseRemark;
    }

    public void setVersionReleaseTime(String versionReleaseTime) {
        this.versionReleaseTime = versionReleaseTime;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public void setVersionUpdateForce(String versionUpdateForce) {
        this.versionUpdateForce = versionUpdateForce;
    }
}

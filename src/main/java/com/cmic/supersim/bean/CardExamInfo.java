/*
 * Flat record with no contractRoot wrapper. It holds a result code and description, a success
 * flag, two shield version strings, and a set of feature states. Every field except success is a
 * String, so no state or version is parsed or compared here. Auth, shield, signin and eID each
 * have a state and a description pair. Car key, one-card-pass and travel card have a state only.
 */
package com.cmic.supersim.bean;

public class CardExamInfo {

    /**
     * Kept as plain text next to latestSimShieldVersion; this class does no comparison between the
     * two.
     */
    private String currentSimShieldVersion;
    private String latestSimShieldVersion;
    private String resultCode;
    private String resultDesc;
    private String secondaryMsg;
    private String simAuthDesc;
    /**
     * Stored as a raw string; no set of allowed values is enforced.
     */
    private String simAuthState;
    private String simCarKeyState;
    private String simOneCardPassState;
    private String simShieldDesc;
    private String simShieldState;
    private String simSigninDesc;
    private String simSigninState;
    private String simTravelCardState;
    /**
     * Begins with a lowercase e, which is why its accessors are spelled geteIDDesc and seteIDDesc.
     */
    private String eIDDesc;
    private String eIDState;
    /**
     * The only non-String field. It defaults to false.
     */
    private boolean success;

    public String getCurrentSimShieldVersion() {
        return currentSimShieldVersion;
    }

    public String getLatestSimShieldVersion() {
        return latestSimShieldVersion;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getSecondaryMsg() {
        return secondaryMsg;
    }

    public String getSimAuthDesc() {
        return simAuthDesc;
    }

    public String getSimAuthState() {
        return simAuthState;
    }

    public String getSimCarKeyState() {
        return simCarKeyState;
    }

    public String getSimOneCardPassState() {
        return simOneCardPassState;
    }

    public String getSimShieldDesc() {
        return simShieldDesc;
    }

    public String getSimShieldState() {
        return simShieldState;
    }

    public String getSimSigninDesc() {
        return simSigninDesc;
    }

    public String getSimSigninState() {
        return simSigninState;
    }

    public String getSimTravelCardState() {
        return simTravelCardState;
    }
    /**
     * Accessor names keep the field's lowercase leading e after get and set, so code that calls by
     * name must use geteIDDesc, geteIDState, seteIDDesc and seteIDState exactly.
     */
    public String geteIDDesc() {
        return eIDDesc;
    }

    public String geteIDState() {
        return eIDState;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Setters assign without validation, so null or empty strings are stored as given.
     */
    public void setCurrentSimShieldVersion(String currentSimShieldVersion) {
        this.currentSimShieldVersion = currentSimShieldVersion;
    }

    public void setLatestSimShieldVersion(String latestSimShieldVersion) {
        this.latestSimShieldVersion = latestSimShieldVersion;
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

    public void setSimAuthDesc(String simAuthDesc) {
        this.simAuthDesc = simAuthDesc;
    }

    public void setSimAuthState(String simAuthState) {
        this.simAuthState = simAuthState;
    }

    public void setSimCarKeyState(String simCarKeyState) {
        this.simCarKeyState = simCarKeyState;
    }

    public void setSimOneCardPassState(String simOneCardPassState) {
        this.simOneCardPassState = simOneCardPassState;
    }

    public void setSimShieldDesc(String simShieldDesc) {
        this.simShieldDesc = simShieldDesc;
    }

    public void setSimShieldState(String simShieldState) {
        this.simShieldState = simShieldState;
    }

    public void setSimSigninDesc(String simSigninDesc) {
        this.simSigninDesc = simSigninDesc;
    }

    public void setSimSigninState(String simSigninState) {
        this.simSigninState = simSigninState;
    }

    public void setSimTravelCardState(String simTravelCardState) {
        this.simTravelCardState = simTravelCardState;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Declared after setSuccess, outside the alphabetical run of the other setters; the behaviour
     * is the same as the others.
     */
    public void seteIDDesc(String eIDDesc) {
        this.eIDDesc = eIDDesc;
    }

    public void seteIDState(String eIDState) {
        this.eIDState = eIDState;
    }
}

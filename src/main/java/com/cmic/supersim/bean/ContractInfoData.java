/*
 * A mutable holder for a result code, a description, 22 further string values and six boolean
 * flags. Each field has a plain getter and setter with no checks or conversion. Callers fill the
 * object in field by field, and nothing here parses the strings, so any number format, empty text
 * or null passes through unchanged. The one derived value is isSuccess, which needs both the
 * caller-set success flag and a result code equal to "0000". Setting only one of the two still
 * reads as a failure.
 */
package com.cmic.supersim.bean;

import android.text.TextUtils;

public class ContractInfoData {
    /**
     * All 24 strings start as null and are stored exactly as given. A caller that does arithmetic
     * on them must parse them itself and handle null or non-numeric text, since this class never
     * validates them.
     */
    private String resultCode, resultDesc, simSignRemain, simSignTopUp, simSignFreeRemainWeek,
            simSignFreeRemainYear, simSignFreeRemainMonth, simSignFreeTotal, simSignFreeDay,
            simSignFreeWeek, simSignFreeMonth, simSignFreeRemainDay, simSignTopUpRemain,
            vipPhoneFreeRemainMonth, simMsgAndVipPhoneTopUpRemain, simMsgFreeDay, vipPhoneFreeDay,
            simMsgFreeRemainDay, vipPhoneFreeRemainDay, simMsgFreeMonth,
            simMsgFreeRemainMonth, vipPhoneFreeMonth, simMsgAndVipPhoneTopUpUsed,
            simMsgAndVipPhoneTopUpTotal;
    /**
     * Six independent flags with no logic attached in this class. They default to false until
     * their setters are called, and nothing here combines them.
     */
    private boolean ss_BLU, ss_WLU, sm_BLU, sm_WLU, vp_BLU, vp_WLU;
    /**
     * This is the caller-set half of the success test. It defaults to false, so a freshly built
     * object never reports success, even if resultCode is already "0000".
     */
    private boolean success = false;

    public String getResultCode() {
        return resultCode;
    }

    /**
     * The result code also feeds isSuccess, so replacing it can flip that result without touching
     * the success flag.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Like every getter here, this returns the stored reference as is, possibly null, with no
     * default substituted for a missing value.
     */
    public String getSimSignRemain() {
        return simSignRemain;
    }

    public void setSimSignRemain(String simSignRemain) {
        this.simSignRemain = simSignRemain;
    }

    public String getSimSignTopUp() {
        return simSignTopUp;
    }

    public void setSimSignTopUp(String simSignTopUp) {
        this.simSignTopUp = simSignTopUp;
    }

    public String getSimSignFreeRemainWeek() {
        return simSignFreeRemainWeek;
    }

    public void setSimSignFreeRemainWeek(String simSignFreeRemainWeek) {
        this.simSignFreeRemainWeek = simSignFreeRemainWeek;
    }

    public String getSimSignFreeRemainYear() {
        return simSignFreeRemainYear;
    }

    public void setSimSignFreeRemainYear(String simSignFreeRemainYear) {
        this.simSignFreeRemainYear = simSignFreeRemainYear;
    }

    public String getSimSignFreeRemainMonth() {
        return simSignFreeRemainMonth;
    }

    public void setSimSignFreeRemainMonth(String simSignFreeRemainMonth) {
        this.simSignFreeRemainMonth = simSignFreeRemainMonth;
    }

    public String getSimSignFreeTotal() {
        return simSignFreeTotal;
    }

    public void setSimSignFreeTotal(String simSignFreeTotal) {
        this.simSignFreeTotal = simSignFreeTotal;
    }

    public String getSimSignFreeDay() {
        return simSignFreeDay;
    }

    public void setSimSignFreeDay(String simSignFreeDay) {
        this.simSignFreeDay = simSignFreeDay;
    }

    public String getSimSignFreeWeek() {
        return simSignFreeWeek;
    }

    public void setSimSignFreeWeek(String simSignFreeWeek) {
        this.simSignFreeWeek = simSignFreeWeek;
    }

    public String getSimSignFreeMonth() {
        return simSignFreeMonth;
    }

    public void setSimSignFreeMonth(String simSignFreeMonth) {
        this.simSignFreeMonth = simSignFreeMonth;
    }

    public String getSimSignFreeRemainDay() {
        return simSignFreeRemainDay;
    }

    public void setSimSignFreeRemainDay(String simSignFreeRemainDay) {
        this.simSignFreeRemainDay = simSignFreeRemainDay;
    }

    public String getSimSignTopUpRemain() {
        return simSignTopUpRemain;
    }

    public void setSimSignTopUpRemain(String simSignTopUpRemain) {
        this.simSignTopUpRemain = simSignTopUpRemain;
    }

    public String getVipPhoneFreeRemainMonth() {
        return vipPhoneFreeRemainMonth;
    }

    public void setVipPhoneFreeRemainMonth(String vipPhoneFreeRemainMonth) {
        this.vipPhoneFreeRemainMonth = vipPhoneFreeRemainMonth;
    }

    public String getSimMsgAndVipPhoneTopUpRemain() {
        return simMsgAndVipPhoneTopUpRemain;
    }

    public void setSimMsgAndVipPhoneTopUpRemain(String simMsgAndVipPhoneTopUpRemain) {
        this.simMsgAndVipPhoneTopUpRemain = simMsgAndVipPhoneTopUpRemain;
    }

    public String getSimMsgFreeDay() {
        return simMsgFreeDay;
    }

    public void setSimMsgFreeDay(String simMsgFreeDay) {
        this.simMsgFreeDay = simMsgFreeDay;
    }

    public String getVipPhoneFreeDay() {
        return vipPhoneFreeDay;
    }

    public void setVipPhoneFreeDay(String vipPhoneFreeDay) {
        this.vipPhoneFreeDay = vipPhoneFreeDay;
    }

    public String getSimMsgFreeRemainDay() {
        return simMsgFreeRemainDay;
    }

    public void setSimMsgFreeRemainDay(String simMsgFreeRemainDay) {
        this.simMsgFreeRemainDay = simMsgFreeRemainDay;
    }

    public String getVipPhoneFreeRemainDay() {
        return vipPhoneFreeRemainDay;
    }

    public void setVipPhoneFreeRemainDay(String vipPhoneFreeRemainDay) {
        this.vipPhoneFreeRemainDay = vipPhoneFreeRemainDay;
    }

    public String getSimMsgFreeMonth() {
        return simMsgFreeMonth;
    }

    public void setSimMsgFreeMonth(String simMsgFreeMonth) {
        this.simMsgFreeMonth = simMsgFreeMonth;
    }

    public String getSimMsgFreeRemainMonth() {
        return simMsgFreeRemainMonth;
    }

    public void setSimMsgFreeRemainMonth(String simMsgFreeRemainMonth) {
        this.simMsgFreeRemainMonth = simMsgFreeRemainMonth;
    }

    public String getVipPhoneFreeMonth() {
        return vipPhoneFreeMonth;
    }

    public void setVipPhoneFreeMonth(String vipPhoneFreeMonth) {
        this.vipPhoneFreeMonth = vipPhoneFreeMonth;
    }

    public String getSimMsgAndVipPhoneTopUpUsed() {
        return simMsgAndVipPhoneTopUpUsed;
    }

    public void setSimMsgAndVipPhoneTopUpUsed(String simMsgAndVipPhoneTopUpUsed) {
        this.simMsgAndVipPhoneTopUpUsed = simMsgAndVipPhoneTopUpUsed;
    }

    public String getSimMsgAndVipPhoneTopUpTotal() {
        return simMsgAndVipPhoneTopUpTotal;
    }

    public void setSimMsgAndVipPhoneTopUpTotal(String simMsgAndVipPhoneTopUpTotal) {
        this.simMsgAndVipPhoneTopUpTotal = simMsgAndVipPhoneTopUpTotal;
    }

    /**
     * The boolean accessors use the is-prefix but otherwise behave like the others: one read, one
     * write, no side effects.
     */
    public boolean isSs_BLU() {
        return ss_BLU;
    }

    public void setSs_BLU(boolean ss_BLU) {
        this.ss_BLU = ss_BLU;
    }

    public boolean isSs_WLU() {
        return ss_WLU;
    }

    public void setSs_WLU(boolean ss_WLU) {
        this.ss_WLU = ss_WLU;
    }

    public boolean isSm_BLU() {
        return sm_BLU;
    }

    public void setSm_BLU(boolean sm_BLU) {
        this.sm_BLU = sm_BLU;
    }

    public boolean isSm_WLU() {
        return sm_WLU;
    }

    public void setSm_WLU(boolean sm_WLU) {
        this.sm_WLU = sm_WLU;
    }

    public boolean isVp_BLU() {
        return vp_BLU;
    }

    public void setVp_BLU(boolean vp_BLU) {
        this.vp_BLU = vp_BLU;
    }

    public boolean isVp_WLU() {
        return vp_WLU;
    }

    public void setVp_WLU(boolean vp_WLU) {
        this.vp_WLU = vp_WLU;
    }

    /**
     * Both halves must hold. With success true and resultCode "0000" this returns true. With
     * success true and "0001", or with "0000" but setSuccess never called, it returns false.
     * TextUtils.equals compares null-safely, so a null resultCode yields false instead of
     * throwing.
     */
    public boolean isSuccess() {
        return success && TextUtils.equals("0000", this.resultCode);
    }

    /**
     * This sets only the flag. isSuccess still checks resultCode, so calling setSuccess(true)
     * alone cannot make the object report success.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
}

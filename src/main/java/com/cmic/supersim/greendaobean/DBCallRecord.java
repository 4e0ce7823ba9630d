/*
 * Holds one call record's fields and derives two outputs from them. formatTime turns the raw date
 * into the display text dateDes, and tobeJSONObj builds a JSON object for sending, with the phone
 * number encrypted. The flags hasName and isVip each have two getters, and isVip has two setters;
 * each pair reads or writes the same field. Nothing here keeps derived fields in step with their
 * sources, so callers must invoke formatTime after changing date.
 */
package com.cmic.supersim.greendaobean;

import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DBCallRecord {

    /**
     * Boxed so that it can be null.
     */
    private Long mId;

    private String recordId;

    private String name;

    private boolean hasName = true;

    private String number;

    private int type = 0;

    /**
     * tobeJSONObj reports the call as through only when this is greater than 0.
     */
    private long duration = 0;

    /**
     * Source for dateDes, which is recomputed only when formatTime runs, so the two drift apart
     * after setDate.
     */
    private long date;

    private String dateDes;

    /**
     * Sent unchanged as callTime by tobeJSONObj.
     */
    private String callTime;

    //归属地
    private String attribution;

    private String matchFlag;

    private boolean isVip = false;

    private String cardNum;

    private String cardContent;

    private String cardRealName;

    private String cardSign;

    private boolean cardSent = true;

    private String errorMsg;

    /**
     * Defaults to 1 while commonIds starts empty; nothing in this class keeps the two consistent.
     */
    private int commonSize = 1;

    private List<String> commonIds = new ArrayList<>();

    /**
     * The five backup fields default to an empty string rather than null.
     */
    private String backup = "";
    private String backup2 = "";
    private String backup3 = "";
    private String backup4 = "";
    private String backup5 = "";

    /**
     * Overwrites dateDes from date; the second argument passed is false.
     */
    public void formatTime() {
        dateDes = TimeUtils.formatRelativeTime(date, false);
    }


    public DBCallRecord() {
    }

    public Long getMId() {
        return this.mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHasName() {
        return this.hasName;
    }

    public void setHasName(boolean hasName) {
        this.hasName = hasName;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateDes() {
        return this.dateDes;
    }

    public void setDateDes(String dateDes) {
        this.dateDes = dateDes;
    }

    public String getCallTime() {
        return this.callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getAttribution() {
        return this.attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getMatchFlag() {
        return this.matchFlag;
    }

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }

    /**
     * Reads the same field as isVip; setIsVip and setVip both write it.
     */
    public boolean getIsVip() {
        return this.isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardContent() {
        return this.cardContent;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }

    public String getCardRealName() {
        return this.cardRealName;
    }

    public void setCardRealName(String cardRealName) {
        this.cardRealName = cardRealName;
    }

    public String getCardSign() {
        return this.cardSign;
    }

    public void setCardSign(String cardSign) {
        this.cardSign = cardSign;
    }

    public boolean getCardSent() {
        return this.cardSent;
    }

    public void setCardSent(boolean cardSent) {
        this.cardSent = cardSent;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCommonSize() {
        return this.commonSize;
    }

    public void setCommonSize(int commonSize) {
        this.commonSize = commonSize;
    }

    /**
     * Returns the stored list itself, so callers that change it change this record.
     */
    public List<String> getCommonIds() {
        return this.commonIds;
    }

    /**
     * Stores the given reference as is; null is accepted.
     */
    public void setCommonIds(List<String> commonIds) {
        this.commonIds = commonIds;
    }

    public String getBackup() {
        return this.backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public String getBackup2() {
        return this.backup2;
    }

    public void setBackup2(String backup2) {
        this.backup2 = backup2;
    }

    public boolean isCardSent() {
        return cardSent;
    }

    public String getBackup3() {
        return this.backup3;
    }

    public void setBackup3(String backup3) {
        this.backup3 = backup3;
    }

    public String getBackup4() {
        return this.backup4;
    }

    public void setBackup4(String backup4) {
        this.backup4 = backup4;
    }

    public String getBackup5() {
        return this.backup5;
    }

    public void setBackup5(String backup5) {
        this.backup5 = backup5;
    }

    /**
     * Same field as getHasName.
     */
    public boolean isHasName() {
        return hasName;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Builds the payload from five values only. Name, attribution, card and backup fields are left
     * out.
     */
    public JSONObject tobeJSONObj() {

        JSONObject jsonObject = new JSONObject();

        try {

            // org.json drops the key when put is given a null value, so a null recordId or
            // callTime produces no such key.
            jsonObject.put("recordId", getRecordId());
            // The number is passed through DataUtil.encryptText before being stored; the plain
            // number never enters the object.
            jsonObject.put("callPhone", DataUtil.encryptText(getNumber()));
            jsonObject.put("callTime", getCallTime());
            // For example, duration 0 gives talkTime 0 and through 0, while duration 35 gives
            // talkTime 35 and through 1.
            jsonObject.put("talkTime", getDuration());
            jsonObject.put("through", getDuration() > 0 ? 1 : 0);

        } catch (JSONException e) {
            // On a JSONException the object is still returned, holding whatever keys were put
            // before the failure.
            e.printStackTrace();
        }

        return  jsonObject;
    }



    /**
     * Sets every field in declaration order; commonIds keeps the caller's list reference.
     */
    public DBCallRecord(Long mId, String recordId, String name, boolean hasName, String number, int type, long duration,
            long date, String dateDes, String callTime,  String attribution, String matchFlag,
            boolean isVip, String cardNum, String cardContent, String cardRealName, String cardSign, boolean cardSent,
            String errorMsg, int commonSize, List<String> commonIds, String backup, String backup2, String backup3, String backup4,
            String backup5) {
        this.mId = mId;
        this.recordId = recordId;
        this.name = name;
        this.hasName = hasName;
        this.number = number;
        this.type = type;
        this.duration = duration;
        this.date = date;
        this.dateDes = dateDes;
        this.callTime = callTime;
        this.attribution = attribution;
        this.matchFlag = matchFlag;
        this.isVip = isVip;
        this.cardNum = cardNum;
        this.cardContent = cardContent;
        this.cardRealName = cardRealName;
        this.cardSign = cardSign;
        this.cardSent = cardSent;
        this.errorMsg = errorMsg;
        this.commonSize = commonSize;
        this.commonIds = commonIds;
        this.backup = backup;
        this.backup2 = backup2;
        this.backup3 = backup3;
        this.backup4 = backup4;
        this.backup5 = backup5;
    }
}

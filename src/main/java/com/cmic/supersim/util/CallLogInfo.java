/*
 * A mutable call-log record that is filled through setters and turned into three output shapes.
 * toJsonObject builds a JSONObject with the number passed through DataUtil.encryptText.
 * toWritableMap builds the full React Native map used for display, and toCallSummaryMap builds a
 * short map with the number unencrypted. Both the JSON object and the summary map carry a derived
 * "through" flag. Attribution is looked up lazily from MobileNumberLocationUtils and kept in its
 * field, so the first read may change the object's state.
 */
package com.cmic.supersim.util;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CallLogInfo {

    private String recordId;
    private String number;
    private String name;
    private int type;
    private long talkTime;
    private long date;
    private String dateDes;
    private String callTime;
    /**
     * Stored and returned by its getter, but none of the three conversion methods writes it out.
     */
    private String remark; // 备注

    /**
     * Set by the caller and copied as is into the "hasName" map entry; nothing in this class
     * derives it from name.
     */
    private boolean hasName;
    private String attribution;

    public void setDate(long date) {
        this.date = date;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public long getDate() {
        return date;
    }

    public String getDateDes() {
        return dateDes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRecordId(String pRecordId) {
        recordId = pRecordId;
    }

    public String getNumber() {
        return number;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getType() {
        return type;
    }

    public boolean isHasName() {
        return hasName;
    }

    /**
     * "through" is 1 when talkTime is above zero and 0 otherwise, so 35 gives 1 and 0 gives 0. A
     * JSONException is only printed, so the object is returned with whatever keys were put before
     * it.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("recordId", getRecordId());
            json.put("callPhone", DataUtil.encryptText(getNumber()));
            json.put("callTime", getCallTime());
            json.put("talkTime", getTalkTime());
            int through = getTalkTime() > 0 ? 1 : 0;
            json.put("through", through);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The long values duration and date go in as doubles because WritableMap has no long setter.
     * Name and attribution become "" when null or empty. Calling getAttribution here may trigger
     * the location lookup and store its result.
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("recordId", getRecordId());
        map.putString("name", emptyIfNull(getName()));
        map.putString("number", getNumber());
        map.putInt("type", getType());
        map.putDouble("duration", getTalkTime());
        map.putDouble("date", getDate());
        map.putString("dateDes", getDateDes());
        map.putString("callTime", getCallTime());
        map.putString("attribution", emptyIfNull(getAttribution()));
        // 匹配标记
        String matchFlag = getCallTime() + getNumber();
        map.putString("matchFlag", matchFlag);
        map.putBoolean("hasName", isHasName());
        return map;
    }

    /**
     * Same keys as toJsonObject, but callPhone holds the raw number and talkTime is stored as a
     * double.
     */
    public WritableMap toCallSummaryMap() {
        WritableMap map = Arguments.createMap();
        long talkTime = getTalkTime();
        map.putString("recordId", getRecordId());
        map.putString("callPhone", getNumber());
        map.putString("callTime", getCallTime());
        map.putDouble("talkTime", getTalkTime());
        int through = getTalkTime() > 0 ? 1 : 0;
        map.putInt("through", through);
        return map;
    }

    private String emptyIfNull(String str) {
        // TextUtils.isEmpty is true for both null and "", so both map to "".
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public void setHasName(boolean pHasName) {
        hasName = pHasName;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setDateDes(String pDateDes) {
        dateDes = pDateDes;
    }


    public void setRemark(String pRemark) {
        remark = pRemark;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallTime(String pCallTime) {
        callTime = pCallTime;
    }

    public String getAttribution() {
        // Only an empty or null value triggers a lookup. If the lookup itself returns empty, it
        // runs again on every later call.
        if (TextUtils.isEmpty(attribution)) {
            attribution = MobileNumberLocationUtils.getNumberLocation(number);
        }
        return attribution;
    }

    public void setAttribution(String pAttribution) {
        attribution = pAttribution;
    }
}

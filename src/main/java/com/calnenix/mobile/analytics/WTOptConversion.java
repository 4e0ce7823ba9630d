/*
 * Models one conversion point, built either from a JSON object or from stored column values.
 * store() writes it to WTOptDatabase, inserting or updating by its key. As an Observable, it can
 * push a conversion to its observers.
 */
package com.calnenix.mobile.analytics;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calnenix Optimize Conversion.
 */
class WTOptConversion extends Observable {

    /**
     * Each value equals its ordinal, and both constructors turn an int back into a type with
     * values()[n]. So 0 is normal, 1 is page view, and any other number throws
     * ArrayIndexOutOfBoundsException.
     */
    static enum WTConversionType {
        WTConversionTypeNormal(0),
        WTConversionTypePageView(1);

        private int value;

        WTConversionType(int value)
        {
            this.value = value;
        }

        public int getValue() {return this.value;}
    }

    String label;
    WTOptProject project;
    WTOptTest test = new WTOptTest();
    String conversionKey;
    String conversionPointName;
    WTConversionType conversionType;
    String testAlias;
    String domElementIds;


    WTOptConversion() {};

    /**
     * Upserts by conversionKey. A null or empty key, or a null conversionType, stores nothing.
     */
    protected void store(final WTOptDatabase s)
    {
        if(!WTCoreUtils.isNullOrEmpty(conversionKey) && conversionType != null) {
            if (s.getConversion(conversionKey) == null) {
                s.insertConversion(conversionKey, conversionPointName, conversionType.getValue(), testAlias, domElementIds);
            } else {
                s.updateConversion(conversionKey, conversionPointName, conversionType.getValue(), testAlias, domElementIds);
            }
        }
    }


    /**
     * Creates a WTOptConversion object from a JSONObject.
     * @param conversionJsonObj JSONObject that contains conversion data.
     */
    WTOptConversion(JSONObject conversionJsonObj, final String keyedTestId) {

        // Fields are set in order, so a JSONException at one key leaves the earlier fields set and
        // the later ones null. A missing testAlias stops before conversionType, so store() writes
        // nothing; a missing domElementID still stores, with null dom element ids.
        try {
            conversionKey = keyedTestId;
            conversionPointName = conversionJsonObj.getString(WTOptConstants.CONVERSION_POINT_NAME);
            testAlias = conversionJsonObj.getString(WTOptConstants.TEST_ALIAS);
            conversionType = WTConversionType.values()[conversionJsonObj.getInt(WTOptConstants.EVENT_TYPE)];
            domElementIds = buildDomElementKey(conversionJsonObj.getJSONObject(WTOptConstants.DOM_ELEMENT_ID));

        } catch (JSONException e) {
            WTCoreLog.logException("WTOptConversion, Failed to parse test JSONObject:", e);
        }
    }

    /**
     * Example: an object with keys a and b gives ":a:b:", and an empty object gives ":"; key order
     * follows the JSONObject's iteration.
     */
    @NonNull
    private String buildDomElementKey(final JSONObject domElement)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(":");
        Iterator<String> iterator = domElement.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            builder.append(key);
            builder.append(":");
        }
        return builder.toString();
    }

    /**
     * setChanged() must come before notifyObservers(), or Observable delivers nothing.
     */
    private void notifyConversion(WTOptConversion conversion)
    {
        setChanged();
        notifyObservers(conversion);
        clearChanged();
    }

    WTOptConversion( String key, String conversionPointName, int conversionType, String testAlias, String domElementIds )
    {
        this.conversionKey = key;
        this.testAlias = testAlias;
        this.conversionPointName = conversionPointName;
        this.domElementIds = domElementIds;
        // conversionType is read as an index, the same way as in the JSON constructor.
        this.conversionType = WTConversionType.values()[conversionType];

    }

}

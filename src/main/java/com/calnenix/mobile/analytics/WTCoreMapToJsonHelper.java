package com.calnenix.mobile.analytics;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns maps and collections, nested ones included, into JSON.
 */
class WTCoreMapToJsonHelper {

    protected static JSONObject toJson(Map<String, ?> map) {
        // A Map argument always yields a JSONObject, which is what the cast relies on.
        return (JSONObject) toJSONObject(map);
    }

    /**
     * A Map gives a JSONObject, a Collection a JSONArray; anything else is returned as it is.
     */
    protected static Object toJSONObject(Object value) {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Keys become text, so a null key becomes "null". Keys with the same text
                    // collapse, and the last one wins.
                    json.put(String.valueOf(entry.getKey()), toJSONObject(entry.getValue()));
                } catch (JSONException e) {
                    // A failing entry is logged and skipped; the rest of the map is still
                    // converted.
                    WTCoreLog.error("Value not convertible to JSON: " + entry.getKey(), e);
                }
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJSONObject(item));
            }
            return array;
        }
        // null becomes JSONObject.NULL, so the key stays present in the output.
        return value == null ? JSONObject.NULL : value;
    }
}

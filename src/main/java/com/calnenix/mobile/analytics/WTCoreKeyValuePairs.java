package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * A set of key/value pairs
 */
@NBSInstrumented
public class WTCoreKeyValuePairs extends HashMap<String, Object> {

    /**
     * Returns one random lowercase hex digit, 0 to f. Math.random() is below 1, so the index stays
     * within 0 to 15.
     */
    public static String grand() {
        String str[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "a", "b", "c", "d", "e", "f" };
        double num = Double.parseDouble(String.valueOf(Math.random() * 16));
        String rtn = str[(int)num];

        return rtn;
    }
    /**
     * Parse a query string and add the variables to this key/value pairs object
     *
     * @param query The query string to parse
     */
    protected void addQueryString(String query) {
        try {
            // A null query is handled as empty. Keys and values are decoded after splitting.
            String decoded = (query == null) ? "" : query;
            // Handle the query string as a url
            if (decoded.indexOf("?") > 0) {
                // Only text after the first ? is kept; a ? at index 0 is not stripped.
                decoded = decoded.substring(decoded.indexOf("?") + 1);
            }
            // Split out individual key/value pairs
            String[] pairs = decoded.split("&");
            // Process the key/value pairs
            for( String pair : pairs ) {
                // Check for non-empty string or null
                if (!(null == pair || WTCoreUtils.isNullOrEmpty(pair))) {
                    // Split the key and value
                    String[] kv = pair.split("=");
                    // A value that contains = gives more than two parts and the whole pair is
                    // dropped.
                    if (kv.length == 2 && kv[0].length() > 0 && kv[1].length() > 0) {
                        // Ignore any query variables without a key and value
                        this.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
            }

        } catch (Exception e) {
            WTCoreLog.error("Unable to parse query string: " + query, e);
        }
    }

    /**
     * Turn the key/value pairs object into a query string.  If any keys or values
     * cannot be encoded, they are ignored.
     *
     * @return The built query string.
     */
    protected String asQueryString() {
        // Iteration order follows HashMap, so the order of parameters is not fixed.
        StringBuilder sb = new StringBuilder();

        for( Map.Entry<String, Object> entry : this.entrySet() ) {
            // Check for empty keys and values
            if (!(WTCoreUtils.isNullOrEmpty(entry.getKey()) || null == entry.getValue() || WTCoreUtils.isNullOrEmpty(entry.getValue().toString()))) {
                try {
                    sb.append("&");
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                } catch (Exception ex) {
                    WTCoreLog.error("Error when URLEncoder.encode in asQueryString param:" + entry.toString(), ex);
                }
            }
        }

        // Drops the leading & added before the first pair.
        return sb.length() > 0 ? sb.deleteCharAt(0).toString() : "";
    }

    /**
     * Check if a key is contained in the map.  The key is converted to a string prior to the check.
     * @param key The key to check
     * @return true if the key is contained in the map
     */
    @Override
    public boolean containsKey(Object key) {
        // Null keys are reported absent rather than passed to HashMap.
        return null != key && super.containsKey(key.toString());
    }

    /**
     * Get the value for a key.  The key is converted to a string prior to being used.
     * @param key The key
     */
    @Override
    public Object get(Object key) {
        // Keys are compared by toString, so non-String keys match their string form.
        return null == key ? null : super.get(key.toString());
    }

    /**
     * Copy all of the mappings from the specified map to this key/value pairs map.
     * Values of keys containing "mob" that match an 11 digit number starting with 1
     * are mixed with random hex digits and stored in a scrambled form.
     * @param map The mappings to copy
     */
    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        if (null != map) {
            for (Entry<? extends String, ? extends Object> entry : map.entrySet()) {
                // The mob match ignores case and may appear anywhere in the key.
                Pattern iPattern = Pattern.compile("(?i)mob");
                Pattern iPNRegexPattern = Pattern.compile("^1\\d{10}$");
                String key = entry.getKey();
                Object value = entry.getValue();
                if(iPattern.matcher(key).find() && (null != value) && iPNRegexPattern.matcher(value.toString()).find()){
                    String tmpPN = value.toString();
                    // Inserts 5 random hex digits into the 11 digits to make 16 characters, for
                    // example 13812345678 becomes 13xx812yy345z678.
                    tmpPN = tmpPN.substring(0,2) + grand() + grand() + tmpPN.substring(2,5) +
                            grand() + grand() + tmpPN.substring(5,8) + grand() + tmpPN.substring(8, 11);
                    // Each 4-character group is read as hex, so each part is between 0 and 65535.
                    Integer i = Integer.valueOf(tmpPN.substring(0,4),16);
                    Integer j = Integer.valueOf(tmpPN.substring(4,8),16);
                    Integer x = Integer.valueOf(tmpPN.substring(8,12),16);
                    Integer y = Integer.valueOf(tmpPN.substring(12,16),16);
                    // The groups are written in the order third, fourth, first, second, joined by
                    // dashes.
                    tmpPN = x + "-" + y + "-" + i + "-" + j;
                    value = tmpPN;
                }
                // Goes through put, so keys already present are not overwritten.
                this.put(key, value);
            }
        }
    }

    /**
     * Remove the key/value pair from the map.  The key is converted to a string prior to being used.
     * @param key The key to remove.
     */
    @Override
    public Object remove(Object key) {
        // A null key throws here, unlike get and containsKey.
        return super.remove(key.toString());
    }

    /**
     * Set a key value.  Values that look like a cookie are stored as JSON objects.
     * @param key The key
     * @param value The value
     */
    @Override
    public Object put(String key, Object value) {
        // Null keys are ignored.
        if (null == key) {
            return null;
        }

        // Do not overwrite values of keys that are already present
        if (this.containsKey(key)) {
            // The first value wins; a later put returns the existing value without replacing it.
            return get(key);
        }

        // Only values containing all three markers are parsed as JSON.
        if (null != value &&
                value.toString().contains("_WT.control") &&
                value.toString().contains("_WT.user") &&
                value.toString().contains("_WT.mode")) {
            try {
                // The cast throws ClassCastException if the value is not a String.
                return super.put(key, NBSJSONObjectInstrumentation.init((String)value));
            } catch (JSONException e) {
                // If parsing fails, the raw value is stored below instead.
                WTCoreLog.error("Unable to convert cookie into object: ", e);
            }
        }

        return super.put(key, value);
    }
}

package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/Value store for things like persisted values
 */
class WTCoreKvpStore {

    // The shared preferences object for the store
    private SharedPreferences prefs;

    /**
     * The store is private to this app and is named by the caller.
     */
    protected WTCoreKvpStore(String name, Context context) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

	/**
     * Check if a persisted value exists
     * @param key The key for the persisted value.
     * @return true if persisted value exists.
     */
    protected boolean hasValue(String key) {
        // An empty stored string counts as absent, the same as a missing key.
        return !prefs.getString(key, "").equals("");
    }

    /**
     * Persist a key/value pair.
     * @param key The key
     * @param value The value to persist for the provided key.
     */
    protected void putValue(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is persisted before this method returns.
        editor.commit();
    }

    /**
     * Get the persisted value for a key.
     * @param key The key whose value should be returned.
     * @param defaultValue The default value to return if no value is stored for the key.
     * @return The persisted value or the provided default value.
     */
    protected String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Clears persisted values in the key value store.
     */
    protected void clear() {
        // Removes every key in this named store, not just the SDK's keys.
        prefs.edit().clear().commit();
    }
    
    /**
     * Retrieves the persisted value of a key.
     * @param key The persisted key from which a value is to be retrieved.
     * @return The persisted value if it exists or null.
     */
    protected String getValueOrNull(String key) {
    	String value = prefs.getString(key, "");
    	// An empty stored string is reported as null.
    	return value.equals("") ? null : value;
    }
    
    /**
     * Every value is turned into text, so a non-string value such as null becomes "null".
     */
    protected Map<String, String> getAllValues() {
        Map<String, String> allValues = new HashMap<String, String>();
        Map<String,?> items = prefs.getAll();
        for ( Map.Entry<String, ?> item : items.entrySet() ) {
            allValues.put(item.getKey(), String.valueOf(item.getValue()));
        }
        return allValues;
    }
}

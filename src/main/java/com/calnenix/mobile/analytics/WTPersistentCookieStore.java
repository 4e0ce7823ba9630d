/*
 * Keeps server cookies in a map keyed by host and name, and mirrors persistent ones into shared
 * preferences as JSON. The constructor rebuilds each stored entry, turning its absolute expiry
 * time back into a remaining max age. addCookie writes or removes the preference entry for its key
 * at once. getCookies returns the cookies whose key starts with the request host and drops expired
 * ones from both the map and the preferences. Both addCookie and getCookies are synchronized.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookies of the Optimize server. Persisted cookies are kept in the "WTCookieStore" preferences
 * across starts; session cookies (discard set) only live in memory. Expired cookies are dropped.
 */
class WTPersistentCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, SerializableCookie> cookies = new LinkedHashMap<String, SerializableCookie>();

    protected WTPersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("WTCookieStore", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                // Remaining life in seconds, floored at zero. An expiry 90 s ahead gives a max age
                // of 90; an expiry already passed gives 0, and getCookies then drops the cookie on
                // its next call.
                cookie.setMaxAge(Math.max(0L, json.getLong("expiresAt") / 1000 - System.currentTimeMillis() / 1000));
                cookies.put(entry.getKey(), new SerializableCookie(cookie));
            } catch (JSONException e) {
                WTCoreLog.error("Stored cookie not readable: " + entry.getKey(), e);
            }
        }
    }

    protected synchronized void addCookie(URI uri, SerializableCookie cookie) {
        // Host a.test and cookie sid give the key "a.test|sid"; a second cookie with the same host
        // and name replaces the first.
        String key = uri.getHost() + "|" + cookie.getName();
        cookies.put(key, cookie);
        // A discard cookie stays in memory only, and any stored copy under the same key is
        // removed.
        if (cookie.getDiscard()) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, cookie.toJson()).commit();
        }
    }

    protected synchronized List<SerializableCookie> getCookies(URI uri) {
        List<SerializableCookie> result = new ArrayList<SerializableCookie>();
        // Iterates over a copy so expired entries can be removed from the map inside the loop.
        for (Map.Entry<String, SerializableCookie> entry : new ArrayList<Map.Entry<String, SerializableCookie>>(cookies.entrySet())) {
            if (entry.getValue().cookie.hasExpired()) {
                cookies.remove(entry.getKey());
                prefs.edit().remove(entry.getKey()).commit();
            } else if (entry.getKey().startsWith(uri.getHost() + "|")) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    class SerializableCookie {
        private final HttpCookie cookie;
        /**
         * Start point for expiresAt in toJson; setExpire resets it so the new max age counts from
         * that moment.
         */
        private long createdAt = System.currentTimeMillis();

        SerializableCookie(HttpCookie cookie) {
            this.cookie = cookie;
        }

        void setDomain(String domain) { cookie.setDomain(domain); }

        void setPath(String path) { cookie.setPath(path); }

        void setDiscard(boolean discard) { cookie.setDiscard(discard); }

        boolean getDiscard() { return cookie.getDiscard(); }

        /**
         * @param seconds lifetime from now
         */
        void setExpire(long seconds) {
            createdAt = System.currentTimeMillis();
            cookie.setMaxAge(seconds);
        }

        String getName() { return cookie.getName(); }

        String getValue() { return cookie.getValue(); }

        private String toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("name", cookie.getName());
                json.put("value", cookie.getValue());
                json.put("domain", cookie.getDomain());
                json.put("path", cookie.getPath());
                // Absolute expiry in milliseconds: created at 1,000,000 ms with a max age of 60 s
                // gives 1,060,000.
                json.put("expiresAt", createdAt + cookie.getMaxAge() * 1000);
                return json.toString();
            } catch (JSONException e) {
                // On a JSON error the stored entry is an empty object, which the constructor
                // cannot read back and only logs.
                return "{}";
            }
        }
    }
}

package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.UUID;

/**
 * Visitor and visit state, kept in the "WTSession" store: the visitor id (wt_vtid), the start of
 * the current visit (wt_vtvs) and the time of the last hit (wt_vt_f_tlh). A visit ends after
 * wt_dc_session_timeout_millis without hits or wt_dc_max_session_millis after it started.
 */
class WTCoreSession {
    private final WTCoreKvpStore store;

    protected WTCoreSession(Context context, WTConfig config) {
        store = new WTCoreKvpStore("WTSession", context);
        // The visitor id is made once and kept across visits: a random UUID with the dashes
        // dropped, 32 hex characters.
        if (!store.hasValue(WTCoreConstants.vtIdKey)) {
            store.putValue(WTCoreConstants.vtIdKey, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    /**
     * Records a hit now and adds the visitor and visit keys to the event.
     */
    protected synchronized void addSessionInfo(WTCoreKeyValuePairs event) {
        long now = System.currentTimeMillis();
        // Missing or non-numeric values read as 0, so a first hit always starts a visit.
        long visitStart = parse(store.getValueOrNull(WTCoreConstants.vtVisitStateKey));
        long lastHit = parse(store.getValueOrNull(WTCoreConstants.vtFirstLastHitKey));
        // Example: with a timeout of 1,800,000 ms, a hit 1,900,000 ms after the last one starts a
        // new visit.
        if (visitStart == 0
                || now - lastHit > (Integer) WTCoreConfigSetting.SESSION_TIMEOUT_MILLIS.getParsedValue()
                || now - visitStart > (Integer) WTCoreConfigSetting.MAX_SESSION_MILLIS.getParsedValue()) {
            visitStart = now;
            store.putValue(WTCoreConstants.vtVisitStateKey, String.valueOf(now));
        }
        // This is written after the timeout test, so the test always compares against the previous
        // hit.
        store.putValue(WTCoreConstants.vtFirstLastHitKey, String.valueOf(now));
        // The visitor id is sent only when enabled; the visit keys are always sent.
        if ((Boolean) WTCoreConfigSetting.SEND_UNIQUE_ID_ENABLED.getParsedValue()) {
            event.put(WTCoreKey.VISITOR_ID, store.getValueOrNull(WTCoreConstants.vtIdKey));
        }
        event.put(WTCoreKey.VISITOR_SESSION, String.valueOf(visitStart));
        event.put(WTCoreKey.VT_FIRST_TLH, String.valueOf(now));
    }

    /**
     * The three session keys as a query-ready set, e.g. to hand the visit on to a web page.
     */
    protected synchronized WTCoreKeyValuePairs getSessionInfo() {
        WTCoreKeyValuePairs pairs = new WTCoreKeyValuePairs();
        pairs.put(WTCoreConstants.vtIdKey, store.getValueOrNull(WTCoreConstants.vtIdKey));
        pairs.put(WTCoreConstants.vtVisitStateKey, store.getValueOrNull(WTCoreConstants.vtVisitStateKey));
        pairs.put(WTCoreConstants.vtFirstLastHitKey, store.getValueOrNull(WTCoreConstants.vtFirstLastHitKey));
        return pairs;
    }

    /**
     * Continues a visit handed over by a deep link or a web page; values that are absent are kept.
     */
    protected synchronized void setSessionInfo(WTCoreKeyValuePairs pairs) {
        String[] keys = {WTCoreConstants.vtIdKey, WTCoreConstants.vtVisitStateKey, WTCoreConstants.vtFirstLastHitKey};
        for (String key : keys) {
            Object value = pairs.get(key);
            // Null and empty values are skipped, so a partial handover replaces only the keys it
            // carries.
            if (value != null && !WTCoreUtils.isNullOrEmpty(value.toString())) {
                store.putValue(key, value.toString());
            }
        }
    }

    /**
     * The id the Optimize server gave this user, or "" when none was given.
     */
    protected String getDcsid() {
        return store.getValue("systemUID", "");
    }

    protected void setSystemUID(String systemUID) {
        store.putValue("systemUID", systemUID);
    }

    private static long parse(String value) {
        try {
            // null and non-numeric text both give 0, which addSessionInfo treats as no visit.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

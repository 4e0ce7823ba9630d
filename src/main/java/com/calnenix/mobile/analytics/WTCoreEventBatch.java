package com.calnenix.mobile.analytics;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored events keyed by their event id, kept in id order, with the encodings the collector
 * accepts: a form body (one query string per line), a JSON array, or one JSON object per event.
 */
class WTCoreEventBatch {
    /**
     * The TreeMap keeps ids ascending, so take and every encoding go oldest id first. Adding an id
     * that is already present replaces that event.
     */
    private final TreeMap<Long, WTCoreKeyValuePairs> events = new TreeMap<Long, WTCoreKeyValuePairs>();

    protected void addEvent(long eventId, WTCoreKeyValuePairs event) {
        events.put(eventId, event);
    }

    protected int size() {
        return events.size();
    }

    protected SortedSet<Long> getEventIds() {
        // This is a copy, so callers may change it without touching the batch.
        return new TreeSet<Long>(events.keySet());
    }

    /**
     * Moves the n oldest events out of this batch into a new one.
     */
    protected WTCoreEventBatch take(int n) {
        WTCoreEventBatch taken = new WTCoreEventBatch();
        Iterator<Map.Entry<Long, WTCoreKeyValuePairs>> it = events.entrySet().iterator();
        // When n is at least the size, every event moves and this batch ends empty. When n is zero
        // or less, nothing moves.
        while (it.hasNext() && taken.size() < n) {
            Map.Entry<Long, WTCoreKeyValuePairs> entry = it.next();
            taken.addEvent(entry.getKey(), entry.getValue());
            // Removing through the iterator is what allows dropping entries while walking them.
            it.remove();
        }
        return taken;
    }

    protected byte[] getFormBytes() {
        StringBuilder sb = new StringBuilder();
        for (WTCoreKeyValuePairs event : events.values()) {
            // Events are separated by newlines with no trailing one. An empty batch gives zero
            // bytes.
            if (sb.length() > 0) sb.append('\n');
            sb.append(event.asQueryString());
        }
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    protected List<JSONObject> getJsonObjects() throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (WTCoreKeyValuePairs event : events.values()) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> param : event.entrySet()) {
                json.put(param.getKey(), param.getValue());
            }
            list.add(json);
        }
        return list;
    }

    protected byte[] getJsonBytes() {
        try {
            return new JSONArray(getJsonObjects()).toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
            WTCoreLog.error("Unable to encode events as JSON", e);
            // On failure an empty body is returned, never a partial array.
            return new byte[0];
        }
    }
}

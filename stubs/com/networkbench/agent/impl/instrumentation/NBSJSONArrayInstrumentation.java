// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation: pass-through,
// each call returns what the plain call returns.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}

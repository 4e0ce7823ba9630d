// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation: pass-through,
// each call returns what the plain call returns.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}

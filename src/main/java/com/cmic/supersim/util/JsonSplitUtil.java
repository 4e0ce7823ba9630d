/*
 * Builds JSON request envelopes shaped as {"contractRoot": {"head": ..., "body": ...}}.
 * buildRequestHead fills the head with the apiId, a fixed channel code, request time, session
 * token, transaction id, app version and client system. buildContractRequest wraps that head
 * together with a body copied from the params map.
 */
package com.cmic.supersim.util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSplitUtil {
    /**
     * head中非body数据拼接
     */
    public static JSONObject buildRequestHead(Context context, String apiId) {
        try {
            JSONObject head = new JSONObject();
            head.put("apiId", apiId);
            head.put("channelCode", "XXXXXXX");
            head.put("reqTime", Utils.getRequestTime());
            head.put("sessionToken", DataUtil.getSessionToken(context));
            // The transaction id is the current time in milliseconds as a string, so two requests
            // built in the same millisecond share it.
            head.put("transactionId", String.valueOf(System.currentTimeMillis()));
            head.put("version", PackageUtils.getVersionName(context));
            head.put("clientSystem", "Android");
            return head;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * head中非body数据拼接, 公共部分,除传递进来的参数,其它参数写死不可改
     */
    public static JSONObject buildContractRequest(Context context, String apiId, HashMap<String, Object> params) {
        try {
            JSONObject param = new JSONObject();
            JSONObject content = new JSONObject();
            // If the head builder returns null, putting null under "head" leaves that key out,
            // because org.json removes a key when given a null value.
            JSONObject head = buildRequestHead(context, apiId);
            JSONObject body = new JSONObject();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Entries are copied as-is. A null value leaves its key out, and a non-finite
                // number throws JSONException, which makes the whole request null.
                body.put(key,value);
            }

            content.put("head", head);
            content.put("body", body);
            param.put("contractRoot", content);
            return param;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


}

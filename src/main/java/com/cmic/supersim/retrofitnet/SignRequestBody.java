package com.cmic.supersim.retrofitnet;

import com.cmic.supersim.util.SignUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Turns a {"contractRoot": {"head", "body"}} request into a request body after SignUtil has
 * filled the head (version, transaction id, time) and signed it.
 */
public class SignRequestBody {

    public static RequestBody buildRequestBody(MediaType mediaType, JSONObject json) {
        return RequestBody.create(mediaType, SignUtil.sign(json));
    }

    /**
     * Alias of buildRequestBody. Both sign the same way, so callers may use either one.
     */
    public static RequestBody create(MediaType mediaType, JSONObject json) {
        return buildRequestBody(mediaType, json);
    }
}

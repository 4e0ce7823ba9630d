/*
 * Base helpers for React Native bridge code. They convert ReadableMap and ReadableArray values
 * from JavaScript into org.json objects, parse JSON into beans with Gson, tidy user numbers, and
 * build the WritableMap replies sent back. Every map from ResultToMap has an int "code" and a
 * "msg" string, plus an optional "data" entry that holds a boolean, int, string, array or map. The
 * shortcuts use code 1 with msg "success" for success and code 0 for failure.
 */
package com.cmic.supersim.db.msg;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：RN 桥接 类基类
 */
@NBSInstrumented
public class RnDataConverter {

    /**
     * Any exception during conversion, including one from a null map, is caught and printed, so
     * callers receive null and must check for it.
     */
    protected JSONObject convertMap(ReadableMap readableMap) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(readableMap.toHashMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected ArrayList<JSONObject> convertArray(ReadableArray readableArray) {
        ArrayList<JSONObject> objects = new ArrayList<>();

        // An element that is not a map or fails to convert is skipped after printing the error.
        // The result can then be shorter than the input, and later indices shift down.
        for (int i = 0; i < readableArray.size(); i++) {
            try {
                ReadableMap map = readableArray.getMap(i);
                JSONObject jsonObject = new JSONObject(map.toHashMap());
                objects.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objects;
    }

    //---------------json-----------------


    protected <B> B jsonToBean(String json, Class<B> clazz) {
        // Parses the JSON into the given class with a new Gson. Malformed JSON surfaces as Gson's
        // exception rather than a null result.
        return NBSGsonInstrumentation.fromJson(new Gson(), json, clazz);
    }

    /**
     * 整理用户号
     *
     * @param user 用户号
     */
    protected String tidyUserNumber(String user) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(user)) {
            return user;
        }
        // Only numbers containing "+86" are cleaned, so "+86 123 4567" becomes "1234567".
        // Whitespace is removed only in this branch, and "123 4567" keeps its space.
        if (user.contains("+86")) {
            return user.replace("+86", "").replaceAll("\\s*", "");
        } else {
            return user;
        }
    }


    public static class ResultToMap {
        /**
         * Basic reply with code and msg only and no data key.
         */
        public static WritableMap createResultMap(int jsCode, String msg) {
            WritableMap objectMap = Arguments.createMap();
            objectMap.putInt("code", jsCode);
            objectMap.putString("msg", msg);
            return objectMap;
        }

        /**
         * Code 0 marks a failed call in the shortcut helpers.
         */
        public static WritableMap failed(String msg) {
            return createResultMap(0, msg);
        }

        public static WritableMap successful() {
            return createResultMap(1, "success");
        }


        /**
         * A boolean has no null case, so data is always present.
         */
        public static WritableMap createResultMap(int jsCode, String msg, boolean data) {
            WritableMap objectMap = Arguments.createMap();
            objectMap.putInt("code", jsCode);
            objectMap.putString("msg", msg);
            objectMap.putBoolean("data", data);
            return objectMap;
        }


        public static WritableMap successful(boolean data) {
            return createResultMap(1, "success", data);
        }
        /**
         * The int argument selects the int overload, so data is stored as an int.
         */
        public static WritableMap successful(int data) {
            return createResultMap(1, "success", data);
        }

        /**
         * A null string leaves the data key out entirely instead of sending a null value.
         */
        public static WritableMap createResultMap(int jsCode, String msg, String data) {
            WritableMap objectMap = Arguments.createMap();
            objectMap.putInt("code", jsCode);
            objectMap.putString("msg", msg);
            if (data != null)
                objectMap.putString("data", data);
            return objectMap;
        }

        public static WritableMap successful(String data) {
            return createResultMap(1, "success", data);
        }


        /**
         * The int data is always written alongside code and msg.
         */
        public static WritableMap createResultMap(int jsCode, String msg, int data) {
            WritableMap objectMap = Arguments.createMap();
            objectMap.putInt("code", jsCode);
            objectMap.putString("msg", msg);
            objectMap.putInt("data", data);
            return objectMap;
        }


        /**
         * A null array omits data, keeping the reply to code and msg.
         */
        public static WritableMap createResultMap(int jsCode, String msg, WritableArray data) {
            WritableMap objectMap = Arguments.createMap();
            objectMap.putInt("code", jsCode);
            objectMap.putString("msg", msg);
            if (data != null) {
                objectMap.putArray("data", data);
            }

            return objectMap;
        }

        public static WritableMap successful(WritableArray data) {
            return createResultMap(1, "success", data);
        }

        /**
         * A null map omits data in the same way.
         */
        public static WritableMap createResultMap(int jsCode, String msg, WritableMap data) {
            WritableMap objectMap = Arguments.createMap();
            objectMap.putInt("code", jsCode);
            objectMap.putString("msg", msg);
            if (data != null) {
                objectMap.putMap("data", data);
            }

            return objectMap;
        }


        /**
         * Wraps a nested map as data under code 1 and msg "success".
         */
        public static WritableMap successful(WritableMap data) {
            return createResultMap(1, "success", data);
        }
    }
}

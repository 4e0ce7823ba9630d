package com.cmic.supersim.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {
    /**
     * One shared instance. Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    /**
     * 经 JSON 往返得到的独立副本，改动副本不影响原对象
     */
    public static <T> T deepCopy(T object, Class<T> clazz) {
        // Transient and static fields are not copied. The copy is always of type clazz.
        return GSON.fromJson(GSON.toJson(object), clazz);
    }
}

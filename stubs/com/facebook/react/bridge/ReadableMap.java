// Stand-in for React Native's com.facebook.react.bridge.ReadableMap: a map that came from JS.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.HashMap;

public interface ReadableMap {

    @Nullable
    String getString(String name);

    /** Nested maps and arrays come back as HashMap and ArrayList; JS numbers as Double. */
    HashMap<String, Object> toHashMap();
}

// Stand-in for React Native's com.facebook.react.bridge.ReadableArray: an array that came from JS.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    @Nullable
    String getString(int index);

    @Nullable
    ReadableMap getMap(int index);

    /** Nested maps and arrays come back as HashMap and ArrayList; JS numbers as Double. */
    ArrayList<Object> toArrayList();
}

// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyArray: a WritableArray backed by a plain
// Java list. Numbers are kept as Double, as JS sees them.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {

    private final List<Object> mBackingList = new ArrayList<>();

    /** An array as JS would send it: values as given (numbers as Double, maps and arrays as readable ones). */
    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        java.util.Collections.addAll(array.mBackingList, values);
        return array;
    }

    /** Turns nested readable maps and arrays into HashMap and ArrayList. */
    static Object toPlain(@Nullable Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Nullable
    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Nullable
    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mBackingList) {
            result.add(toPlain(value));
        }
        return result;
    }

    @Override
    public void pushInt(int value) {
        mBackingList.add((double) value);
    }

    @Override
    public void pushMap(@Nullable ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}

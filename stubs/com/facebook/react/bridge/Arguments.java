// Stand-in for React Native's com.facebook.react.bridge.Arguments: makes maps and arrays for JS, backed by
// plain Java collections.
package com.facebook.react.bridge;

/**
 * React Native returns WritableNativeMap and WritableNativeArray here; this stub returns
 * JavaOnlyMap and JavaOnlyArray.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}

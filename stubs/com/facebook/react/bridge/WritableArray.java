// Stand-in for React Native's com.facebook.react.bridge.WritableArray: an array built for JS.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface WritableArray extends ReadableArray {

    void pushInt(int value);

    void pushMap(@Nullable ReadableMap map);
}
